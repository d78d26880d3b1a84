/*
 * Lists service appointments in a RecyclerView and fetches them from the server again each time
 * the fragment resumes. onCreateView decides once, from PermissionManager.adminTitles, whether
 * this is the admin view. That flag picks the request URL, whether each row shows the user and
 * flat, and which detail activity a tap opens. Each reply replaces the whole shared appointments
 * list, which the inner adapter reads directly. When the list ends up empty, the error text is
 * shown instead of the list.
 */
package com.android.suncity.osr.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.OSR.Appointments.OsrAppointment;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "Services" tab of My Society and of the admin screen: the service (OSR) appointments. A user
 * who manages services (the admin "Services" tab) sees the society's appointments and opens the
 * admin detail; a resident sees their own bookings and opens the resident detail.
 */
public class ServicesFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject> {

    private RecyclerView recyclerView;
    private TextView errorText;
    /**
     * Owned by the fragment and read by the inner adapter by position; it is cleared and refilled
     * on every reply.
     */
    private ArrayList<OsrAppointment> appointments;
    private AppointmentAdapter adapter;
    private SessionManager sessionManager;
    /**
     * Fixed when the view is created, so a later change to adminTitles only takes effect once the
     * view is recreated.
     */
    private boolean adminView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        errorText = view.findViewById(R.id.mTxtError);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        appointments = new ArrayList<>();
        adapter = new AppointmentAdapter();
        recyclerView.setAdapter(adapter);
        sessionManager = new SessionManager(getActivity());
        // True only when adminTitles contains the exact string "Services".
        adminView = PermissionManager.adminTitles.contains("Services");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list each time the user returns, including from a
        // detail screen.
        loadAppointments();
    }

    private void loadAppointments() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Both URLs feed the same onResponse, so both replies must carry an "osr_appointments"
            // array for anything to show.
            String url = (adminView ? ApiUrls.osrAppointmentsUrl : ApiUrls.osrBookingsUrl) + sessionManager.getToken();
            RequestManager.getInstance(getActivity()).sendRequest("GET_OSR_APPOINTMENTS", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A reply can arrive after the fragment has left its activity; in that case the error is
        // dropped.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", "" + response);
        // Same guard: a late reply after detaching is ignored before any view is touched.
        if (getActivity() == null) {
            return;
        }
        // The list is cleared before parsing, so a reply without the array leaves it empty and
        // shows the error text.
        appointments.clear();
        try {
            JSONArray list = response.getJSONArray("osr_appointments");
            Gson gson = new Gson();
            for (int i = 0; i < list.length(); i++) {
                // Each element is turned back into a JSON string and mapped to OsrAppointment with
                // Gson. A JSONException stops the loop and keeps the items parsed so far.
                appointments.add(gson.fromJson(list.getJSONObject(i).toString(), OsrAppointment.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // For example, zero appointments hides the list and shows errorText; one or more does the
        // reverse.
        recyclerView.setVisibility(appointments.isEmpty() ? View.GONE : View.VISIBLE);
        errorText.setVisibility(appointments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDetail(OsrAppointment appointment) {
        Context context = getActivity();
        Intent intent = new Intent(context, adminView ? OsrAdminAppointmentDetailActivity.class : OsrAppointmentDetailActivity.class);
        // The id travels as a string extra under "osr_id", so an id of 42 becomes "42".
        intent.putExtra("osr_id", "" + appointment.getId());
        startActivity(intent);
    }

    private class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder> {

        @NonNull
        @Override
        public AppointmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppointmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_osr_appointment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppointmentViewHolder holder, int position) {
            // Declared final so that the click listener captures this binding's appointment; a
            // recycled holder gets a new listener on each rebind.
            final OsrAppointment appointment = appointments.get(position);
            holder.categoryText.setText(appointment.getCategoryName());
            // Date and schedule are joined with two spaces.
            holder.dateText.setText(appointment.getOnDate() + "  " + appointment.getSchedule());
            holder.statusText.setText(appointment.getCurrentStatus());
            // Rows are recycled, so userText visibility is set in both branches; otherwise a
            // reused row could keep a stale state.
            if (adminView) {
                holder.userText.setText(appointment.getUserName() + " (" + appointment.getFlat() + ")");
                holder.userText.setVisibility(View.VISIBLE);
            } else {
                holder.userText.setVisibility(View.GONE);
            }
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(appointment);
                }
            });
        }

        @Override
        public int getItemCount() {
            return appointments.size();
        }

        class AppointmentViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rowLayout;
            TextView categoryText, dateText, statusText, userText;

            AppointmentViewHolder(View itemView) {
                super(itemView);
                rowLayout = itemView.findViewById(R.id.mLayoutAppointment);
                categoryText = itemView.findViewById(R.id.mTextCategory);
                dateText = itemView.findViewById(R.id.mTextDate);
                statusText = itemView.findViewById(R.id.mTextStatus);
                userText = itemView.findViewById(R.id.mTextUser);
            }
        }
    }
}
