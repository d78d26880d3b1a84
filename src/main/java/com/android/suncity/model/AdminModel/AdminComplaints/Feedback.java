package com.android.suncity.model.AdminModel.AdminComplaints;

import com.google.gson.annotations.SerializedName;

/**
 * A resident's feedback on a closed complaint: the rating (1 to 5) and its comment.
 */
public class Feedback {

    @SerializedName("rating")
    private int rating;
    @SerializedName("comment")
    private String comment;

    public int getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }
}
