// Stand-in for the Persian date picker's calendar (ir.hamsaa.persiandatepicker.util): a GregorianCalendar set from a Solar Hijri date.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    /** Sets this calendar to local midnight of the given Solar Hijri date (month 1 is Farvardin). */
    public void setPersianDate(int year, int month, int day) {
        clear();
        // a lenient calendar rolls the day count over into month and year
        set(1970, JANUARY, 1 + (int) JalaliConverter.toEpochDay(year, month, day));
    }
}
