package com.android.suncity.Admin.polls.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.Poll.activity.AdminPollsActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Notice.activity.CreatePollsActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPoll;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.polls.adapter.PollsAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Polls" tab of the resident and the admin screens: the society's published polls, where the
 * user votes through PollsAdapter, and a button to create a poll. In the admin screen a second
 * button opens the pending and approved polls for review.
 */
public class PollsFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    private Activity activity;
    private SessionManager session;
    private RecyclerView pollList;
    private TextView emptyText;
    private ProgressBar progressBar;
    private ArrayList<AllPoll> polls;
    private PollsAdapter adapter;

    public PollsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_polls, container, false);
        session = new SessionManager(activity);
        polls = new ArrayList<>();
        progressBar = view.findViewById(R.id.mProgressBarView);
        emptyText = view.findViewById(R.id.noText);
        pollList = view.findViewById(R.id.recyclerView);
        pollList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PollsAdapter(activity, polls, getChildFragmentManager());
        pollList.setAdapter(adapter);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        TextView managePolls = view.findViewById(R.id.mManagePolls);
        managePolls.setOnClickListener(this);
        managePolls.setVisibility(activity instanceof AdminActivity ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPolls();
    }

    private void loadPolls() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            String url = ApiUrls.pollsBySocietyUrl + session.getSocietyId() + "&token=" + session.getToken();
            RequestManager.getInstance(activity).sendRequest("PollsFragment", 0, url, null, this, this);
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            startActivity(new Intent(activity, CreatePollsActivity.class));
        } else if (view.getId() == R.id.mManagePolls) {
            Intent intent = new Intent(activity, AdminPollsActivity.class);
            intent.putExtra("AdminPollsActivity", 0);
            startActivity(intent);
        }
    }
}
