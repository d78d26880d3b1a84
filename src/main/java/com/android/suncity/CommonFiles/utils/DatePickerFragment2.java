/*
 * Dialog fragment that opens a platform DatePickerDialog configured by setters and writes the
 * picked day back into a TextView. The setters must run before the dialog is created, because
 * onCreateDialog reads the stored fields only once. It sets the opening date first, then the lower
 * bound, then the upper bound. Dates go in and come out as yyyy-MM-dd strings parsed and formatted
 * with an English locale.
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
import java.util.Locale;

/**
 * Date picker that writes the chosen date as "yyyy-MM-dd" into its target TextView. Past dates
 * are refused unless setAllowPastDates(true); setRestrictPast(true) turns that round and allows
 * only today and earlier; setMinDateFrom sets the earliest date from another picked date.
 */
public class DatePickerFragment2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The same pattern parses the inputs and formats the output, so a picked date can be fed back
     * as a default or minimum.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private TextView targetView;
    /**
     * Zero or negative leaves no upper bound unless restrictPast is set.
     */
    private int yearRange;
    private boolean restrictPast;
    private boolean allowPastDates;
    private String defaultDate;
    /**
     * When set, this bound replaces both allowPastDates and the default floor at today.
     */
    private String minDateFrom;
    private boolean minDateInclusive;

    public void setTargetView(TextView targetView) {
        this.targetView = targetView;
    }

    /**
     * Latest date offered: this many years from today.
     */
    public void setYearRange(int years) {
        this.yearRange = years;
    }

    public void setRestrictPast(boolean restrictPast) {
        this.restrictPast = restrictPast;
    }

    public void setAllowPastDates(boolean allowPastDates) {
        this.allowPastDates = allowPastDates;
    }

    /**
     * The date the picker opens on, as "yyyy-MM-dd".
     */
    public void setDefaultDate(String date) {
        this.defaultDate = date;
    }

    /**
     * Earliest date offered, as "yyyy-MM-dd": that day itself when inclusive, else the day after.
     */
    public void setMinDateFrom(String date, boolean inclusive) {
        this.minDateFrom = date;
        this.minDateInclusive = inclusive;
    }

    /**
     * Null for a null or unparsable string. Otherwise the Calendar holds midnight at the start of
     * that day in the default time zone.
     */
    private static Calendar parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(date));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        Calendar start = parse(defaultDate);
        // A missing or unparsable default opens the picker on today.
        if (start == null) {
            start = today;
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();

        Calendar min = parse(minDateFrom);
        if (min != null) {
            if (!minDateInclusive) {
                // Exclusive moves the bound one day later: a minimum of the 10th becomes the 11th.
                min.add(Calendar.DAY_OF_MONTH, 1);
            }
            picker.setMinDate(min.getTimeInMillis());
        } else if (!allowPastDates && !restrictPast) {
            // A floor one second before now keeps today selectable while blocking every earlier
            // day.
            picker.setMinDate(today.getTimeInMillis() - 1000);
        }
        // restrictPast caps the range at today and takes precedence over yearRange.
        if (restrictPast) {
            picker.setMaxDate(today.getTimeInMillis());
        } else if (yearRange > 0) {
            Calendar max = Calendar.getInstance();
            // Example: yearRange 2 allows dates up to the same day two years from now.
            max.add(Calendar.YEAR, yearRange);
            picker.setMaxDate(max.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // set replaces only year, month and day and keeps the current time. The month is
        // zero-based as DatePicker reports it, so it passes through unchanged.
        calendar.set(year, month, dayOfMonth);
        // Without a target view, the picked date is dropped.
        if (targetView != null) {
            targetView.setText(new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(calendar.getTime()));
        }
    }
}
