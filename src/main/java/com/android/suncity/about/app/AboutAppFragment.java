package com.android.suncity.about.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
 * The admin pager's default page: the app's version and the society the admin manages, as the
 * backend holds it.
 */
public class AboutAppFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private TextView titleText, descriptionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        titleText = rootView.findViewById(R.id.aboutTitle);
        descriptionText = rootView.findViewById(R.id.aboutDescription);
        TextView versionText = rootView.findViewById(R.id.aboutVersion);
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.about_app_version, versionName));
            versionText.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SessionManager session = new SessionManager(getActivity());
            String url = ApiUrls.societyDetailUrl + session.getSocietyId() + ".json?token=" + session.getToken();
            RequestManager.getInstance(getActivity()).sendRequest("ABOUT_APP", 0, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
        return rootView;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        titleText.setText(response.optString("building_name"));
        descriptionText.setText(response.optString("about_us"));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(getActivity(), error);
    }
}
