package com.android.suncity.features.quickcall.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Quick Call" tab (society and admin pagers): the society's quick-call numbers; a tap opens the
 * dialer with the number.
 */
public class QuickCallFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout callList;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        callList = rootView.findViewById(R.id.tabListContainer);
        emptyText = rootView.findViewById(R.id.tabListEmpty);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SessionManager session = new SessionManager(getActivity());
            String url = ApiUrls.quickCallIconListingUrl + ".json?token=" + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
            RequestManager.getInstance(getActivity()).sendRequest("QUICK_CALL", 0, url, null, this, this);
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
        JSONArray quickCalls = response.optJSONArray("quick_calls");
        callList.removeAllViews();
        for (int i = 0; quickCalls != null && i < quickCalls.length(); i++) {
            final JSONObject quickCall = quickCalls.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, callList, false);
            row.setText(quickCall.optString("name") + "\n" + quickCall.optString("number"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + quickCall.optString("number"))));
                }
            });
            callList.addView(row);
        }
        emptyText.setVisibility(callList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(getActivity(), error);
    }
}
