package com.android.suncity.Admin.polls.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPoll;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.polls.adapter.PollsAdapter;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The admin's "Approved Polls" tab: the society's published polls with their vote shares, shown
 * through PollsAdapter.
 */
public class ApprovedPollsFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private Activity activity;
    private SessionManager session;
    private RecyclerView pollList;
    private TextView emptyText;
    private ProgressBar progressBar;
    private final ArrayList<AllPoll> polls = new ArrayList<>();
    private PollsAdapter adapter;

    public ApprovedPollsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_polls_list, container, false);
        session = new SessionManager(activity);
        progressBar = view.findViewById(R.id.mProgressBarView);
        emptyText = view.findViewById(R.id.noText);
        pollList = view.findViewById(R.id.recyclerView);
        pollList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PollsAdapter(activity, polls, getChildFragmentManager());
        pollList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            String url = ApiUrls.adminPollsUrl + session.getSocietyId() + "&token=" + session.getToken();
            RequestManager.getInstance(activity).sendRequest("ApprovedPollsFragment", 0, url, null, this, this);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        polls.clear();
        JSONArray array = response.optJSONArray("all_polls");
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            polls.add(gson.fromJson(array.optJSONObject(i).toString(), AllPoll.class));
        }
        adapter.notifyDataSetChanged();
        pollList.setVisibility(polls.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(polls.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText(R.string.no_data_error);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            ErrorHandler.handleError(activity, error);
        }
    }
}
