/*
 * Read-only Gson model for one complaint with no setters, so its values change only by parsing a
 * new reply. Status, priority, state and timestamps stay as the server's raw strings, with no
 * enums or date parsing here. The three nested lists start empty, so a reply without those keys
 * gives empty lists rather than null. Field names come only from @SerializedName, and no @Expose
 * is used.
 */
package com.android.suncity.model.AdminModel.AdminComplaints;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One helpdesk complaint as the server sends it in "complaints" lists and in the complaint detail:
 * what was raised, by whom, its state, assignee and priority, its history, attachments and feedback.
 */
public class Complaint {

    @SerializedName("id")
    private int id;
    @SerializedName("id_user")
    private int idUser;
    @SerializedName("ticket_number")
    private String ticketNumber;
    @SerializedName("heading")
    private String heading;
    @SerializedName("text")
    private String text;
    @SerializedName("category_type")
    private String categoryType;
    @SerializedName("complaint_type")
    private String complaintType;
    @SerializedName("issue_type")
    private String issueType;
    @SerializedName("issue_status")
    private String issueStatus;
    /**
     * Sent as a string alongside issueStatus. Nothing in this class turns it into a color.
     */
    @SerializedName("status_color")
    private String statusColor;
    @SerializedName("current_fixed_state")
    private String currentFixedState;
    @SerializedName("priority")
    private String priority;
    @SerializedName("assigned_to")
    private String assignedTo;
    @SerializedName("flat_number")
    private String flatNumber;
    @SerializedName("posted_by")
    private String postedBy;
    @SerializedName("updated_by")
    private String updatedBy;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Attachments of the complaint itself. Each history entry carries its own list in
     * ComplaintLog.
     */
    @SerializedName("help_desk_documents")
    private ArrayList<HelpDeskDocument> helpDeskDocuments = new ArrayList<>();
    /**
     * History entries in the order the server sends them. No sorting happens here.
     */
    @SerializedName("complaint_logs")
    private ArrayList<ComplaintLog> complaintLogs = new ArrayList<>();
    @SerializedName("feedbacks")
    private ArrayList<Feedback> feedbacks = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getIdUser() {
        return idUser;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getHeading() {
        return heading;
    }

    public String getText() {
        return text;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getCurrentFixedState() {
        return currentFixedState;
    }

    public String getPriority() {
        return priority;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the stored list itself rather than a copy. The log and feedback getters behave the
     * same way.
     */
    public ArrayList<HelpDeskDocument> getHelpDeskDocuments() {
        return helpDeskDocuments;
    }

    public ArrayList<ComplaintLog> getComplaintLogs() {
        return complaintLogs;
    }

    public ArrayList<Feedback> getFeedbacks() {
        return feedbacks;
    }
}
