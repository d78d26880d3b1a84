/*
 * Lists pending polls from the server and lets the admin publish or deny each one with a GET
 * request. loadPolls runs on every resume and again after each successful review, so the list
 * tracks what is still pending. The inner adapter builds rows from the inherited items list, and
 * each row's buttons call reviewPoll with the poll's id and an action word.
 */
package com.android.suncity.Admin.polls.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.ui.RemoteListFragment;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPoll;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONObject;

/**
 * The admin's "Pending Polls" tab: polls waiting for review, each with Publish and Deny. A
 * published poll moves to the approved tab and the residents' list; a denied one is dropped.
 */
public class PendingPollsFragment extends RemoteListFragment<AllPoll> {

    public PendingPollsFragment() {
        super("all_polls", AllPoll.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, R.layout.fragment_admin_polls_list, new PendingPollAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPolls();
    }

    private void loadPolls() {
        // The society id follows the base URL directly, and the token comes after it as a query
        // parameter.
        loadList("PendingPollsFragment", ApiUrls.pendingPollsUrl + session.getSocietyId() + "&token=" + session.getToken());
    }

    /**
     * action is "publish" or "deny"; either reply reloads the pending list.
     */
    private void reviewPoll(int pollId, String action) {
        // With no network, only a toast appears and the list stays as it is.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            // Any action other than publish goes to the deny URL. For example, publishing poll 7
            // requests publishPollsUrl followed by 7 and then the token.
            String url = (action.equals("publish") ? ApiUrls.publishPollsUrl : ApiUrls.denyPollsUrl) + pollId
                    + "&token=" + session.getToken();
            RequestManager.getInstance(activity).sendRequest("PollReview", Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The reply can arrive after the fragment has been removed. isAdded then skips
                    // the toast and the reload, so nothing runs against a detached fragment.
                    if (isAdded()) {
                        AppUtils.showToast(activity, action.equals("publish") ? "Poll Published" : "Poll Denied");
                        loadPolls();
                    }
                }
            }, this);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.internet_connection_error));
        }
    }

    private class PendingPollAdapter extends RecyclerView.Adapter<PendingPollAdapter.PollHolder> {

        @Override
        public PollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PollHolder(LayoutInflater.from(activity).inflate(R.layout.item_pending_poll, parent, false));
        }

        @Override
        public void onBindViewHolder(PollHolder holder, int position) {
            final AllPoll poll = items.get(position);
            holder.subjectText.setText(poll.getSubject());
            // When no user is attached, the row shows No Name instead of first and last name.
            holder.postedBy.setText(poll.getAlluser() != null
                    ? poll.getAlluser().getFirstname() + " " + poll.getAlluser().getLastname() : "No Name");
            StringBuilder options = new StringBuilder();
            // Options are numbered from 1 in server order, one per line. For example, options Yes
            // and No build "1. Yes", a newline, "2. No", a newline, and trim then removes the
            // final newline.
            for (int i = 0; i < poll.getAllPollOptions().size(); i++) {
                options.append(i + 1).append(". ").append(poll.getAllPollOptions().get(i).getName()).append("\n");
            }
            holder.optionsText.setText(options.toString().trim());
            // Both listeners are set again on every bind, so a recycled holder acts on the poll it
            // shows now.
            holder.publishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reviewPoll(poll.getId(), "publish");
                }
            });
            holder.denyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reviewPoll(poll.getId(), "deny");
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class PollHolder extends RecyclerView.ViewHolder {
            TextView subjectText, postedBy, optionsText, publishText, denyText;

            PollHolder(View itemView) {
                super(itemView);
                subjectText = itemView.findViewById(R.id.subjectText);
                postedBy = itemView.findViewById(R.id.mPostedBy);
                optionsText = itemView.findViewById(R.id.mPollOptions);
                publishText = itemView.findViewById(R.id.mPublish);
                denyText = itemView.findViewById(R.id.mDeny);
            }
        }
    }
}
