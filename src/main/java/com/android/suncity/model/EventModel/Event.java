package com.android.suncity.model.EventModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One society event as the event lists and the event detail send it: name, venue, times, text,
 * review state (publish 0 pending, 1 published, 2 denied), whether it takes RSVPs, the signed-in
 * user's answer with the answer counts, and its attachments.
 */
public class Event {

    @SerializedName("id")
    private int id;
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("event_at")
    private String eventAt;
    @SerializedName("from_time")
    private String fromTime;
    @SerializedName("to_time")
    private String toTime;
    @SerializedName("description")
    private String description;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("publish")
    private int publish;
    @SerializedName("rsvp_action")
    private int rsvpAction;
    @SerializedName("my_rsvp")
    private String myRsvp;
    @SerializedName("rsvp_yes")
    private int rsvpYes;
    @SerializedName("rsvp_no")
    private int rsvpNo;
    @SerializedName("documents")
    private ArrayList<EventDocument> documents = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventAt() {
        return eventAt;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public int getPublish() {
        return publish;
    }

    public int getRsvpAction() {
        return rsvpAction;
    }

    public String getMyRsvp() {
        return myRsvp;
    }

    public int getRsvpYes() {
        return rsvpYes;
    }

    public int getRsvpNo() {
        return rsvpNo;
    }

    public ArrayList<EventDocument> getDocuments() {
        return documents;
    }
}
