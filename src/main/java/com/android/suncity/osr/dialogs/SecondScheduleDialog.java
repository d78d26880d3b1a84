/*
 * Lets the user schedule an appointment's second visit by picking a date and one time slot, then
 * saves the choice with a PUT. bindViews reads the "data" appointment and an int "from" from the
 * arguments, takes the first cached account record, and watches the date text. The date picker
 * fills dateText, and "get slots" loads the schedules for the appointment's category on that date
 * into a two-column grid. A slot picked from the grid arrives through onRemove and is kept in sId,
 * and any change to the date resets sId to 0. Both the slot fetch and the PUT report to the same
 * onResponse, which uses progressDialog to tell a submit reply from a slot list.
 */
package com.android.suncity.osr.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.OSR.AppointmentSlot.OSRAppointmentSlot;
import com.android.suncity.model.OSR.AppointmentSlot.OsrSchedule;
import com.android.suncity.model.OSR.Appointments.OsrAppointment;
import com.android.suncity.ui.osr.adapters.SlotAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondScheduleDialog extends DialogFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, RemoveListener, TextWatcher {
    private RecyclerView slotsRecycler;
    private TextView dateText, getSlotsText, noDataText;
    private LinearLayout submitLayout;
    private ImageView closeImage, dateImage;
    private Window window;
    /**
     * Latest parsed slot response. onRemove looks up the chosen slot here by position, so it has
     * to match the list given to the current adapter.
     */
    private OSRAppointmentSlot osrSlot;
    private ArrayList<OsrSchedule> slots;
    private OsrAppointment appointment;
    private RequestManager apiRequest;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * sId is the chosen slot's schedule id, and 0 means no slot, which blocks submit. source is
     * the int "from" argument, and 1 adds "ss_accepted" to the PUT.
     */
    private int sId = 0,source;
    private SlotAdapter slotAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private String date;
    /**
     * Appointment id used to build the PUT URL.
     */
    private int id;
    private ActionListener refreshListener;
    /**
     * First entry of the cached account list. Its id is sent as "second_schedule_by".
     */
    private AccountData accountData;
    private SessionCache accountStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.75f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_second_schedule, new LinearLayout(getActivity()), false);
        bindViews(view);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Volley Error", "" + error.getMessage());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        refreshListener.onAction();
        getDialog().dismiss();
    }

    @Override
    public void onRemove(View view, int position) {
        switch (view.getId()) {
            case R.id.linearLayoutSlot:
                sId = osrSlot.getOsrSchedules().get(position).getId();
                Log.e("slotId", "" + sId);
                break;
        }
    }

    private void bindViews(View view) {
        closeImage = (ImageView) view.findViewById(R.id.imageClose);
        dateImage = (ImageView) view.findViewById(R.id.mImageDate);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearSubmit);
        getSlotsText = (TextView) view.findViewById(R.id.txtGetSlots);
        dateText = (TextView) view.findViewById(R.id.txtOsrDate);
        noDataText = (TextView) view.findViewById(R.id.noData);
        slotsRecycler = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        slots=new ArrayList<>();
        // Slots are laid out two per row.
        slotsRecycler.setLayoutManager(layoutManager = new GridLayoutManager(getActivity(), 2));
        slotsRecycler.setHasFixedSize(true);
        sessionManager = new SessionManager(getActivity());
        appointment = getArguments().getParcelable("data");
        source = getArguments().getInt("from");
        accountStore = SessionCache.getInstance();
        // Expects the session cache to hold at least one account record, because get(0) is called
        // without a size check.
        accountData = accountStore.getAccountData().get(0);
        id = appointment.getId();

        dateImage.setOnClickListener(this);
        getSlotsText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        // Watching dateText lets a newly picked date clear the slot chosen for the previous date.
        dateText.addTextChangedListener(this);
    }

    private void showDatePicker(TextView textView) {
        DatePickerFragment2 date = new DatePickerFragment2();
        date.setTargetView(textView);
        /**
         * Start the picker on the appointment's date
         */
        date.setDefaultDate(appointment.getOnDate());
        // Past dates can be picked.
        date.setAllowPastDates(true);
        date.show(getChildFragmentManager(), "DatePicker");
    }

    /**
     * Builds {"osr_appointment": {"second_schedule_by": account id, "second_visit_schedule_id":
     * sId, "second_visit_date": date text}}, adds "ss_accepted": 1 only when source is 1, and PUTs
     * it to the booking detail URL.
     */
    public void updateSchedule() {
        date = dateText.getText().toString();
        if (TextUtils.isEmpty(date) && !date.equals("Select Date")) {
            AppUtils.showToast(getActivity(), "Please Select Date");
        } else if (sId == 0) {
            AppUtils.showToast(getActivity(), "Please Select Slot");
        } else {
            JSONObject mainJsonObject = null;
            try {
                mainJsonObject = new JSONObject();
                JSONObject childJsonObject = new JSONObject();
                if(source==1) {
                    childJsonObject.put("ss_accepted", 1);
                }
                childJsonObject.put("second_schedule_by", accountData.getId());
                childJsonObject.put("second_visit_schedule_id", sId);
                childJsonObject.put("second_visit_date", dateText.getText().toString());
                mainJsonObject.put("osr_appointment", childJsonObject);
                Log.e("mainJsonObject", "" + mainJsonObject);
                if (getActivity() != null) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                        // Example: id 15 gives osrBookingDetailUrl + "15.json?token=" + the token.
                        // The logged URL leaves the token out.
                        String URL = ApiUrls.osrBookingDetailUrl + id + ".json?token=" + sessionManager.getToken();
                        Log.e("url", "" + ApiUrls.osrBookingDetailUrl + id + ".json");
                        apiRequest = RequestManager.getInstance(getActivity());
                        // progressDialog is created only on this path. That is how onResponse
                        // tells this reply apart from a slot fetch, which shows no progress
                        // dialog.
                        apiRequest.sendRequest("UPDATE_SCHEDULE", Request.Method.PUT, URL, mainJsonObject, this, this);
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a GET with no progress dialog. The query filters by the appointment's category and by
     * the date text exactly as displayed. Example: category 3 adds
     * "&q[osr_category_id]=3&q[on_date]=" plus that text after the token.
     */
    public void fetchSlots() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                String URL = ApiUrls.schedulesUrl + sessionManager.getToken() + "&q[osr_category_id]=" + appointment.getOsrCategoryId() + "&q[on_date]=" + dateText.getText().toString();
                Log.e("getSetupDetails", "" + ApiUrls.schedulesUrl + "&q[osr_category_id]=" + appointment.getOsrCategoryId() + "&q[on_date]=" + dateText.getText().toString());
                apiRequest = RequestManager.getInstance(getActivity());
                apiRequest.sendRequest("GET_SLOT", Request.Method.GET, URL, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Once a submit has created progressDialog, this block runs for every later reply: it
        // refreshes the caller and closes the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            refreshListener.onAction();
            getDialog().dismiss();
        }
        Log.e("Response", "" + response);
        if (response.has("osr_schedules")) {
            Gson parser = new Gson();
            try {
                // A non-empty "osr_schedules" array makes Gson parse the whole response into a new
                // OSRAppointmentSlot and a new adapter replace the grid. An empty array hides the
                // grid and shows the no-data text.
                if (response.getJSONArray("osr_schedules").length() > 0) {
                    osrSlot = null;
                    osrSlot = parser.fromJson(response.toString(), OSRAppointmentSlot.class);
                    slotAdapter = new SlotAdapter(osrSlot.getOsrSchedules(), this, getActivity());
                    slotsRecycler.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    slotsRecycler.setAdapter(slotAdapter);
                } else {
                    slotsRecycler.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRefreshListener(ActionListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtGetSlots:
                if (!dateText.getText().equals("Select Date")) {
                    fetchSlots();
                } else {
                    AppUtils.showToast(getActivity(), "Please Select Category & SubCategory");
                }
                break;
            case R.id.imageClose:
                dismiss();
                break;
            case R.id.mImageDate:
                showDatePicker(dateText);
                break;
            case R.id.linearSubmit:
                updateSchedule();
                break;


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (slotAdapter != null) {
            sId = 0;
            slots.clear();
            slotAdapter.refreshData();
        }
        noDataText.setVisibility(View.GONE);
    }




    @Override
    public void afterTextChanged(Editable s) {

    }

}
