/*
 * Loads the society's facility setups from the backend and lists each one's name and timings;
 * tapping a row starts FacilityListDetailActivity with that facility under the "data" extra.
 * onCreateView builds an inline adapter over the shared `facilities` list and then calls
 * fetchFacilities, which sends a GET with the session token appended. The fragment is both the
 * success and the error listener for that request. onResponse refills the same list in place,
 * refreshes the adapter and shows the empty-state text when nothing came back.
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
import com.android.suncity.ResidentUser.Facility.activity.FacilityListDetailActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.facility.FacilitySetup.FacilityList;
import com.android.suncity.model.facility.FacilitySetup.FacilitySetup;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's first tab: the society's facilities; a row opens the facility's detail.
 */
public class FirstTabFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Used as the request tag handed to RequestManager.
     */
    private static final String TAG = FirstTabFragment.class.getSimpleName();
    /**
     * Final and refilled in place, so the adapter, which reads this list directly, always sees the
     * current contents without being replaced.
     */
    private final List<FacilitySetup> facilities = new ArrayList<>();
    private RecyclerView.Adapter<FacilityViewHolder> adapter;
    private TextView noDataView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_list, container, false);
        noDataView = view.findViewById(R.id.noData);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter has no copy of the data; getItemCount and onBindViewHolder both read
        // `facilities`, so positions always stay within the list's size.
        adapter = new RecyclerView.Adapter<FacilityViewHolder>() {
            @NonNull
            @Override
            public FacilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FacilityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facility_list_child, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull FacilityViewHolder holder, int position) {
                // Held in a final local so the click listener opens the facility bound to this
                // row; rebinding a recycled holder sets a new listener with the new facility.
                final FacilitySetup facility = facilities.get(position);
                holder.nameText.setText(facility.getFacName());
                holder.timingsText.setText(facility.getTimings());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FacilityListDetailActivity.class);
                        intent.putExtra("data", facility);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return facilities.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Fetched here, so the list loads once each time the view is created, not every time the
        // tab resumes.
        fetchFacilities();
        return view;
    }

    private void fetchFacilities() {
        // Offline, only a toast is shown; no request goes out, so the list stays empty and the
        // noData view keeps its visibility from the layout.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The token is concatenated straight onto the URL, so facilitySetupsUrl must already
            // end where the token value begins.
            String url = ApiUrls.facilitySetupsUrl + new SessionManager(getActivity()).getToken();
            RequestManager.getInstance(getActivity()).sendRequest(TAG, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A response can arrive after the fragment has left its activity; returning here skips
        // updating a detached screen.
        if (getActivity() == null) {
            return;
        }
        // Gson maps the whole response onto FacilityList; if the setups array is missing, the
        // getter returns null, which the check below handles.
        FacilityList facilityList = new Gson().fromJson(response.toString(), FacilityList.class);
        // Cleared first so a repeated response replaces the rows instead of appending duplicates.
        facilities.clear();
        if (facilityList.getFacilitySetups() != null) {
            facilities.addAll(facilityList.getFacilitySetups());
        }
        adapter.notifyDataSetChanged();
        // Zero facilities, including a response with no setups key, shows the noData text; any
        // rows hide it.
        noDataView.setVisibility(facilities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // ErrorHandler is given the activity, so it is only called while one is attached.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /**
     * Caches the row's two text views so binding does not look them up again for each row.
     */
    static class FacilityViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView timingsText;

        FacilityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtFacilityName);
            timingsText = itemView.findViewById(R.id.txtFacilityTimings);
        }
    }
}
