/*
 * Read-only Gson model for one history entry. Its helpDeskDocuments list uses the same key and
 * type as the one in Complaint and starts empty, so an entry without attachments gives an empty
 * list.
 */
package com.android.suncity.model.AdminModel.AdminComplaints;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One entry of a complaint's history: the comment, who wrote it, when, and its attachments.
 */
public class ComplaintLog {

    @SerializedName("log_comment")
    private String logComment;
    @SerializedName("log_by")
    private String logBy;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("help_desk_documents")
    private ArrayList<HelpDeskDocument> helpDeskDocuments = new ArrayList<>();

    public String getLogComment() {
        return logComment;
    }

    public String getLogBy() {
        return logBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<HelpDeskDocument> getHelpDeskDocuments() {
        return helpDeskDocuments;
    }
}
