// Stand-in for Persian-Date-Picker-Dialog (ir.hamsaa.persiandatepicker): an AlertDialog with year, month and day pickers.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.JalaliConverter;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {
    private final Context context;
    private String positiveButton = "تایید", negativeButton = "انصراف", todayButton = "امروز";
    private boolean todayButtonVisible;
    private PersianCalendar initDate;
    /** -1 stands for the current year. */
    private int maxYear = -1, minYear = 1300;
    private int actionTextColor;
    private Listener listener;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positiveButton = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negativeButton = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        todayButton = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayButtonVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar date) {
        initDate = date;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setTitleType(int titleType) {
        // This stand-in has no title line, which is what type 0 (the only one used) asks for.
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final int[] today = JalaliConverter.fromEpochDay(JalaliConverter.epochDay(System.currentTimeMillis()));
        int[] init = initDate == null ? today : JalaliConverter.fromEpochDay(JalaliConverter.epochDay(initDate.getTimeInMillis()));
        LinearLayout row = new LinearLayout(context);
        yearPicker = addPicker(row, minYear, maxYear == -1 ? today[0] : maxYear);
        monthPicker = addPicker(row, 1, 12);
        monthPicker.setDisplayedValues(JalaliConverter.MONTH_NAMES);
        dayPicker = addPicker(row, 1, 31);
        setDate(init);
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(JalaliConverter.monthLength(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(monthChange);
        monthPicker.setOnValueChangedListener(monthChange);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PersianCalendar date = new PersianCalendar();
                        date.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                        listener.onDateSelected(date);
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDismissed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onDismissed();
                    }
                });
        if (todayButtonVisible)
            builder.setNeutralButton(todayButton, null);
        AlertDialog dialog = builder.show();
        // The today button moves the pickers to today and keeps the dialog open.
        if (todayButtonVisible)
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDate(today);
                }
            });
        if (actionTextColor != 0)
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null)
                    button.setTextColor(actionTextColor);
            }
    }

    private NumberPicker addPicker(LinearLayout row, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void setDate(int[] date) {
        yearPicker.setValue(date[0]);
        monthPicker.setValue(date[1]);
        dayPicker.setMaxValue(JalaliConverter.monthLength(date[0], date[1]));
        dayPicker.setValue(date[2]);
    }
}
