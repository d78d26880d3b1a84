package com.android.suncity.features.committee;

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
 * The "Committee" tab: the committee members of the user's society, one row each.
 */
public class CommitteeFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout memberList;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        memberList = rootView.findViewById(R.id.tabListContainer);
        emptyText = rootView.findViewById(R.id.tabListEmpty);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SessionManager session = new SessionManager(getActivity());
            String url = ApiUrls.committeeMembersUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
            RequestManager.getInstance(getActivity()).sendRequest("COMMITTEE", 0, url, null, this, this);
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
        JSONArray members = response.optJSONArray("committee_members");
        memberList.removeAllViews();
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, memberList, false);
            row.setText(member.optString("name") + "\n" + member.optString("designation") + "  "
                    + member.optString("flat") + "  " + member.optString("mobile"));
            memberList.addView(row);
        }
        emptyText.setVisibility(memberList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(getActivity(), error);
    }
}
