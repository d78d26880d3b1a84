/*
 * Lists the society's members in one state, in a ListView fed from the members list. onResume
 * calls loadMembers, whose GET reply reaches onResponse; that refills members and shows either the
 * list or the empty text. The fragment is both the success and error listener for that request. An
 * Approve or Reject tap calls changeState, a PUT whose own listener reloads the list and whose
 * errors go to the shared onErrorResponse. Replies that arrive once the fragment has no activity
 * are dropped.
 */
package com.android.suncity.Admin.ManageUser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The society's members in one state ("state": pending, approved or rejected). A pending member
 * has Approve and Reject buttons; either changes the member's state on the server and reloads.
 */
public class UserSocietyListFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private ListView listView;
    private TextView errorText;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    /**
     * Read once in onCreateView; defaults to pending when there are no arguments or no 'state'
     * key.
     */
    private String state;
    /**
     * Shared by onResponse, which refills it, and MemberAdapter, which reads it directly; it is
     * final, so the adapter always sees the same list object.
     */
    private final ArrayList<JSONObject> members = new ArrayList<>();
    private MemberAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_society_list, container, false);
        listView = view.findViewById(R.id.mListView);
        errorText = view.findViewById(R.id.mTxtError);
        progressBar = view.findViewById(R.id.mProgressBarView);
        sessionManager = new SessionManager(getActivity());
        state = getArguments() == null ? "pending" : getArguments().getString("state", "pending");
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list each time the fragment resumes, e.g. after
        // returning from another screen.
        loadMembers();
    }

    private void loadMembers() {
        String societyId = sessionManager.getSocietyId();
        String url;
        // approved and rejected have their own URLs; any other state uses the general list
        // filtered by status_eq=pending.
        if ("approved".equals(state)) {
            url = ApiUrls.approvedUserSocietiesUrl + societyId + "&token=" + sessionManager.getToken();
        } else if ("rejected".equals(state)) {
            url = ApiUrls.rejectedUserSocietiesUrl + societyId + "&token=" + sessionManager.getToken();
        } else {
            url = ApiUrls.userSocietiesUrl + societyId + "&token=" + sessionManager.getToken() + "&q[status_eq]=pending";
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            // The tag includes the state, so each tab's request carries its own tag.
            RequestManager.getInstance(getActivity()).sendRequest("UserSocietyList_" + state, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_connection_error));
        }
    }

    private void changeState(JSONObject member, final String newState) {
        // The member record's id goes into the path; a record with no id gives 0 from optInt.
        String url = ApiUrls.userSocietiesDetailUrl + member.optInt("id") + ".json?token=" + sessionManager.getToken();
        JSONObject body = new JSONObject();
        try {
            body.put("user_society", new JSONObject().put("status", newState));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        // Failures go to this fragment's onErrorResponse, which hides the spinner and hands the
        // error to ErrorHandler.
        RequestManager.getInstance(getActivity()).sendRequest("UserSocietyState", Request.Method.PUT, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has left its activity;
                        // getActivity() is then null and there is no context for the toast.
                        if (getActivity() == null) {
                            return;
                        }
                        // Any state but approved is reported as a rejection; only the two row
                        // buttons call this, with approved or rejected.
                        AppUtils.showToast(getActivity(), "approved".equals(newState) ? "Member approved" : "Member rejected");
                        loadMembers();
                    }
                }, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // Cleared before refilling so a reload replaces the rows rather than appending to them; a
        // reply without user_societies leaves the list empty and shows the error text.
        members.clear();
        JSONArray list = response.optJSONArray("user_societies");
        for (int i = 0; list != null && i < list.length(); i++) {
            members.add(list.optJSONObject(i));
        }
        adapter.notifyDataSetChanged();
        // Exactly one of the empty text and the list is visible at a time.
        errorText.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ErrorHandler.handleError(getActivity(), error);
    }

    /**
     * Joins first and last name from the nested user object; trim drops the space when one is
     * missing, e.g. first 'A' and last '' give 'A'. No user object gives an empty name.
     */
    private static String nameOf(JSONObject member) {
        JSONObject user = member.optJSONObject("user");
        if (user == null) {
            return "";
        }
        return (user.optString("firstname") + " " + user.optString("lastname")).trim();
    }

    /**
     * society_flat is used before user_flat, each with its own key names, e.g. block_no B and
     * flat_no 12 give 'B-12'; with neither object the flat line is empty.
     */
    private static String flatOf(JSONObject member) {
        JSONObject flat = member.optJSONObject("society_flat");
        if (flat != null) {
            return flat.optString("block_no") + "-" + flat.optString("flat_no");
        }
        flat = member.optJSONObject("user_flat");
        if (flat != null) {
            return flat.optString("block") + "-" + flat.optString("flat");
        }
        return "";
    }

    /**
     * Reads members directly, so a notifyDataSetChanged after each refill is all it needs.
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The server id serves as the row id; an entry without an id gives 0.
            return members.get(position).optInt("id");
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row keeps its inflated views, and every text, visibility and listener is
            // set again below, so nothing from the previous member remains.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_society, parent, false);
            }
            final JSONObject member = members.get(position);
            ((TextView) view.findViewById(R.id.mTxtMemberName)).setText(nameOf(member));
            ((TextView) view.findViewById(R.id.mTxtMemberFlat)).setText(flatOf(member));
            Button approve = view.findViewById(R.id.mBtnApprove);
            Button reject = view.findViewById(R.id.mBtnReject);
            // Only the pending tab offers the buttons; approved and rejected rows show just a name
            // and a flat.
            int visibility = "pending".equals(state) ? View.VISIBLE : View.GONE;
            approve.setVisibility(visibility);
            reject.setVisibility(visibility);
            // Each listener captures this row's member, replacing the one a recycled view held
            // before.
            approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(member, "approved");
                }
            });
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(member, "rejected");
                }
            });
            return view;
        }
    }
}
