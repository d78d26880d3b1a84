/*
 * Date-picker dialog that opens on today's date and writes the picked date into a TextView the
 * caller supplies, as year-month-day text without zero padding.
 */
package com.android.suncity.CommonFiles.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private TextView dateTextView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance uses the device's default time zone and locale, so the dialog opens
        // on the local date.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), //Context
                this,
                year,
                month,
                day);
    }

    /**
     * Must be set before a date is chosen, otherwise the chosen date is not shown.
     */
    public void setDateTextView(TextView dateTextView) {
        this.dateTextView = dateTextView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so month 2 with day 5 is written as year-3-5; single
        // digits are not padded, which is why the pattern is yyyy-M-d.
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        try {
            Date d = format.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(d.getTime());
            if (dateTextView != null) {
                dateTextView.setText(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
