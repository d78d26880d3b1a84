/*
 * Shows the restaurant section as tabs, but only after a network request for the FNB module
 * configuration allows it. onCreateView inflates the layout and calls initViews, which creates the
 * session and sends that request. Volley then calls onResponse or onErrorResponse on this same
 * fragment. onResponse parses the reply into a ModelConfiguration, stores it in the shared
 * SessionCache, and either calls setupTabs or hides the content behind a message. setupTabs reads
 * the starting tab from the itemPosition argument and links the TabLayout and the ViewPager so
 * each follows the other.
 */
package com.android.suncity.restaurant;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.ModelConfiguration;
import com.android.suncity.restaurant.adapter.RestaurantPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restaurant screen. It loads the FNB module configuration and builds the Restaurants, My Bookings
 * and My Orders tabs only when that configuration is active. Responses arrive in
 * onResponse(JSONObject) and errors in onErrorResponse(VolleyError).
 */
public class RestaurantTabsFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Empty until setupTabs runs; tabs are added only after an active FNB configuration arrives.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private RequestManager requestManager = null;

    private SessionManager userSession;

    /**
     * Shared singleton cache; onResponse stores the parsed configuration here for screens that
     * read it later.
     */
    private SessionCache configManager;//configurationManager
    private ModelConfiguration configuration;//configuration used for further process
    private LinearLayout contentLayout;
    private TextView noDataText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant, container, false);

        // Views must be looked up before the request is sent, because the response callbacks write
        // to contentLayout and noDataText.
        initViews(view);
        return view;

    }
    private void initViews(View view) {
        configManager = SessionCache.getInstance();//configuration manager

        contentLayout=view.findViewById(R.id.linearLayout);
        tabLayout = (TabLayout) view.findViewById(R.id.mResturant_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.mResturantPager);
        noDataText=view.findViewById(R.id.noNotices);

        // The session must exist before fetchConfiguration, since the request URL is built from
        // its society id and token.
        userSession = new SessionManager(getActivity());
        //check module configuration from Network
        fetchConfiguration();

    }


    /**
     * Starting tab index; it stays 0 unless the fragment arguments carry itemPosition.
     */
    private int selectedPosition;


    private void setupTabs() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing itemPosition opens the
            // first tab.
            selectedPosition = getArguments().getInt("itemPosition");
            Log.e("itemPosition", "" + selectedPosition);
        }

        //If its commercial show Coming Soon Message

        if(String.valueOf(userSession.getSocietyType()).equals("Commercial")){
            // The method does not return here, so the tabs below are still built behind the hidden
            // layout.
            contentLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText("Coming Soon.");
        }
        tabTitles = new String[]{"Restaurants", "My Bookings", "My Orders"};
        for (String title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            // A new adapter is built on each pass, sized to the tabs added so far (1, then 2, then
            // 3), so after the loop the pager holds a three-page adapter.
            RestaurantPagerAdapter adapter = new RestaurantPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), selectedPosition, tabTitles, getActivity());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(selectedPosition);
            // This listener moves the tab indicator when the user swipes; onTabSelected below
            // handles the other direction.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Tapping the current tab again also moves the pager to it.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            });



        }
    }


    /*
     * Requests the restaurant module configuration (module key FNB).
     * The response decides whether the tabs are set up or "Need to be configured" is shown.
     * */
    private void fetchConfiguration() {
        // Without a network only a toast is shown; no request is sent and the layout stays as
        // inflated.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url = ApiUrls.moduleForSocietyUrl + userSession.getSocietyId() + "&module=FNB&token=" + userSession.getToken();
            // The log is cut before "&token=", which is always present because the line above
            // appends it, so the token is not logged.
            Log.e("url", "" + url.substring(0, url.indexOf("&token=")));
            requestManager = RequestManager.getInstance(getActivity());
            // This fragment is both the success and the error listener, so the reply reaches
            // onResponse or onErrorResponse.
            requestManager.sendRequest("REQUEST_TAG", Request.Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Gson parser = new Gson();
            // Replies whose module is not exactly FNB are ignored and leave the screen unchanged;
            // has() guards getString, which throws when the key is missing.
            if (response.has("module") && response.getString("module") != null && response.getString("module").equals("FNB")) {
                //Parsing  configuration
                configuration = parser.fromJson(response.toString(), ModelConfiguration.class);
                configManager.setConfiguration(configuration);

                if (configuration.isActive()) {
                        //need to setup Tabs
                         setupTabs();

                } else {
                    //If Restaurant Fetured not configurable for this client
                    contentLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText("Need to be configured");
                }

            }
        } catch (JSONException e) {
            // Parse errors are only printed, so the screen keeps its inflated state and shows no
            // message.
            e.printStackTrace();
        }

    }

    /**
     * Request failures hide the content and show an error message in place of the tabs.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failed request ends the same way: the content is hidden and a fixed retry message
        // is shown.
        contentLayout.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText("Unable to load. Please try again later.");
    }

}
