/*
 * Gson fills this read-only model straight from the server's JSON by matching each @SerializedName
 * key to a field. Nothing here checks the values, so status and created_at keep whatever strings
 * arrive.
 */
package com.android.suncity.model.construction;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One construction update: title, text, audience, status ("draft", "publish" or "disable") and
 * its attachments.
 */
public class ConstructionUpdate {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("shared")
    private int shared;
    @SerializedName("status")
    private String status;
    /**
     * This list starts out empty, so getConstructionAttachments returns an empty list rather than
     * null when the JSON leaves out the key. Gson builds the object through the implicit no-arg
     * constructor, which runs field initializers.
     */
    @SerializedName("construction_attachments")
    private ArrayList<ConstructionDocument> constructionAttachments = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getShared() {
        return shared;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<ConstructionDocument> getConstructionAttachments() {
        return constructionAttachments;
    }
}
