package com.android.suncity.adapters.bottomtab.documents;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One titled group of the documents list ("Folders" or "Files") with its items.
 */
public class DocumentSection {

    private ArrayList<JSONObject> items;
    private String title;

    public DocumentSection(ArrayList<JSONObject> items, String title) {
        this.items = items;
        this.title = title;
    }

    public ArrayList<JSONObject> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
