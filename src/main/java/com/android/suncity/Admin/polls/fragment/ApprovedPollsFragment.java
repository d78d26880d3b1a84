/*
 * Loads the society's approved polls on every resume and shows them through PollsAdapter, which
 * receives the inherited items list and the child fragment manager.
 */
package com.android.suncity.Admin.polls.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.ui.RemoteListFragment;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPoll;
import com.android.suncity.polls.adapter.PollsAdapter;
import com.suncity.android.R;

/**
 * The admin's "Approved Polls" tab: the society's published polls with their vote shares, shown
 * through PollsAdapter.
 */
public class ApprovedPollsFragment extends RemoteListFragment<AllPoll> {

    public ApprovedPollsFragment() {
        super("all_polls", AllPoll.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, R.layout.fragment_admin_polls_list, new PollsAdapter(activity, items, getChildFragmentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The society id is appended straight after the base URL, and the token follows as a query
        // parameter.
        loadList("ApprovedPollsFragment", ApiUrls.adminPollsUrl + session.getSocietyId() + "&token=" + session.getToken());
    }
}
