/*
 * Describes one poll, filled by Gson from the reply's "all_polls" entries. It is not Parcelable,
 * so it stays within the screen that parsed it. Dates, flat and status stay strings as sent. The
 * options carry each one's vote share and whether the user voted for it.
 */
package com.android.suncity.model.usermodel.Polls.AllPolls;

import com.android.suncity.model.userSocieties.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One poll as the server sends it in "all_polls" lists: subject, voting window, author and flat,
 * its review status and its options with their vote shares.
 */
public class AllPoll {

    @SerializedName("id")
    private int id;
    @SerializedName("subject")
    private String subject;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("flat")
    private String flat;
    @SerializedName("status")
    private String status;
    /**
     * The nested "alluser" object is mapped to User by Gson field names, not through User's
     * JSONObject constructor, so missing names here stay null.
     */
    @SerializedName("alluser")
    private User alluser;
    /**
     * Holds the poll's options in the order the reply lists them.
     */
    @SerializedName("all_poll_options")
    private ArrayList<AllPollOption> allPollOptions = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFlat() {
        return flat;
    }

    public String getStatus() {
        return status;
    }

    public User getAlluser() {
        return alluser;
    }

    public ArrayList<AllPollOption> getAllPollOptions() {
        return allPollOptions;
    }
}
