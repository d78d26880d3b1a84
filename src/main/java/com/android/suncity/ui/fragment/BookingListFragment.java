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

import c.a.a.p;
import c.a.a.u;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.common.request.ErrorHandler;
import com.android.suncity.common.request.RequestManager;
import com.android.suncity.common.session.SessionManager;
import com.android.suncity.model.RestaurentMode.MyBooking.TableBooking;
import com.android.suncity.restaurant.adapter.BookingAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingListFragment extends Fragment implements p.b_2<JSONObject>, p.a_2 {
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

        // initViews must run before loadBookings, because loadBookings reads userSession set
        // there.
        View rootView = inflater.inflate(R.layout.fragment_resturant_booking, container, false);
        initViews(rootView);
        loadBookings();
        return rootView;

    }

    private void loadBookings() {
        // When offline, only a toast is shown; no request is sent and the list stays empty.
        if (NetworkUtils.isNetworkAvailable(A())) {


            String URL = ApiUrls.myTableBookingsUrl + userSession.getUserId();
            Log.e("Url", "" + URL);
            requestHelper = RequestManager.getInstance(A());
            // The fragment is passed for both callback interfaces it implements.
            requestHelper.sendRequest("BookingList", 0, URL, null, this, this);

        } else {
            AppUtils.showToast(A(), a0().getString(R.string.internet_connection_error));
        }
    }

    private void initViews(View rootView) {
        userSession = new SessionManager(A());
        bookingList = (RecyclerView) rootView.findViewById(R.id.listView);
        TextView emptyText = (TextView) rootView.findViewById(R.id.noNotices);
        layoutManager = new LinearLayoutManager(A());
        bookings = new ArrayList<>();
        bookingList.setLayoutManager(layoutManager);

        slideUpAnimation = AnimationUtils.loadAnimation(A(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(A(), R.anim.slide_down);
        bookingList.setHasFixedSize(true);
        bookingList.setNestedScrollingEnabled(true);
        // The adapter holds the same bookings list that q fills. Adding entries followed by s() is
        // how the rows appear.
        bookingAdapter = new BookingAdapter(slideUpAnimation, slideDownAnimation, bookings, A());
        bookingList.setAdapter(bookingAdapter);
    }


    @Override
    public void C(u error) {
        ErrorHandler.handle(A(), error);
    }

    @Override
    public void q(JSONObject response) {
        // If A() is null, the response is dropped and no views or lists are touched.
        if (A() == null) {
            return;
        }
        Log.e("response", "" + response);

        if (response != null) {
            try {
                // A missing "table_bookings" key throws JSONException, which is caught below and
                // leaves the list unchanged. An empty array changes nothing on screen.
                if (response.getJSONArray("table_bookings").length() > 0) {
                    JSONArray array = response.getJSONArray("table_bookings");
                    c.d.d.e_2 parser = new c.d.d.e_2();
                    for (int i = 0; i < array.length(); i++) {
                        Log.e("array", "" + array.toString());

                        TableBooking book = parser.i(array.getJSONObject(i).toString(), TableBooking.class);

                        // Entries are appended to bookings, which is never cleared here.
                        bookings.add(book);

                    }
                    bookingAdapter.s();


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
