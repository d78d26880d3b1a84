package com.android.suncity.base.calendar;

/**
 * English month names by month number, 1 for January to 12 for December.
 */
public class MonthNames {

    private static final String[] NAMES = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    public static String getMonthName(int month) {
        return NAMES[month - 1];
    }
}
