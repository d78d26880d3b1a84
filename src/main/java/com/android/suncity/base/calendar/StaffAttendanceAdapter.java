package com.android.suncity.base.calendar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.model.StaffAttendace.StaffInout;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid of a staff member's attendance, seven cells a row from Sunday. The cells are the
 * blanks before the 1st ("") followed by the days of the month (Integer); a day with an in/out
 * record is marked and shows its in and out times.
 */
public class StaffAttendanceAdapter extends RecyclerView.Adapter<StaffAttendanceAdapter.DayHolder> {

    private Activity activity;
    private int month, year;
    private DisplayMetrics displayMetrics;
    private List<Object> dayCells;
    private List<StaffInout> attendanceList = new ArrayList<>();

    /**
     * month is 0-based (0 is January). The given dayCells list is cleared and refilled with this
     * month's cells. The fragment manager and the shown flag are taken as the caller passes them;
     * the grid needs neither.
     */
    public StaffAttendanceAdapter(Activity activity, int month, int year, DisplayMetrics displayMetrics,
                                  List<Object> dayCells, FragmentManager fragmentManager, boolean shown) {
        this.activity = activity;
        this.month = month;
        this.year = year;
        this.displayMetrics = displayMetrics;
        this.dayCells = dayCells;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        dayCells.clear();
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            dayCells.add("");
        }
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            dayCells.add(day);
        }
    }

    public void setAttendanceList(List<StaffInout> attendanceList) {
        this.attendanceList = attendanceList;
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.staff_attendance_day, parent, false);
        if (displayMetrics != null && displayMetrics.widthPixels > 0) {
            view.setMinimumHeight(displayMetrics.widthPixels / 7);
        }
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        Object cell = dayCells.get(position);
        holder.inOutText.setText("");
        holder.layout.setBackground(null);
        if (!(cell instanceof Integer)) {
            holder.dayText.setText("");
            return;
        }
        int day = (Integer) cell;
        holder.dayText.setText(String.valueOf(day));

        // Records are matched on the date part of their in time, "yyyy-MM-dd".
        String date = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        for (StaffInout inout : attendanceList) {
            if (inout.getInTime() != null && inout.getInTime().startsWith(date)) {
                holder.inOutText.setText(timeOf(inout.getInTime()) + "-" + timeOf(inout.getOutTime()));
                holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.full_rounded_green));
                break;
            }
        }
    }

    /**
     * "HH:mm" of an ISO date-time, or "" when there is none (a staff member still inside).
     */
    private static String timeOf(String dateTime) {
        if (dateTime == null || dateTime.length() < 16) {
            return "";
        }
        return dateTime.substring(11, 16);
    }

    @Override
    public int getItemCount() {
        return dayCells.size();
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView dayText, inOutText;

        public DayHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.mCalendarDayLayout);
            dayText = view.findViewById(R.id.mCalendarDay);
            inOutText = view.findViewById(R.id.mCalendarInOut);
        }
    }
}
