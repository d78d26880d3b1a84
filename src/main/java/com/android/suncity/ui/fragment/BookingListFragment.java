/*
 * Shows table bookings returned for the session token in a RecyclerView. onCreateView inflates the
 * layout, and initViews builds the session, an empty bookings list and an adapter holding that
 * same list. Only after that does loadBookings send a GET whose URL ends with the token. The
 * fragment is both the Volley success and error listener. onResponse turns each table_bookings
 * entry into a TableBooking with Gson, appends it and refreshes the adapter, while failures go to
 * ErrorHandler. initViews must run before loadBookings because building the URL reads userSession.
 */
package com.android.suncity.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.MyBooking.TableBooking;
import com.android.suncity.restaurant.adapter.BookingAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingListFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {
    private RequestManager requestHelper;
    private SessionManager userSession;
    private ArrayList<TableBooking> bookings;
    private RecyclerView bookingList;
    private BookingAdapter bookingAdapter;
    private LinearLayoutManager layoutManager;
    private Animation slideUpAnimation, slideDownAnimation;

    public BookingListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_resturant_booking, container, false);
        initViews(rootView);
        loadBookings();
        return rootView;

    }

    private void loadBookings() {
        // Without a connection no request is sent, so the list stays empty and only a toast tells
        // the user why.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {


            // The token is appended directly to the base URL with no separator added here; the log
            // line prints only the base URL, so the token stays out of the log.
            String URL = ApiUrls.myTableBookingsUrl + userSession.getToken();
            Log.e("Url", "" + ApiUrls.myTableBookingsUrl);
            requestHelper = RequestManager.getInstance(getActivity());
            requestHelper.sendRequest("BookingList", Request.Method.GET, URL, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    private void initViews(View rootView) {
        userSession = new SessionManager(getActivity());
        bookingList = (RecyclerView) rootView.findViewById(R.id.listView);
        TextView emptyText = (TextView) rootView.findViewById(R.id.noNotices);
        layoutManager = new LinearLayoutManager(getActivity());
        bookings = new ArrayList<>();
        bookingList.setLayoutManager(layoutManager);

        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not change
        // the RecyclerView's own size.
        bookingList.setHasFixedSize(true);
        bookingList.setNestedScrollingEnabled(true);
        // The adapter holds the same bookings list that onResponse fills. Adding entries followed
        // by notifyDataSetChanged() is how the rows appear.
        bookingAdapter = new BookingAdapter(slideUpAnimation, slideDownAnimation, bookings, getActivity());
        bookingList.setAdapter(bookingAdapter);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request is passed with the activity to ErrorHandler, and the bookings list is
        // left as it was.
        ErrorHandler.handleError(getActivity(), error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // If getActivity() is null, the response is dropped and no views or lists are touched.
        if (getActivity() == null) {
            return;
        }
        Log.e("response", "" + response);

        if (response != null) {
            try {
                // A missing table_bookings key throws JSONException, which is caught and printed,
                // and an empty array does nothing. In both cases the list stays unchanged and no
                // empty-state text is shown.
                if (response.getJSONArray("table_bookings").length() > 0) {
                    JSONArray array = response.getJSONArray("table_bookings");
                    Gson parser = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        Log.e("array", "" + array.toString());

                        // Each element is turned back into a string so Gson can map its keys onto
                        // TableBooking fields by name.
                        TableBooking book = parser.fromJson(array.getJSONObject(i).toString(), TableBooking.class);

                        // Entries are added to whatever the list already holds; nothing in this
                        // method clears the list first.
                        bookings.add(book);

                    }
                    // Called once after the loop. If getJSONObject throws for some element, this
                    // call is skipped, so rows added before that element stay unrendered until the
                    // adapter is next refreshed.
                    bookingAdapter.notifyDataSetChanged();


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
