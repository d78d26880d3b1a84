/*
 * Builds its header and a seven-column GridLayout in code, then redraws the whole grid through
 * updateCalendar whenever the month or the event set changes. currentMonth stays on day 1, and the
 * count of leading blanks depends on that. Month changes go through changeMonth, which redraws
 * first and then calls refreshEvents; a handler can answer with setEvents, which redraws again
 * with the bold days. A day tap passes that day's own Calendar clone to onDateSelected.
 */
package com.android.suncity.Custom.CustomeCalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * A month calendar: a header with the month and buttons to the previous and next month, then a
 * grid of the month's days. Tapping a day reports its date to the EventHandler; days in the event
 * set are shown bold. Each change of month asks the handler to refresh the events.
 */
public class CalendarView extends LinearLayout {

    public interface EventHandler {
        void refreshEvents();

        void onDateSelected(Date date);
    }

    /**
     * First day of the shown month; set to day 1 in the constructor and afterwards moved only by
     * whole months.
     */
    private final Calendar currentMonth = Calendar.getInstance();
    private final TextView monthText;
    private final GridLayout grid;
    private EventHandler eventHandler;
    /**
     * Replaced as a whole by setEvents; only the year and day of year of each date matter.
     */
    private HashSet<Date> events = new HashSet<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Needed before the first updateCalendar, because the blank-cell count reads the weekday
        // of the month's first day. It also stops add(MONTH) from clamping, as a month-end date
        // would.
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        monthText = new TextView(context);
        monthText.setGravity(Gravity.CENTER);
        header.addView(previous);
        // Zero width with weight 1 lets the month title fill the space between the two buttons.
        header.addView(monthText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        // Drawn before any handler or events exist, so the first grid has no bold days.
        updateCalendar();
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * The set is kept by reference and redrawn at once, so a handler can call this from
     * refreshEvents.
     */
    public void setEvents(HashSet<Date> events) {
        this.events = events;
        updateCalendar();
    }

    private void changeMonth(int months) {
        // Calendar.add rolls the year: December plus one gives January of the next year.
        currentMonth.add(Calendar.MONTH, months);
        updateCalendar();
        // The refresh comes after the redraw, so until new events arrive the new month is marked
        // from the old set.
        if (eventHandler != null) {
            eventHandler.refreshEvents();
        }
    }

    private boolean hasEvent(Calendar day) {
        // Linear scan for each day, so one redraw does about days times events conversions.
        for (Date event : events) {
            Calendar eventDay = Calendar.getInstance();
            eventDay.setTime(event);
            // Comparing year and day of year ignores the time of day, so an event at any hour
            // marks its date.
            if (eventDay.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && eventDay.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    private void updateCalendar() {
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(currentMonth.getTime()));
        grid.removeAllViews();
        // Each cell is a seventh of the screen width, not of this view's width.
        int cellWidth = getResources().getDisplayMetrics().widthPixels / 7;

        // Empty cells before the first day, so each day sits under its weekday (Sunday first).
        int leading = currentMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // For example, a month starting on Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1, so three
        // blanks.
        for (int i = 0; i < leading; i++) {
            // Height 1 keeps each spacer invisible while it still fills a column.
            grid.addView(new View(getContext()), new LayoutParams(cellWidth, 1));
        }
        int days = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int dayOfMonth = 1; dayOfMonth <= days; dayOfMonth++) {
            // Each day gets its own clone, so the click lambda captures a fixed date and not the
            // shared currentMonth.
            final Calendar day = (Calendar) currentMonth.clone();
            // The clone keeps currentMonth's time of day, taken when the view was created, so the
            // reported Date carries that time too.
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            TextView dayView = new TextView(getContext());
            dayView.setText(String.valueOf(dayOfMonth));
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 16, 0, 16);
            dayView.setTextColor(Color.BLACK);
            if (hasEvent(day)) {
                dayView.setTypeface(null, Typeface.BOLD);
            }
            dayView.setOnClickListener(v -> {
                if (eventHandler != null) {
                    eventHandler.onDateSelected(day.getTime());
                }
            });
            grid.addView(dayView, new LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
        }
    }
}
