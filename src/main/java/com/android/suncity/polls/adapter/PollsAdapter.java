/*
 * Shows a list of polls in a RecyclerView, each row with its subject, poster, flat, dates and up
 * to four options with vote shares, and lets the user vote by tapping an option number. Binding
 * fills each row and uses hasVoted to choose between the options panel and the already-voted
 * panel. A tap goes through onClick, which reads the row position from the view tag and passes it
 * with the option index to votePollOption, which posts the vote. The adapter is also the Volley
 * listener for that request, and the shared clicked flag allows only one pending vote across all
 * rows.
 */
package com.android.suncity.polls.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPoll;
import com.android.suncity.model.usermodel.Polls.AllPolls.AllPollOption;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.PollViewHolder> implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Used to inflate rows, read string resources, check the network, show toasts and start the
     * activity after a vote.
     */
    Context context;
    private final ArrayList<AllPoll> polls;
    /**
     * Singleton session cache, fetched once in the constructor.
     */
    SessionCache pollManager;
    // set while a vote request is pending; further option clicks are ignored meanwhile
    private boolean clicked = false;
    /**
     * Holds the result of hasVoted and is reset to false at the start of each bind. hasVoted only
     * ever sets it to true, so a call made outside onBindViewHolder can return a true left over
     * from an earlier row.
     */
    private boolean alreadyVoted;


    public PollsAdapter(Context context, ArrayList<AllPoll> polls, FragmentManager supportFragmentManager) {
        this.context = context;
        this.polls = polls;
        pollManager = SessionCache.getInstance();

        pollManager.getAccountData();
    }

    /**
     * adapterPosition indexes polls, and i indexes that poll's options; onClick passes 0 to 3. For
     * example, tapping the second option in row 3 calls votePollOption(3, 1), which sends the poll
     * id and id of option 1 of poll 3.
     */
    private void votePollOption(int adapterPosition, int i) {
        String generalCountRegisteredUrl;
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);

        // When offline, no request goes out, so nothing will call back to clear clicked. The else
        // branch clears it itself.
        if (isConnected == true) {

            SessionManager sessionManager = new SessionManager(context);
            // The session token is appended straight after the votes URL to form the request
            // address.
            generalCountRegisteredUrl = ApiUrls.pollVotesUrl + sessionManager.getToken();

            RequestManager requestManager = RequestManager.getInstance(context);
            JSONObject pollObject = new JSONObject();
            // adding body
            try {
                // Both values come from the same option object. If a put throws, the error is
                // printed and the request is still sent with whatever fields were set.
                pollObject.put("poll_id", polls.get(adapterPosition).getAllPollOptions().get(i).getPollId());
                pollObject.put("poll_option_id", polls.get(adapterPosition).getAllPollOptions().get(i).getId());

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // posting the vote
            requestManager.sendRequest("PollOption", Request.Method.POST, generalCountRegisteredUrl, pollObject, PollsAdapter.this, PollsAdapter.this);

        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
            // Clearing the flag lets the user tap an option again once connectivity returns.
            clicked = false;
        }
    }

    /**
     * A failed request clears the pending flag so another option can be tapped, then hands the
     * error to ErrorHandler when a context is present.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        clicked = false;
        if (context != null)
            ErrorHandler.handleError(context, error);

    }

    /**
     * Walks the poll's options and parses each non-null hasVoted string with Boolean.parseBoolean,
     * so only "true" in any letter case counts. Once one option sets the flag, later options are
     * skipped. With a null or empty option list, it returns the field's value unchanged.
     */
    public boolean hasVoted(AllPoll poll) {
        if (poll.getAllPollOptions() != null && poll.getAllPollOptions().size() > 0) {

            ArrayList<AllPollOption> allPollOption = poll.getAllPollOptions();
            for (int i = 0; i < allPollOption.size(); i++) {
                if (!alreadyVoted) {
                    if (allPollOption.get(i).getHasVoted() != null) {
                        alreadyVoted = Boolean.parseBoolean(allPollOption.get(i).getHasVoted());
                    }
                }
            }
        }
        return alreadyVoted;
    }

    /**
     * Prefixes the option name with a string resource picked by the 1-based number, with nothing
     * added between them. Numbers 1 to 4 pick their own resource, and any other number falls back
     * to the prefix used for 1. For example, option 3 with name "Yes" gives the three resource
     * followed directly by "Yes".
     */
    public String optionLabel(Context context, int option, String OptionName) {
        String label;
        if (option == 1) {
            label = context.getResources().getString(R.string.one) + OptionName;
        } else if (option == 2) {
            label = context.getResources().getString(R.string.two) + OptionName;
        } else if (option == 3) {
            label = context.getResources().getString(R.string.three) + OptionName;
        } else if (option == 4) {
            label = context.getResources().getString(R.string.four) + OptionName;
        } else {
            label = context.getResources().getString(R.string.one) + OptionName;
        }
        return label;
    }

    @Override
    public void onBindViewHolder(PollViewHolder holder, int position) {
        // Must be reset before hasVoted runs below, otherwise a true from a previously bound row
        // would carry over.
        alreadyVoted = false;
        holder.subjectText.setText(polls.get(position).getSubject());
        // Missing author, flat or dates fall back to fixed placeholder text instead of leaving the
        // recycled view's old value.
        if (polls.get(position).getAlluser() != null) {
            String completeName = polls.get(position).getAlluser().getFirstname() + " " + polls.get(position).getAlluser().getLastname();
            holder.postedBy.setText(completeName);
        } else {
            holder.postedBy.setText("No Name");
        }
        if (polls.get(position).getFlat() != null) {
            holder.flatNo.setText(polls.get(position).getFlat());
        } else {
            holder.flatNo.setText("No Flat");
        }
        if (polls.get(position).getCreatedAt() != null) {
            holder.createdAt.setText(AppUtils.formatDateShortWithTime(polls.get(position).getCreatedAt()));
        } else {
            holder.createdAt.setText("No Date");
        }
        if (polls.get(position).getStart() != null) {
            holder.startDateTime.setText(AppUtils.formatDateShortWithTime(polls.get(position).getStart()));
        } else {
            holder.startDateTime.setText("No Date");
        }
        if (polls.get(position).getEnd() != null) {
            holder.endDateTime.setText(AppUtils.formatDateShortWithTime(polls.get(position).getEnd()));
        } else {
            holder.endDateTime.setText("No Date");
        }


        // Branches on the option count. Every branch sets visibility on all twelve option views
        // because holders are recycled, so a row with fewer options must hide views a previous
        // binding showed. For example, with two options the first two choice, vote and option
        // views are shown and the third and fourth are set to GONE.
        if (polls.get(position).getAllPollOptions().size() == 1) {

            holder.firstChoice.setVisibility(View.VISIBLE);
            holder.secondChoice.setVisibility(View.GONE);
            holder.thirdChoice.setVisibility(View.GONE);
            holder.fourthChoice.setVisibility(View.GONE);
            holder.firstVote.setVisibility(View.VISIBLE);
            holder.secondVote.setVisibility(View.GONE);
            holder.thirdVote.setVisibility(View.GONE);
            holder.fourthVote.setVisibility(View.GONE);
            holder.firstOption.setVisibility(View.VISIBLE);
            holder.secondOption.setVisibility(View.GONE);
            holder.thirdOption.setVisibility(View.GONE);
            holder.fourthOption.setVisibility(View.GONE);


            // Vote share is shown as the raw getVoteShare value followed by a percent sign.
            holder.firstVote.setText(polls.get(position).getAllPollOptions().get(0).getVoteShare() + "%");


            holder.firstChoice.setText(optionLabel(context, 1, polls.get(position).getAllPollOptions().get(0).getName()));
            // The option button text is 1-based, while onClick maps each button to a 0-based
            // option index.
            holder.firstOption.setText("1");


        } else if (polls.get(position).getAllPollOptions().size() == 2) {

            holder.firstChoice.setVisibility(View.VISIBLE);
            holder.secondChoice.setVisibility(View.VISIBLE);
            holder.thirdChoice.setVisibility(View.GONE);
            holder.fourthChoice.setVisibility(View.GONE);
            holder.firstVote.setVisibility(View.VISIBLE);
            holder.secondVote.setVisibility(View.VISIBLE);
            holder.thirdVote.setVisibility(View.GONE);
            holder.fourthVote.setVisibility(View.GONE);
            holder.firstOption.setVisibility(View.VISIBLE);
            holder.secondOption.setVisibility(View.VISIBLE);
            holder.thirdOption.setVisibility(View.GONE);
            holder.fourthOption.setVisibility(View.GONE);


            holder.firstVote.setText(polls.get(position).getAllPollOptions().get(0).getVoteShare() + "%");
            holder.secondVote.setText(polls.get(position).getAllPollOptions().get(1).getVoteShare() + "%");

            holder.firstChoice.setText(optionLabel(context, 1, polls.get(position).getAllPollOptions().get(0).getName()));
            holder.secondChoice.setText(optionLabel(context, 2, polls.get(position).getAllPollOptions().get(1).getName()));

            holder.firstOption.setText("1");
            holder.secondOption.setText("2");

        } else if (polls.get(position).getAllPollOptions().size() == 3) {


            holder.firstChoice.setVisibility(View.VISIBLE);
            holder.secondChoice.setVisibility(View.VISIBLE);
            holder.thirdChoice.setVisibility(View.VISIBLE);
            holder.fourthChoice.setVisibility(View.GONE);
            holder.firstVote.setVisibility(View.VISIBLE);
            holder.secondVote.setVisibility(View.VISIBLE);
            holder.thirdVote.setVisibility(View.VISIBLE);
            holder.fourthVote.setVisibility(View.GONE);
            holder.firstOption.setVisibility(View.VISIBLE);
            holder.secondOption.setVisibility(View.VISIBLE);
            holder.thirdOption.setVisibility(View.VISIBLE);
            holder.fourthOption.setVisibility(View.GONE);


            holder.firstVote.setText(polls.get(position).getAllPollOptions().get(0).getVoteShare() + "%");
            holder.secondVote.setText(polls.get(position).getAllPollOptions().get(1).getVoteShare() + "%");
            holder.thirdVote.setText(polls.get(position).getAllPollOptions().get(2).getVoteShare() + "%");

            holder.firstChoice.setText(optionLabel(context, 1, polls.get(position).getAllPollOptions().get(0).getName()));
            holder.secondChoice.setText(optionLabel(context, 2, polls.get(position).getAllPollOptions().get(1).getName()));
            holder.thirdChoice.setText(optionLabel(context, 3, polls.get(position).getAllPollOptions().get(2).getName()));

            holder.firstOption.setText("1");
            holder.secondOption.setText("2");
            holder.thirdOption.setText("3");


        } else if (polls.get(position).getAllPollOptions().size() == 4) {


            holder.firstChoice.setVisibility(View.VISIBLE);
            holder.secondChoice.setVisibility(View.VISIBLE);
            holder.thirdChoice.setVisibility(View.VISIBLE);
            holder.fourthChoice.setVisibility(View.VISIBLE);
            holder.firstVote.setVisibility(View.VISIBLE);
            holder.secondVote.setVisibility(View.VISIBLE);
            holder.thirdVote.setVisibility(View.VISIBLE);
            holder.fourthVote.setVisibility(View.VISIBLE);
            holder.firstOption.setVisibility(View.VISIBLE);
            holder.secondOption.setVisibility(View.VISIBLE);
            holder.thirdOption.setVisibility(View.VISIBLE);
            holder.fourthOption.setVisibility(View.VISIBLE);


            holder.firstChoice.setText(optionLabel(context, 1, polls.get(position).getAllPollOptions().get(0).getName()));
            holder.secondChoice.setText(optionLabel(context, 2, polls.get(position).getAllPollOptions().get(1).getName()));
            holder.thirdChoice.setText(optionLabel(context, 3, polls.get(position).getAllPollOptions().get(2).getName()));
            holder.fourthChoice.setText(optionLabel(context, 4, polls.get(position).getAllPollOptions().get(3).getName()));

            holder.firstVote.setText(polls.get(position).getAllPollOptions().get(0).getVoteShare() + "%");
            holder.secondVote.setText(polls.get(position).getAllPollOptions().get(1).getVoteShare() + "%");
            holder.thirdVote.setText(polls.get(position).getAllPollOptions().get(2).getVoteShare() + "%");
            holder.fourthVote.setText(polls.get(position).getAllPollOptions().get(3).getVoteShare() + "%");

            holder.firstOption.setText("1");
            holder.secondOption.setText("2");
            holder.thirdOption.setText("3");
            holder.fourthOption.setText("4");

        } else if (polls.get(position).getAllPollOptions().size() == 0) {
            holder.firstChoice.setVisibility(View.GONE);
            holder.secondChoice.setVisibility(View.GONE);
            holder.thirdChoice.setVisibility(View.GONE);
            holder.fourthChoice.setVisibility(View.GONE);
            holder.firstVote.setVisibility(View.GONE);
            holder.secondVote.setVisibility(View.GONE);
            holder.thirdVote.setVisibility(View.GONE);
            holder.fourthVote.setVisibility(View.GONE);
            holder.firstOption.setVisibility(View.GONE);
            holder.secondOption.setVisibility(View.GONE);
            holder.thirdOption.setVisibility(View.GONE);
            holder.fourthOption.setVisibility(View.GONE);
        }
        // A voted poll hides the tappable option numbers and shows the already-voted panel
        // instead.
        if (hasVoted(polls.get(position))) {
            holder.optionsLinear.setVisibility(View.GONE);
            holder.alreadyVotedLinear.setVisibility(View.VISIBLE);
        } else {
            holder.optionsLinear.setVisibility(View.VISIBLE);
            holder.alreadyVotedLinear.setVisibility(View.GONE);
        }


        // All four buttons share this adapter as their listener, and onClick tells them apart by
        // view id.
        holder.firstOption.setOnClickListener(this);
        holder.secondOption.setOnClickListener(this);
        holder.thirdOption.setOnClickListener(this);
        holder.fourthOption.setOnClickListener(this);

        // Each button stores the position it was bound at, and onClick casts it back to Integer to
        // find the poll. The value only changes on the next bind.
        holder.firstOption.setTag(position);
        holder.secondOption.setTag(position);
        holder.thirdOption.setTag(position);
        holder.fourthOption.setTag(position);

    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    @Override
    public PollsAdapter.PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.polls_parent_view, parent, false);
        return new PollViewHolder(itemView);
    }

    /**
     * Only the presence of an "id" key is checked. When it is present, MySocietyActivity is
     * started with CLEAR_TOP and with extras naming the Polls module at item position 0. clicked
     * is not cleared on this path.
     */
    @Override
    public void onResponse(JSONObject response) {
        // a saved vote comes back with an id; reopen the polls module
        if (response.has("id")) {
            Intent intent1 = new Intent(context, MySocietyActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("crmItemPosition", 0);
            intent1.putExtra("moduleName", "Polls");
            context.startActivity(intent1);

        }
    }


    /**
     * The count comes from the list passed to the constructor, which is held by reference.
     */
    @Override
    public int getItemCount() {
        return polls.size();
    }

    /**
     * Each case sets clicked before sending, so a second tap on any row is ignored until an error
     * or the offline path clears it. Views with other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstOption:
                if (!clicked) {
                    // The flag is set before sending and cleared again if no request goes out
                    // or the request fails.
                    clicked = true;
                    votePollOption((Integer) v.getTag(), 0);
                }
                break;
            case R.id.secondOption:
                if (!clicked) {
                    clicked = true;
                    votePollOption((Integer) v.getTag(), 1);
                }
                break;
            case R.id.thirdOption:
                if (!clicked) {
                    clicked = true;
                    votePollOption((Integer) v.getTag(), 2);
                }
                break;
            case R.id.fourthOption:
                if (!clicked) {
                    clicked = true;
                    votePollOption((Integer) v.getTag(), 3);
                }
                break;
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up every row view once per inflated row so that binding only sets text and visibility.
     */
    class PollViewHolder extends RecyclerView.ViewHolder {
        TextView firstChoice, secondChoice, thirdChoice, fourthChoice;
        TextView firstVote, secondVote, thirdVote, fourthVote;
        TextView postedBy, flatNo, createdAt, subjectText;
        TextView firstOption, secondOption, thirdOption, fourthOption, startDateTime, endDateTime;
        LinearLayout optionsLinear, alreadyVotedLinear;

        PollViewHolder(View itemView) {
            super(itemView);

            firstChoice = (TextView) itemView.findViewById(R.id.firstChoice);
            secondChoice = (TextView) itemView.findViewById(R.id.secondChoice);
            thirdChoice = (TextView) itemView.findViewById(R.id.thirdChoice);
            fourthChoice = (TextView) itemView.findViewById(R.id.fourthChoice);
            firstVote = (TextView) itemView.findViewById(R.id.firstVote);
            secondVote = (TextView) itemView.findViewById(R.id.secondVote);
            thirdVote = (TextView) itemView.findViewById(R.id.thirdVote);
            fourthVote = (TextView) itemView.findViewById(R.id.fourthVote);
            postedBy = (TextView) itemView.findViewById(R.id.mPostedBy);
            flatNo = (TextView) itemView.findViewById(R.id.mFlatNo);
            createdAt = (TextView) itemView.findViewById(R.id.mCreatedAt);

            subjectText = (TextView) itemView.findViewById(R.id.subjectText);
            firstOption = (TextView) itemView.findViewById(R.id.firstOption);
            secondOption = (TextView) itemView.findViewById(R.id.secondOption);
            thirdOption = (TextView) itemView.findViewById(R.id.thirdOption);
            fourthOption = (TextView) itemView.findViewById(R.id.fourthOption);
            TextView alreadyVotedText = (TextView) itemView.findViewById(R.id.alreadyVoted);
            startDateTime = (TextView) itemView.findViewById(R.id.mStartDateTime);
            endDateTime = (TextView) itemView.findViewById(R.id.mEndDateTime);

            // These two panels are toggled against each other on every bind, according to
            // hasVoted.
            optionsLinear = (LinearLayout) itemView.findViewById(R.id.optionsLinear);
            alreadyVotedLinear = (LinearLayout) itemView.findViewById(R.id.alreadyVotedLinear);


        }
    }
}
