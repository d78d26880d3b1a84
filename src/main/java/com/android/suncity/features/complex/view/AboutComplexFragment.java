/*
 * Reads the "name" argument and fetches the society's detail record with a GET through
 * RequestManager only when that argument is "society". This fragment is both the reply listener
 * and the error listener. The reply fills the title, address and description views, and errors go
 * to ErrorHandler. For any other name the three views keep whatever the layout inflated.
 */
package com.android.suncity.features.complex.view;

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
 * The "About Complex" / "About RDII" page (society and admin tabs): what the backend holds about the
 * society named by the "name" argument ("society", the user's society; the admin tab sends none).
 */
public class AboutComplexFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private TextView titleText, addressText, descriptionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        titleText = rootView.findViewById(R.id.aboutTitle);
        addressText = rootView.findViewById(R.id.aboutAddress);
        descriptionText = rootView.findViewById(R.id.aboutDescription);
        // Missing arguments and a missing key both fall back to "society", so the request runs
        // unless a different name is given explicitly.
        String name = getArguments() != null ? getArguments().getString("name", "society") : "society";
        if (name.equals("society")) {
            loadSociety();
        }
        return rootView;
    }

    private void loadSociety() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SessionManager session = new SessionManager(getActivity());
            // The society id sits in the path before ".json", and the token goes in as a query
            // parameter.
            String url = ApiUrls.societyDetailUrl + session.getSocietyId() + ".json?token=" + session.getToken();
            RequestManager.getInstance(getActivity()).sendRequest("ABOUT_COMPLEX", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Volley replies can arrive after the fragment has been detached; with no activity the
        // views are left untouched.
        if (getActivity() == null) {
            return;
        }
        titleText.setText(response.optString("building_name"));
        // The address joins four fields with fixed separators, so empty fields leave gaps. For
        // example, address1 "A", an empty address2, city "C" and postcode "1" show as "A, , C 1".
        addressText.setText(response.optString("address1") + ", " + response.optString("address2") + ", "
                + response.optString("city") + " " + response.optString("postcode"));
        descriptionText.setText(response.optString("about_complex"));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(getActivity(), error);
    }
}
