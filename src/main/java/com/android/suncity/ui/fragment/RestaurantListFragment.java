/*
 * Lists restaurants fetched from ApiUrls.adminRestaurantsUrl and keeps only those whose status is
 * 1. initViews wires the floating add button, the empty-state text and a RecyclerView whose
 * adapter shares the restaurants list. loadRestaurants then sends a GET with the session token
 * appended, and the fragment receives both the success and error callbacks. onResponse rebuilds
 * the list from the restaurants array and switches the screen between the list and the empty-state
 * text. onClick and onRemove have empty bodies, so clicking the add button and remove callbacks
 * change nothing here.
 */
package com.android.suncity.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.android.suncity.restaurant.adapter.RestaurantListAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suncity.android.R;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantListFragment extends Fragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener, RemoveListener {

    private SessionManager userSession;
    FloatingActionButton addButton;
    private RequestManager requestHelper;
    private ArrayList<Restaurant> restaurants;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView emptyText;

    private RestaurantListAdapter adapter;


    public RestaurantListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_resturant_list, container, false);
        // initViews must run first because loadRestaurants reads userSession to build the URL.
        initViews(rootView);
        loadRestaurants();
        return rootView;
    }

    private void loadRestaurants() {
        // Without a connection no request is sent; only a toast appears, and the list and empty
        // text keep the visibility set in the layout.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {


            // The session token is appended directly to the base URL; only the base URL is logged,
            // never the full URL with the token.
            String URL = ApiUrls.adminRestaurantsUrl + userSession.getToken();
            Log.e("Url", "" + ApiUrls.adminRestaurantsUrl);
            requestHelper = RequestManager.getInstance(getActivity());
            requestHelper.sendRequest("list Of Resturarnts", Request.Method.GET, URL, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    private void initViews(View rootView) {
        userSession = new SessionManager(getActivity());
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        emptyText = (TextView) rootView.findViewById(R.id.noNotices);
        addButton.setOnClickListener(this);

        restaurants = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // The adapter shares the restaurants list, so onResponse's changes reach it after
        // notifyDataSetChanged().
        adapter = new RestaurantListAdapter(restaurants, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRemove(View v, int position) {

    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Request failures go to ErrorHandler with the activity; the current list and views stay
        // as they were.
        ErrorHandler.handleError(getActivity(), error);

    }

    @Override
    public void onResponse(JSONObject response) {
        // If getActivity() is null, the response is ignored entirely.
        if (getActivity() == null) {
            return;
        }
        Log.e("response", "" + response);

        if (response != null) {
            Gson parser = new Gson();
            try {
                // A response with no restaurants key leaves the list and views untouched. When the
                // key is present, the list is cleared before rebuilding, so repeated responses
                // replace the rows instead of adding to them.
                if (response.has("restaurants")) {
                    restaurants.clear();
                    // For an empty array the else branch hides the RecyclerView and shows the
                    // no-data text instead of calling notifyDataSetChanged.
                    if (response.getJSONArray("restaurants").length() > 0) {

                        JSONArray array = response.getJSONArray("restaurants");
                        for (int i = 0; i < array.length(); i++) {
                            // Only entries whose status is 1 are shown. A missing or non-numeric
                            // status throws JSONException. In that case the list is left partly
                            // rebuilt and notifyDataSetChanged() is not called.
                            if (array.getJSONObject(i).getInt("status") == 1) {
                                // Gson maps the entry's keys onto Restaurant fields by name; the
                                // entry was already read once above to check its status.
                                Restaurant restaurant = parser.fromJson(array.getJSONObject(i).toString(), Restaurant.class);
                                restaurants.add(restaurant);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // Example: entries with status 1, 0, 1 leave two restaurants, so the list
                        // is shown. Entries that all have status 0 leave none, so the empty text
                        // appears even though the array itself was not empty.
                        if (restaurants.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            emptyText.setText(R.string.no_data_error);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(R.string.no_data_error);
                        }

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.no_data_error);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
