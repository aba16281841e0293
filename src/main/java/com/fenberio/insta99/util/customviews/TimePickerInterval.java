/*
 * A holo-styled time picker dialog limited to hours minHour through maxHour and to quarter-hour
 * minutes. The minute spinner holds an index from 0 to 3: the constructor divides the minute by 15
 * and onClick multiplies it back. When attached, it finds the internal hour and minute spinners by
 * reflection and narrows their ranges and labels. If that lookup fails, timePicker stays null and
 * confirming reports nothing.
 */
package com.fenberio.insta99.util.customviews;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TimePickerInterval extends TimePickerDialog {

    /**
     * Kept here because this class's onClick, not the superclass, delivers the chosen time.
     */
    private final OnTimeSetListener timeSetListener;
    private TimePicker timePicker;
    int hour;
    int minHour;
    int maxHour;

    public TimePickerInterval(Context context, OnTimeSetListener listener,
                              int hour, int minute, boolean is24HourView, int minHour, int maxHour) {
        // Integer division rounds minutes down to an index, e.g. minute 40 gives 2, shown as "30".
        super(context, android.app.AlertDialog.THEME_HOLO_LIGHT, listener, hour,
                minute / 15, is24HourView);

        this.hour = hour;
        this.timeSetListener = listener;
        this.minHour = minHour;
        this.maxHour = maxHour;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reports a time.
        if (which == BUTTON_POSITIVE && timeSetListener != null && timePicker != null) {
            timePicker.clearFocus();
            // The index is turned back into minutes, e.g. index 3 becomes 45.
            timeSetListener.onTimeSet(timePicker, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute() * 15);
        }
    }

    /**
     * Left empty, so the superclass onStop is not run.
     */
    @Override
    protected void onStop() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Internal view ids are found by reflection. Any failure is printed, the default
            // ranges stay and timePicker is left null, so no time is reported.
            Class<?> classForid = Class.forName("com.android.internal.R$id");

            Field timePickerField = classForid.getField("timePicker");
            this.timePicker = (TimePicker) findViewById(timePickerField
                    .getInt(null));


            Field field = classForid.getField("hour");
            NumberPicker mHourSpinner = (NumberPicker)timePicker.findViewById(field
                    .getInt(null));
            // The spinner keeps real hour values, so the chosen hour needs no conversion.
            mHourSpinner.setMinValue(minHour);
            mHourSpinner.setMaxValue(maxHour);

            List<String> displayedValues = new ArrayList<>();
            // Yields exactly maxHour - minHour + 1 labels to match the spinner range, e.g. 9 to 17
            // gives "09" through "17".
            for (int i = minHour; i < maxHour+1; i++) {
                displayedValues.add(String.format("%02d", i));
            }
            mHourSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));

            Field minute = classForid.getField("minute");

            NumberPicker mMinuteSpinner = (NumberPicker) timePicker
                    .findViewById(minute.getInt(null));
            // Four positions for the four labels "00", "15", "30" and "45".
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue(3);
            List<String> minuteValues = new ArrayList<>();
            for (int i = 0; i < 60; i += 15) {
                minuteValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(minuteValues.toArray(new String[0]));

        } catch (Exception e) {
            e.printStackTrace();
            timePicker = null;
        }
    }
}
