/*
 * Lists the resident's facility bookings with name, start date, time slot and status; tapping a
 * row starts FacilityBookedDetailActivity with the booking as "data" and "from" set to "list".
 * onCreateView only builds the list and its inline adapter over the shared `bookings` list;
 * onResume calls fetchBookings, which sends a GET with the session token, so each return to the
 * screen triggers a fresh request. The fragment handles both the success and the error reply.
 * onResponse refills the list in place, refreshes the adapter and switches the empty-state text.
 */
package com.android.suncity.facility.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Facility.activity.FacilityBookedDetailActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.facility.Facilitylist.BookedFacilities;
import com.android.suncity.model.facility.Facilitylist.FacilityBooking;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's second tab: the resident's facility bookings, newest first; a row opens the booking.
 * The list is loaded again whenever the tab comes back into view.
 */
public class SecondTabFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Request tag handed to RequestManager for the bookings request.
     */
    private static final String TAG = SecondTabFragment.class.getSimpleName();
    /**
     * Final and refilled in place; the adapter reads it directly, so there is never a second copy
     * to keep in step.
     */
    private final List<FacilityBooking> bookings = new ArrayList<>();
    private RecyclerView.Adapter<BookingViewHolder> adapter;
    private TextView noDataView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_list, container, false);
        noDataView = view.findViewById(R.id.noData);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getItemCount and onBindViewHolder both read `bookings`, so bound positions always fall
        // within its size.
        adapter = new RecyclerView.Adapter<BookingViewHolder>() {
            @NonNull
            @Override
            public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BookingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facility_booking_child, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BookingViewHolder holder, int position) {
                // Kept in a final local so the click opens the booking bound to this row; a
                // recycled holder gets a new listener on rebind.
                final FacilityBooking booking = bookings.get(position);
                holder.nameText.setText(booking.getFacilityName());
                // The start date is turned into text with String.valueOf first because the
                // formatter takes a String.
                holder.dateText.setText(AppUtils.formatDateDashShort(String.valueOf(booking.getStartdate())));
                holder.slotText.setText(booking.getShowSchedule());
                holder.statusText.setText(booking.getCurrentStatus());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FacilityBookedDetailActivity.class);
                        intent.putExtra("data", booking);
                        // The "from" extra marks that the detail screen was opened from this list.
                        intent.putExtra("from", "list");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return bookings.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // No fetch here; onResume does it, and it also runs when the fragment first appears.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the booking detail screen reloads the bookings.
        fetchBookings();
    }

    private void fetchBookings() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The token is appended as-is, so facilityBookingsListUrl must end right where the
            // token value starts.
            String url = ApiUrls.facilityBookingsListUrl + new SessionManager(getActivity()).getToken();
            RequestManager.getInstance(getActivity()).sendRequest(TAG, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Skips the update when the reply lands after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // If the response has no bookings array, the getter returns null and the list ends up
        // empty below.
        BookedFacilities bookedFacilities = new Gson().fromJson(response.toString(), BookedFacilities.class);
        // Clearing before adding makes each reload replace the rows; without it every resume would
        // append the same bookings again.
        bookings.clear();
        if (bookedFacilities.getFacilityBookings() != null) {
            bookings.addAll(bookedFacilities.getFacilityBookings());
        }
        adapter.notifyDataSetChanged();
        // No bookings shows the noData text; any booking hides it.
        noDataView.setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // ErrorHandler needs the activity, so errors are only reported while one is attached.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /**
     * Holds the row's four text views so binding sets text without repeated lookups.
     */
    static class BookingViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView dateText;
        final TextView slotText;
        final TextView statusText;

        BookingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtFacilityName);
            dateText = itemView.findViewById(R.id.txtBookingDate);
            slotText = itemView.findViewById(R.id.txtBookingSlot);
            statusText = itemView.findViewById(R.id.txtBookingStatus);
        }
    }
}
