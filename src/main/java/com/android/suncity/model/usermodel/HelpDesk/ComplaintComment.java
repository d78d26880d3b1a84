package com.android.suncity.model.usermodel.HelpDesk;

import com.google.gson.annotations.SerializedName;

/**
 * One comment on a complaint, as listed in "complaint_comments".
 */
public class ComplaintComment {

    @SerializedName("id")
    private int id;
    @SerializedName("comment")
    private String comment;
}
