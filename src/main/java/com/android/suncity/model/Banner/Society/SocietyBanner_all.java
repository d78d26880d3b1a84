package com.android.suncity.model.Banner.Society;

import org.json.JSONObject;

/**
 * One banner of the selected society on the home pager: its image and title. Built from one
 * element of the "society_banners" array.
 */
public class SocietyBanner_all {

    private int id;
    private String title;
    private String document;

    public SocietyBanner_all(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.title = jsonObject.optString("title");
        this.document = jsonObject.optString("document");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDocument() {
        return document;
    }
}
