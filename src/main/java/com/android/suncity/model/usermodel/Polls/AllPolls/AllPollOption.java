package com.android.suncity.model.usermodel.Polls.AllPolls;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a poll: its name, its share of the votes in percent and whether the signed-in
 * user voted for it ("true" or "false").
 */
public class AllPollOption {

    @SerializedName("id")
    private int id;
    @SerializedName("poll_id")
    private int pollId;
    @SerializedName("name")
    private String name;
    @SerializedName("vote_share")
    private String voteShare;
    @SerializedName("has_voted")
    private String hasVoted;

    public int getId() {
        return id;
    }

    public int getPollId() {
        return pollId;
    }

    public String getName() {
        return name;
    }

    public String getVoteShare() {
        return voteShare;
    }

    public String getHasVoted() {
        return hasVoted;
    }
}
