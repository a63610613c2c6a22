// Stand-in for the Persian date picker's listener (ir.hamsaa.persiandatepicker).
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
