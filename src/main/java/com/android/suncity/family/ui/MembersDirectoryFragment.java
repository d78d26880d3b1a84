package com.android.suncity.family.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import c.a.a.n;
import c.a.a.o;
import c.a.a.p;
import c.a.a.u;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.LockatedApplication;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.requests.ErrorHandler;
import com.android.suncity.core.requests.ObjectRequest;
import com.android.suncity.core.requests.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.Directory.MembersDirectory.UserSociety;
import com.android.suncity.adapters.DirectoryMemberAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import c.d.d.e_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the approved members of the user's society. The fragment is both listeners for its
 * request, so one instance gets the member list or the error.
 */
public class MembersDirectoryFragment extends Fragment implements p.a_2, p.b_2<JSONObject> {

    ListView listView;
    ProgressBar progressBar;
    TextView errorMessage;

    private SessionManager userSession;

    ArrayList<UserSociety> societies;
    DirectoryMemberAdapter adapter;
    private o requestQueue;
    private String permissionIndex;

    /**
     * Requests members only when the session has a society id and permissionIndex is set. The
     * string "blank" marks either one as unset, and both cases show the same not_in_society
     * message. Offline, only a toast is shown and the current list stays.
     */
    private void loadMembers() {
        if (!userSession.getSocietyId().equals("blank")) {
            if (!permissionIndex.equals("blank")) {
                if (NetworkUtils.isNetworkAvailable(A())) {
                    progressBar.setVisibility(View.VISIBLE);
                    String url = ApiUrls.APPROVED_USER_SOCIETIES_URL + userSession.getSocietyId() + "&token=" + userSession.getToken();

                    requestQueue = RequestManager.getInstance(A()).getRequestQueue();

                    n<JSONObject> request = new ObjectRequest(0, url, null, this, this);
                    request.U("MembersDirectoryFragment");
                    requestQueue.a(request);
                } else {
                    AppUtils.showToast(A(), A().getResources().getString(R.string.internet_connection_error));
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
     * wraps the same list that q fills, so notifyDataSetChanged there is enough to refresh the
     * view.
     */
    private void initViews(View view) {
        societies = new ArrayList<>();

        userSession = new SessionManager(A());
        progressBar = view.findViewById(R.id.mProgressBarView);
        listView = view.findViewById(R.id.listView);
        errorMessage = view.findViewById(R.id.errorMsg);

        adapter = new DirectoryMemberAdapter(A(), societies);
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
    public void C(u error) {
        progressBar.setVisibility(View.GONE);

        if (A() != null)
            ErrorHandler.handleError(A(), error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members_directory, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void V0() {
        super.V0();
        AppUtils.trackEvent(A(), "Member Directory List");
        LockatedApplication.getInstance().sendScreenView(g0(R.string.memberDirectory));
        LockatedApplication.getInstance().sendAnalyticsEvent(g0(R.string.memberDirectory), g0(R.string.visited),
                g0(R.string.memberDirectory));
        // Cleared before each load so a new response is not appended to members from an earlier
        // one.
        societies.clear();
        loadMembers();
    }

    /**
     * Returns permission.index of the permissions entry whose section is "spree_mysociety". A
     * later matching entry overrides an earlier one. Returns "blank" when permissions are null or
     * "blank" or no entry matches. On a JSONException it returns whatever was found before the
     * error.
     */
    public String getPermissionIndex() {
        String permissionIndex = "blank";
        if (userSession.getPermissions() != null && !userSession.getPermissions().equals("blank")) {
            try {
                JSONObject jsonObject = new JSONObject(userSession.getPermissions());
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
    public void q(JSONObject response) {
        progressBar.setVisibility(View.INVISIBLE);

        if (A() != null) {
            // An empty object or an empty user_societies array shows no_data_error. A missing
            // user_societies key throws and leaves the views as they were.
            if (response != null && response.length() > 0) {
                try {
                    if (response.getJSONArray("user_societies").length() > 0) {
                        JSONArray jsonArray = response.getJSONArray("user_societies");
                        e_2 gsonParser = new e_2();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserSociety member = gsonParser.i(jsonArray.getJSONObject(i).toString(),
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
