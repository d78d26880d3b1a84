/*
 * Shows a time picker and writes the chosen time as zero-padded "HH:mm" into a display TextView,
 * rejecting picks earlier than a start time. The start time comes from startTimeView's text when
 * that view is set. Otherwise, when setUseSavedTime(true) was called, it comes from hour and
 * minute values kept on the application object, which an earlier pick made without that flag
 * stores. The setters must be called before the dialog is shown, because useSavedTime is read both
 * when the dialog is built and when a time is chosen.
 */
package com.android.suncity.CommonFiles.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.android.suncity.LockatedApplication;
import com.suncity.android.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Without displayView a chosen time is ignored. startTimeView's text must be digits separated
     * by ':', or parsing throws.
     */
    private android.widget.TextView displayView, startTimeView;
    private boolean useSavedTime = false;
    /**
     * Stay at -1 unless saved values were loaded, which makes every pick valid against them.
     */
    private int savedHour = -1;
    private int savedMinute = -1;


    /**
     * Pads single digits, so 7 becomes "07" and 12 stays "12".
     */
    private static String padTwoDigits(int time) {
        return (time < 10) ? "0" + String.valueOf(time) : String.valueOf(time);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Define variables for minute, hour

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY); // gets hour
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        // The picker starts from the stored application values instead of the current clock time.
        if (useSavedTime) {
            hour = ((LockatedApplication) getActivity().getApplicationContext()).getDensityDpi();
            minute = ((LockatedApplication) getActivity().getApplicationContext()).getOrientation();
            second = ((LockatedApplication) getActivity().getApplicationContext()).getStatusBarHeight();


            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, second);

            savedHour = hour;
            savedMinute = minute;

        }


        // create an object of TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                R.style.datepicker,
                this, hour, minute,
                android.text.format.DateFormat.is24HourFormat(getActivity()));

        // Applies only on API level 21 and below.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        if (useSavedTime) {
            timePickerDialog.updateTime(hour, minute);
        }

        // returns the created object
        return timePickerDialog;
    }


    public void setUseSavedTime(boolean v) {
        useSavedTime = v;
    }

    /**
     * Function to set the display of onTimeSet method.
     */
    public void setDisplayView(android.widget.TextView hour) {
        this.displayView = hour;
    }

    public void setStartTimeView(android.widget.TextView hour) {
        this.startTimeView = hour;
    }


    // callback method which is called when we set the
    // minute, hour on created dialog
    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay,
                          int minute) {

        if (displayView != null) {
            boolean allValid = true;
            if (startTimeView != null) {
                String[] startTimeArr = startTimeView.getText().toString().split(":");
                // Accepts a later hour, or the same hour with an equal or later minute. With start
                // "09:30", 09:15 is rejected while 09:45 and 10:00 are accepted.
                allValid = hourOfDay >= Integer.valueOf(startTimeArr[0]) &&
                        (hourOfDay == Integer.valueOf(startTimeArr[0]) && minute >= Integer.valueOf(startTimeArr[1]) || hourOfDay > Integer.valueOf(startTimeArr[0]));
            } else if (useSavedTime) {

                allValid = hourOfDay >= savedHour &&
                        (hourOfDay == savedHour && minute >= savedMinute || hourOfDay > savedHour);

            }


            if (allValid) {

                String time = padTwoDigits(hourOfDay) + ":" + padTwoDigits(minute);
                displayView.setText(time);

                // In normal mode the picked time is stored on the application so that a later
                // picker with useSavedTime can open at it and use it as the lower bound.
                if (!useSavedTime) {
                    ((LockatedApplication) getActivity().getApplicationContext()).handleUserName(time);

                    ((LockatedApplication) getActivity().getApplicationContext()).setDensityDpi(hourOfDay);
                    ((LockatedApplication) getActivity().getApplicationContext()).setOrientation(minute);
                }

            } else {

                AppUtils.showToast(getActivity(), "End time can not be prior to start time");
            }
        }
    }


}
