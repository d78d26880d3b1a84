/*
 * Shows food orders in a RecyclerView. onCreateView inflates the layout, and initViews creates the
 * orders list, the session and an adapter sharing that list. loadOrders then sends a GET to
 * ApiUrls.foodOrdersListUrl with the session token appended. onResponse parses each food_orders
 * entry into a FoodOrder with Gson, appends it and refreshes the adapter, while failures go to
 * ErrorHandler. initViews must come first because loadOrders reads userSession and onResponse
 * writes to orders and adapter.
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
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.MyOrders.FoodOrder;
import com.android.suncity.restaurant.adapter.FoodOrderAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantOrderFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private RequestManager requestHelper;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private SessionManager userSession;
    private FoodOrderAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<FoodOrder> orders;
    public RestaurantOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_restaurant_order_fragments, container, false);
        initViews(rootView);
        loadOrders();
        return rootView;
    }

    private void loadOrders() {
        // Without a connection no request is made and only a toast appears; the list stays empty.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {


            // The token is appended directly to the base URL, and only the base URL is logged.
            String URL = ApiUrls.foodOrdersListUrl + userSession.getToken();
            Log.e("Url", "" + ApiUrls.foodOrdersListUrl);
            requestHelper = RequestManager.getInstance(getActivity());
            requestHelper.sendRequest("RestaurantOrderFragments", Request.Method.GET, URL, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    private void initViews(View rootView) {
        orders = new ArrayList<>();
        userSession = new SessionManager(getActivity());
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
        emptyText=(TextView)rootView.findViewById(R.id.noNotices);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the same orders list that onResponse fills, so appended orders show up
        // once notifyDataSetChanged() is called.
        adapter=new FoodOrderAdapter(orders,getActivity());
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures are passed to ErrorHandler with the activity; the views and the orders list are
        // not changed.
        ErrorHandler.handleError(getActivity(), error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // If getActivity() is null, the response is dropped without touching the views.
        if (getActivity() == null) {
            return;
        }

        Log.e("response", "" + response);
        if (response != null) {
            try {
                // An empty food_orders array hides the list and shows the no-data text. A missing
                // key throws JSONException, which is only printed, so the views keep their layout
                // state.
                if (response.getJSONArray("food_orders").length() > 0) {
                    JSONArray array = response.getJSONArray("food_orders");
                    Gson parser = new Gson();
                    if (array.length()>0) {
                        for (int i = 0; i < array.length(); i++) {
                            Log.e("array", "" + array.toString());

                            // Gson maps the keys of each element onto FoodOrder fields by name.
                            FoodOrder followerModel = parser.fromJson(array.getJSONObject(i).toString(), FoodOrder.class);

                            // Orders are added to what the list already holds; nothing in this
                            // method clears it beforehand.
                            orders.add(followerModel);

                        }
                        // Runs once after every element is added. If getJSONObject throws partway
                        // through, this call is skipped and the orders added so far are not
                        // rendered.
                        adapter.notifyDataSetChanged();
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.no_data_error);
                    }
                }else {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.no_data_error);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

}
