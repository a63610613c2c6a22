// Stand-in for the PersianDate library (saman.zamani.persiandate): a time in millis as a Solar Hijri date.
package saman.zamani.persiandate;

import ir.hamsaa.persiandatepicker.util.JalaliConverter;

public class PersianDate {
    private static final String[] DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    private final long epochDay;
    private final int[] date;

    public PersianDate(long millis) {
        epochDay = JalaliConverter.epochDay(millis);
        date = JalaliConverter.fromEpochDay(epochDay);
    }

    public int getShYear() {
        return date[0];
    }

    public int getShMonth() {
        return date[1];
    }

    public int getShDay() {
        return date[2];
    }

    public String monthName() {
        return JalaliConverter.MONTH_NAMES[date[1] - 1];
    }

    public String dayName() {
        // 1970-01-01 was a Thursday; the Persian week starts on Saturday
        return DAYS[(int) Math.floorMod(epochDay + 5, 7L)];
    }
}
