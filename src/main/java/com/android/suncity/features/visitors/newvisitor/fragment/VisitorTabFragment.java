/*
 * Each page is created through newInstance, which stores a tab name in the arguments. On every
 * onResume the page requests one list: favourites from favouriteVisitorsListUrl, otherwise
 * gatekeeper entries filtered by a guest type mapped from the tab name. The reply's array, picked
 * by the same tab test, is turned into GatekeeperExpected objects with Gson and handed to a new
 * ExpectedVisitorAdapter. An empty result shows the no-data text, and errors go to ErrorHandler.
 */
package com.android.suncity.features.visitors.newvisitor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.expectedVisitor.GatekeeperExpected;
import com.android.suncity.visitor.adapter.ExpectedVisitorAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the visitor hub: the flat's expected guests ("Visitors"), cabs ("Cab"), support
 * staff ("Attendance") or favourite visitors ("Favourite"), reloaded whenever the page resumes.
 */
public class VisitorTabFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private RecyclerView recyclerView;
    private TextView errorText;
    private String tab;

    /**
     * Use this instead of the bare constructor. onCreateView reads "tab" from the arguments and
     * throws when there are none.
     */
    public static VisitorTabFragment newInstance(String tab) {
        VisitorTabFragment fragment = new VisitorTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_tab, container, false);
        // A null tab would later throw in onResume's equals, so every page needs this argument.
        tab = getArguments().getString("tab");
        recyclerView = view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        errorText = view.findViewById(R.id.mTxtError);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager session = new SessionManager(getActivity());
        String url;
        if (tab.equals("Favourite")) {
            url = ApiUrls.favouriteVisitorsListUrl + session.getToken();
        } else {
            // "Cab" maps to "Cab" and "Attendance" maps to "Support Staff". Any other name,
            // "Visitors" included, maps to "Guest".
            String guestType = tab.equals("Cab") ? "Cab" : tab.equals("Attendance") ? "Support Staff" : "Guest";
            url = ApiUrls.gatekeepersListUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId()
                    + "&guest_type=" + Uri.encode(guestType);
        }
        // The tag includes the tab name, so each page's request gets its own tag, for example
        // "VisitorTab Cab".
        RequestManager.getInstance(getActivity()).sendRequest("VisitorTab " + tab, Request.Method.GET, url, null, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        ArrayList<GatekeeperExpected> visitors = new ArrayList<>();
        // optJSONArray returns null when the key is missing or is not an array; the loop's null
        // check then yields an empty list.
        JSONArray jsonArray = response.optJSONArray(tab.equals("Favourite") ? "favourite_visitors" : "gatekeepers");
        Gson gson = new Gson();
        try {
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                GatekeeperExpected visitor = gson.fromJson(jsonArray.getJSONObject(i).toString(), GatekeeperExpected.class);
                // Only entries on the favourites page get setFavouritevisitor(true); entries on
                // other pages keep the value Gson set.
                if (tab.equals("Favourite")) {
                    visitor.setFavouritevisitor(true);
                }
                visitors.add(visitor);
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, but the entries parsed before it are still shown.
            e.printStackTrace();
        }
        // Each reply gets a fresh adapter, so the old rows are replaced completely.
        recyclerView.setAdapter(new ExpectedVisitorAdapter(getActivity(), visitors, getChildFragmentManager()));
        errorText.setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
        // The text is set on every reply, even when it is hidden.
        errorText.setText(R.string.no_data_error);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }
}
