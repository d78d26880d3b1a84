/*
 * Lists the society's polls through the shared PollsAdapter and reloads them on each resume. The
 * create button is never hidden here and opens the poll form. The manage link is shown only when
 * the host is AdminActivity and opens the admin poll screen.
 */
package com.android.suncity.Admin.polls.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.Poll.activity.AdminPollsActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.ResidentUser.Notice.activity.CreatePollsActivity;
import com.android.suncity.core.ui.RemoteListFragment;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPoll;
import com.android.suncity.polls.adapter.PollsAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suncity.android.R;

/**
 * The "Polls" tab of the resident and the admin screens: the society's published polls, where the
 * user votes through PollsAdapter, and a button to create a poll. In the admin screen a second
 * button opens the pending and approved polls for review.
 */
public class PollsFragment extends RemoteListFragment<AllPoll> implements View.OnClickListener {

    public PollsFragment() {
        super("all_polls", AllPoll.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empties the inherited list before the new adapter is built on it, so a rebuilt view
        // starts blank until the onResume load fills it.
        items.clear();
        View view = inflateList(inflater, container, R.layout.fragment_polls, new PollsAdapter(activity, items, getChildFragmentManager()));
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        TextView managePolls = view.findViewById(R.id.mManagePolls);
        managePolls.setOnClickListener(this);
        // The listener is set in both roles, but the link can only be tapped where it is visible,
        // inside AdminActivity.
        managePolls.setVisibility(activity instanceof AdminActivity ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The URL has the same shape as the admin lists: the society id right after the base URL,
        // then the token.
        loadList("PollsFragment", ApiUrls.pollsBySocietyUrl + session.getSocietyId() + "&token=" + session.getToken());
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
