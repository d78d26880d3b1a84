/*
 * Shows the society's name and "about us" text as returned by the society detail endpoint. On view
 * creation it builds the URL from the society id and token kept in the session and sends a GET.
 * The fragment handles the reply itself, filling the title and description views. The protected
 * constructor lets a subclass send the same request under a different tag.
 */
package com.android.suncity.features.aboutus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONObject;

/**
 * The "About Suncity" page, also shown for every society tab title without a page of its own: the
 * "about us" text the backend holds for the user's society.
 */
public class AboutUsFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Tag given to RequestManager for this request; it is "ABOUT_US" unless a subclass passes its
     * own.
     */
    private final String requestTag;
    private TextView titleText, descriptionText;

    /**
     * Public and argument-free so the framework can recreate the fragment; it delegates with the
     * default tag.
     */
    public AboutUsFragment() {
        this("ABOUT_US");
    }

    protected AboutUsFragment(String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        titleText = rootView.findViewById(R.id.aboutTitle);
        descriptionText = rootView.findViewById(R.id.aboutDescription);
        // Offline, a toast is shown and both text views keep their layout defaults.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SessionManager session = new SessionManager(getActivity());
            // For a society id of 12 the URL is societyDetailUrl + "12.json?token=" + the session
            // token.
            String url = ApiUrls.societyDetailUrl + session.getSocietyId() + ".json?token=" + session.getToken();
            RequestManager.getInstance(getActivity()).sendRequest(requestTag, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
        return rootView;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Skips a reply that lands after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // optString gives an empty string when a key is missing, so a missing field shows as
        // blank.
        titleText.setText(response.optString("building_name"));
        descriptionText.setText(response.optString("about_us"));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike onResponse, this passes getActivity() without checking that an activity is
        // attached.
        ErrorHandler.handleError(getActivity(), error);
    }
}
