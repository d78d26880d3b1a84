/*
 * Shows the members of the user's society in a list fetched from the server. onCreateView runs
 * initViews, which builds the views, binds the adapter to the shared societies list and reads the
 * permission index from the stored roles JSON. Each onResume calls loadMembers, which checks the
 * society id, the permission index and the network, then queues a tagged GET. The reply comes back
 * to this fragment as listener: onResponse refills the shared list with Gson-parsed UserSociety
 * objects and notifies the adapter, while onErrorResponse hides the progress bar and hands the
 * error on.
 */
package com.android.suncity.family.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.LockatedApplication;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.requests.ObjectRequest;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.myGroups.UserSociety;
import com.android.suncity.adapters.DirectoryMemberAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the success and the error listener, which is why loadMembers passes this
 * twice when it builds the request.
 */
public class MembersDirectoryFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject> {

    ListView listView;
    ProgressBar progressBar;
    TextView errorMessage;

    private SessionManager userSession;

    /**
     * Owned here and shared by reference with the adapter, so it must be cleared and refilled in
     * place, never replaced, or the adapter would keep showing the old list.
     */
    ArrayList<UserSociety> societies;
    DirectoryMemberAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Holds the string "blank" when the roles carry no matching index, and loadMembers treats that
     * the same as having no society.
     */
    private String permissionIndex;

    /**
     * Only the "blank" marker is checked, so any other index string, whatever its value, lets the
     * request go out. Either marker hides the list and shows not_in_society.
     */
    private void loadMembers() {
        if (!userSession.getSocietyId().equals("blank")) {
            if (!permissionIndex.equals("blank")) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    progressBar.setVisibility(View.VISIBLE);
                    String url = ApiUrls.approvedUserSocietiesUrl + userSession.getSocietyId() + "&token=" + userSession.getToken();

                    requestQueue = RequestManager.getInstance(getActivity()).getRequestQueue();
                    // Volley drops pending requests with this tag, so a reply from an earlier
                    // resume cannot land after a newer one.
                    requestQueue.cancelAll("MembersDirectoryFragment");

                    Request<JSONObject> request = new ObjectRequest(Request.Method.GET, url, null, this, this);
                    // Must match the tag cancelled above, or repeated resumes would stack
                    // requests.
                    request.setTag("MembersDirectoryFragment");
                    requestQueue.add(request);
                } else {
                    // When offline only a toast is shown; the list keeps whatever it showed before
                    // and the progress bar stays hidden.
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            } else {
                listView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.not_in_society);
            }
        } else {
            listView.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(R.string.not_in_society);
        }
    }


    /**
     * Must run before loadMembers, because it sets userSession and permissionIndex. The adapter
     * wraps the same list that onResponse fills, so notifyDataSetChanged there is enough to refresh
     * the view.
     */
    private void initViews(View view) {
        societies = new ArrayList<>();

        userSession = new SessionManager(getActivity());
        progressBar = view.findViewById(R.id.mProgressBarView);
        listView = view.findViewById(R.id.listView);
        errorMessage = view.findViewById(R.id.errorMsg);

        adapter = new DirectoryMemberAdapter(getActivity(), societies);
        listView.setAdapter(adapter);

        if (userSession.getSocietyId() != null && !userSession.getSocietyId().equals("blank")) {
            // Throws if the stored society id is not numeric
            Integer.parseInt(userSession.getSocietyId());
            societies.clear();
        } else {
            listView.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(R.string.not_in_society);
        }

        try {
            permissionIndex = getPermissionIndex();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null)
            ErrorHandler.handleError(getActivity(), error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members_directory, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.trackEvent(getActivity(), "Member Directory List");
        LockatedApplication.getInstance().sendScreenView(getString(R.string.memberDirectory));
        LockatedApplication.getInstance().sendAnalyticsEvent(getString(R.string.memberDirectory), getString(R.string.visited),
                getString(R.string.memberDirectory));
        // Runs on every resume, so coming back to the screen reloads the list.
        loadMembers();
    }

    /**
     * Scans every entry of "permissions", and the last entry whose section is "spree_mysociety"
     * and whose permission object has "index" wins. Example:
     * {"permissions":[{"section":"spree_mysociety","permission":{"index":"true"}}]} gives "true".
     * A null or "blank" roles string, no match, or malformed JSON gives "blank". A matching entry
     * without a "permission" object throws, which ends the scan and keeps the value found so far.
     */
    public String getPermissionIndex() {
        String permissionIndex = "blank";
        if (userSession.getRolesJson() != null && !userSession.getRolesJson().equals("blank")) {
            try {
                JSONObject jsonObject = new JSONObject(userSession.getRolesJson());
                for (int i = 0; i < jsonObject.getJSONArray("permissions").length(); i++) {
                    JSONObject viewObject = jsonObject.getJSONArray("permissions").getJSONObject(i);
                    if (viewObject.has("section") && viewObject.getString("section").equals("spree_mysociety")) {
                        if (viewObject.getJSONObject("permission").has("index")) {
                            permissionIndex = viewObject.getJSONObject("permission").getString("index");
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return permissionIndex;
    }

    @Override
    public void onResponse(JSONObject response) {
        // INVISIBLE here, unlike GONE in onErrorResponse, hides the bar but keeps its layout
        // space.
        progressBar.setVisibility(View.INVISIBLE);

        // A null activity means the fragment is detached, so the views are left alone.
        if (getActivity() != null) {
            if (response != null && response.length() > 0) {
                try {
                    // A reply without "user_societies" throws and is only logged, leaving the list
                    // unchanged.
                    if (response.getJSONArray("user_societies").length() > 0) {
                        JSONArray jsonArray = response.getJSONArray("user_societies");
                        // Cleared before filling so a new response is not appended to members from
                        // an earlier one.
                        societies.clear();
                        listView.setVisibility(View.VISIBLE);
                        errorMessage.setVisibility(View.GONE);
                        Gson gsonParser = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into a JSON string so Gson can map it
                            // onto UserSociety.
                            UserSociety member = gsonParser.fromJson(jsonArray.getJSONObject(i).toString(),
                                    UserSociety.class);
                            societies.add(member);

                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        errorMessage.setVisibility(View.VISIBLE);
                        errorMessage.setText(R.string.no_data_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                listView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.no_data_error);
            }
        }
    }
}
