package com.android.suncity.ui.home.models;

import org.json.JSONObject;

/**
 * One tile of the home grid: a taxonomy with its id and name, built from one element of the
 * "taxonomies" array (or from the fixed visitor and cab entries HomeFragment adds).
 */
public class Taxonomy {

    private int id;
    private String name;

    public Taxonomy(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.name = jsonObject.optString("name");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
