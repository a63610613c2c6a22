// Stand-in helper for the Persian date picker and PersianDate libraries: Solar Hijri (Jalali) <-> Gregorian day counts.
package ir.hamsaa.persiandatepicker.util;

import java.util.TimeZone;

/**
 * Converts between Solar Hijri dates and days since 1970-01-01 with the 33-year leap cycle
 * (a year y is leap when (25y + 11) mod 33 < 8), which matches the calendar for the years in use.
 */
public class JalaliConverter {
    public static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final long EPOCH = days(1348, 10, 11); // 1970-01-01

    public static boolean isLeap(int year) {
        return Math.floorMod(25L * year + 11, 33L) < 8;
    }

    public static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month <= 11 ? 30 : isLeap(year) ? 30 : 29;
    }

    public static long toEpochDay(int year, int month, int day) {
        return days(year, month, day) - EPOCH;
    }

    /** The day of the given time in the device's time zone, as days since 1970-01-01. */
    public static long epochDay(long millis) {
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), 86400000L);
    }

    /** Returns {year, month, day}. */
    public static int[] fromEpochDay(long epochDay) {
        long n = epochDay + EPOCH;
        int year = (int) Math.floorDiv(n * 33, 12053L) + 1;
        while (days(year, 1, 1) > n) year--;
        while (days(year + 1, 1, 1) <= n) year++;
        int doy = (int) (n - days(year, 1, 1));
        int month = doy < 186 ? doy / 31 + 1 : (doy - 186) / 30 + 7;
        return new int[]{year, month, doy - monthStart(month) + 1};
    }

    /** Days from 1 Farvardin of year 1 to the given date. */
    private static long days(int year, int month, int day) {
        long y = year - 1;
        // leap years among 1..y: those k with (25k + 11) mod 33 < 8
        long leaps = Math.floorDiv(8 * y + 29, 33L);
        return 365 * y + leaps + monthStart(month) + day - 1;
    }

    private static int monthStart(int month) {
        return month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6;
    }
}
