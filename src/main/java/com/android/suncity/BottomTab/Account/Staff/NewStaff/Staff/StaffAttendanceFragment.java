/*
 * Shows one staff member's attendance on a month calendar. Opening the view requests the staff
 * working on the flat. That reply fills a name picker, preselects the first name and requests that
 * staff's staff_inouts records. Picking another name sends the same attendance request again. Both
 * replies come back through the same onResponse and are told apart by whether they carry
 * staff_workings or staff_inouts. An attendance reply resets the calendar to the current month.
 * The arrow buttons move it one month at a time, building a new calendar adapter each time and
 * handing it the same records.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.adapter.EmptyAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.base.calendar.MonthNames;
import com.android.suncity.base.calendar.StaffAttendanceAdapter;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AdminSocietyStaffAssign.StaffWorking;
import com.android.suncity.model.StaffAttendace.StaffInout;
import com.suncity.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the Volley reply and error listener for both of its requests, and as the click
 * listener for the name picker.
 */
public class StaffAttendanceFragment extends Fragment implements Response.ErrorListener,
        Response.Listener<JSONObject>, View.OnClickListener, RemoveListener {


    private SessionManager sessionManager;
    private RecyclerView staffAttendanceList;

    private StaffAttendanceAdapter attendanceAdapter;

    private Activity activity;
    private ProgressBar progressBar;

    private TextView errorText;

    private LinearLayout calendarLayout;
    /**
     * Attendance records of the selected staff; cleared and refilled on each staff_inouts reply
     * and handed to every new calendar adapter.
     */
    private ArrayList<StaffInout> staffInouts;

    /**
     * Both are dd-MM-yyyy strings. todayDate is fixed when the calendar is set up, and shownDate
     * follows the forward button, so equal strings mean the calendar is back on the current month.
     */
    private String shownDate;
    private String todayDate;
    private TextView monthYearText;
    private List<String> monthNames;
    private Calendar calendar;
    /**
     * month is zero-based as Calendar.MONTH returns it; the month name is looked up with month +
     * 1.
     */
    private int month, year;
    private ImageView previousDateButton;
    private ImageView forwardDateButton;
    private RecyclerView  calendarGrid;
    private DisplayMetrics displayMetrics;
    private RequestManager apiRequester;
    private SwipeRefreshLayout swipeRefresh;
    private EmptyAdapter staffWorkingAdapter;
    private ArrayList<StaffWorking> staffWorkings;
    /**
     * Display names as first and last name joined by a space; also the backing list of the
     * picker's ArrayAdapter.
     */
    private ArrayList<String> staffNames;
    private AutoCompleteTextView staffNameInput;
    /**
     * Shared by both requests, so cancelling this tag in onDestroyView stops whichever one is
     * pending.
     */
    private String requestTag = "ATTANDANCE";
    /**
     * Static, so the last choice is shared by all instances and outlives this one; set from the
     * first staff on load and again on each pick.
     */
    public static String selectedStaffName, selectedWorkType;
    private String monthName;
    private ArrayList<Object> dayList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building views, requests and toasts; the cast throws if the host context is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_staff_attendance, container, false);
        // setupViews assigns every view field before it starts the staff list request, so the
        // reply finds them set.
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View view) {
        staffInouts = new ArrayList<>();
        monthNames = new ArrayList<>();
        dayList = new ArrayList<>();
        staffWorkings = new ArrayList<>();
        staffNames = new ArrayList<>();
        calendarLayout = (LinearLayout) view.findViewById(R.id.mCalenderLayout);
        staffAttendanceList = (RecyclerView) view.findViewById(R.id.myStaffAttendanceList);
        errorText = (TextView) view.findViewById(R.id.mTxtError);
        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        staffNameInput = (AutoCompleteTextView) view.findViewById(R.id.mPickStaffname);
        monthYearText = (TextView) view.findViewById(R.id.mCurrentMothYear);
        forwardDateButton = (ImageView) view.findViewById(R.id.mForwardDate);
        calendarGrid = (RecyclerView) view.findViewById(R.id.gridviewCalender);

        previousDateButton = (ImageView) view.findViewById(R.id.mPreviousDate);
        forwardDateButton = (ImageView) view.findViewById(R.id.mForwardDate);

        sessionManager = new SessionManager(activity);
        apiRequester = RequestManager.getInstance(activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        staffAttendanceList.setLayoutManager(layoutManager);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once and the records are dropped; no new request is sent
                // from here.
                swipeRefresh.setRefreshing(false);
                if (!staffInouts.isEmpty()) {
                    staffInouts.clear();
                }
                if(staffWorkingAdapter != null) {
                    staffWorkingAdapter.notifyDataSetChanged();
                }
            }
        });
        // Tapping the name field opens the dropdown once names have loaded; see onClick.
        staffNameInput.setOnClickListener(this);
        loadStaffList();
    }


    public void loadStaffList() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            // The session token is appended straight after the base URL; the Log line below prints
            // the base URL without it.
            String url = ApiUrls.staffWorkingOnFlatUrl +sessionManager.getToken();
            Log.e("getEngineerHelpDesk", "" + ApiUrls.staffWorkingOnFlatUrl);

            apiRequester.sendRequest(requestTag, Request.Method.GET, url, null,
                    this, this);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Any exception thrown by the shared error handler is only printed, so a failed
            // request leaves the screen as it was.
            ErrorHandler.handleError(activity, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemove(View view, int position) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.trackEvent(getActivity(), "Staff Attendnace");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that arrives after the screen is left would need the activity it no longer has.
        apiRequester.getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mPickStaffname:
                // Until the staff reply arrives staffNames is empty, and the dropdown is not
                // opened.
                if (!staffNames.isEmpty()) {
                    staffNameInput.showDropDown();
                }
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", response.toString());
        JSONArray jsonArray;
        // Hidden for either reply, since both requests show the same progress bar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        try {
            JSONObject jsonObject = response;
            if (jsonObject.length() > 0) {
                // A staff_workings array that is missing or empty falls through to the
                // staff_inouts check.
                if (jsonObject.has("staff_workings") && jsonObject.getJSONArray("staff_workings").length() > 0) {
                    jsonArray = jsonObject.getJSONArray("staff_workings");
                    Gson gsonParser = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            StaffWorking staffWorking = gsonParser.fromJson(jsonObject1.toString(), StaffWorking.class);
                            try {
                                // Only entries with a staff are kept, so a name's position in
                                // staffNames is its entry's position in staffWorkings.
                                if (staffWorking.getStaff() != null) {
                                    staffNames.add(staffWorking.getStaff().getFirstName() + " " + staffWorking.getStaff().getLastName());
                                    staffWorkings.add(staffWorking);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // If no entry had a staff, get(0) throws, and the outer catch ends this
                        // branch before the picker is filled or any attendance is requested.
                        staffNameInput.setText(staffNames.get(0));
                        selectedStaffName = staffNames.get(0);
                        selectedWorkType =  staffWorkings.get(0).getStaff().getWorkType();

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                                R.layout.custom_spinner_layout, staffNames);
                        staffNameInput.setAdapter(adapter);

                        calendarLayout.setVisibility(View.VISIBLE);

                        // Its reply returns to this method and is handled by the staff_inouts
                        // branch below.
                        loadStaffAttendance(String.valueOf(staffWorkings.get(0).getStaffId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (jsonObject.has("staff_inouts")) {
                    // Cleared first so a newly picked staff's records replace the previous ones
                    // instead of adding to them.
                    staffInouts.clear();
                    if(jsonObject.getJSONArray("staff_inouts").length() > 0) {
                        calendarLayout.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                        jsonArray = jsonObject.getJSONArray("staff_inouts");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            StaffInout staffInout = new Gson().fromJson(jsonObject1.toString(), StaffInout.class);
                            staffInouts.add(staffInout);
                        }
                        Log.e("StaffArrayList", "" + staffInouts.size());
                        // Must run before setAttendanceList. initCalendar builds a new
                        // attendanceAdapter, so a list handed to the old adapter would not be
                        // shown.
                        initCalendar();

                        if (attendanceAdapter != null) {
                            attendanceAdapter.setAttendanceList(staffInouts);
                        }
                    } else {
                        // An empty staff_inouts array hides the calendar and shows the error text
                        // instead.
                        errorText.setVisibility(View.VISIBLE);
                        calendarLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registered again after every reply, each time replacing the previous listener. A pick
        // updates the static selection and requests that staff's attendance.
        staffNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String staffId = String.valueOf(staffWorkings.get(position).getStaffId());
                selectedStaffName =staffNames.get(position);
                selectedWorkType =  staffWorkings.get(position).getStaff().getWorkType();
                Log.e("Staffid", "" + staffId);
                loadStaffAttendance(staffId);
            }
        });
    }

    private void loadStaffAttendance(String staffId) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            // The token comes first, then the staff id as the id parameter; for example, staff id
            // 12 ends the URL with &id=12.
            String url = ApiUrls.staffInfoUrl +sessionManager.getToken()+"&id=" +staffId;
            Log.e("Attendance", "" + ApiUrls.staffInfoUrl + "&id=" + staffId);
            // Same tag and callbacks as the staff list request, so onResponse must tell the two
            // replies apart by their keys.
            apiRequester.sendRequest(requestTag,
                    Request.Method.GET, url, null,
                    this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Replaces the grid's adapter with a new one for the month at position indexOf in the
     * month_spinner array and for the current year. Each caller then passes staffInouts through
     * setAttendanceList when records exist.
     */
    public void setCalendarAdapter(int indexOf,boolean shown){
        attendanceAdapter = new StaffAttendanceAdapter(getActivity(), indexOf, year, displayMetrics, dayList,getChildFragmentManager(),shown);
        calendarGrid.setAdapter(attendanceAdapter);
    }

    private void initCalendar() {
        // Always starts from the current month and year, so each attendance reply resets any month
        // the arrows had moved to.
        calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Seven columns, one per day of the week.
        calendarGrid.setLayoutManager(new GridLayoutManager(getActivity(),7));
        calendarGrid.setHasFixedSize(true);
        // Set up calendar content in UI
        setupCalendar();
    }

    private void setupCalendar() {
        // A fresh calendar set to now in the default time zone; both arrow handlers step this
        // instance.
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.MONTH is zero-based, so for example a value of 5 is looked up as month 6.
        monthName = MonthNames.getMonthName(month + 1);
        monthYearText.setText(monthName + " " + year);

        // indexOf below returns -1 if monthName is not spelled exactly as in this resource array.
        monthNames = Arrays.asList(getResources().getStringArray(R.array.month_spinner));

        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        shownDate = dateFormat.format(calendar.getTime());

        // Formatted from the same instant as shownDate, so the two strings are equal here and the
        // else branch below runs on every setup.
        todayDate = dateFormat.format(calendar.getTime());

        if(!todayDate.equals(shownDate)) {
            forwardDateButton.setEnabled(true);
            forwardDateButton.setColorFilter(ContextCompat.getColor(activity, R.color.black),
                    PorterDuff.Mode.SRC_IN);
        } else {
            // While the current month is shown, forward is disabled and tinted with the accent
            // color, so the calendar cannot move past it.
            forwardDateButton.setEnabled(false);
            forwardDateButton.setColorFilter(ContextCompat.getColor(activity, R.color.accent),
                    PorterDuff.Mode.SRC_IN);
        }
        setCalendarAdapter(monthNames.indexOf(monthName),false);
         // add one month and display calendar (next month)
        forwardDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add keeps the day of the month where it can, so the full date string
                // matches todayDate again on returning to the current month.
                calendar.add(Calendar.MONTH, 1);
                shownDate = dateFormat.format(calendar.getTime());
                try {
                    month = calendar.get(Calendar.MONTH);
                    year = calendar.get(Calendar.YEAR);
                    monthName = MonthNames.getMonthName(month + 1);
                    monthYearText.setText(monthName + " " + year);


                    // This handler only disables the button; the previous-month handler is what
                    // enables it again.
                    if(todayDate != null && todayDate.equals(shownDate)) {
                        forwardDateButton.setEnabled(false);
                        forwardDateButton.setColorFilter(ContextCompat.getColor(activity, R.color.accent),
                                PorterDuff.Mode.SRC_IN);
                    }
                    setCalendarAdapter(monthNames.indexOf(monthName),false);
                    // With no records, the new adapter is left without an attendance list.
                    if (!staffInouts.isEmpty()) {
                        attendanceAdapter.setAttendanceList(staffInouts);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

         // subtract one month and display calendar (previous month)
        previousDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                calendar.add(Calendar.MONTH, -1);
                String tempShownDate = dateFormat.format(calendar.getTime());

                try {
                    month = calendar.get(Calendar.MONTH);
                    year = calendar.get(Calendar.YEAR);

                    monthName = MonthNames.getMonthName(month + 1);
                    monthYearText.setText(monthName + " " + year);

                    // Enables forward for any month other than the current one, undoing the
                    // disable made at setup or by the forward button.
                    if(!todayDate.equals(tempShownDate)){
                        forwardDateButton.setEnabled(true);
                        forwardDateButton.setColorFilter(ContextCompat.getColor(activity, R.color.black),
                                PorterDuff.Mode.SRC_IN);
                    }else {
                        forwardDateButton.setEnabled(false);
                        forwardDateButton.setColorFilter(ContextCompat.getColor(activity, R.color.accent),
                                PorterDuff.Mode.SRC_IN);
                    }

                    setCalendarAdapter(monthNames.indexOf(monthName),false);
                    if (!staffInouts.isEmpty()) {
                        attendanceAdapter.setAttendanceList(staffInouts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
