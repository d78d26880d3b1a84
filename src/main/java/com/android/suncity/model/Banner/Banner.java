package com.android.suncity.model.Banner;

import org.json.JSONObject;

/**
 * One offer banner of the home pager: its image and the offer type and taxon it leads to. Built
 * from one element of the "banners" array.
 */
public class Banner {

    private int id;
    private String original;
    private int btypeId;
    private int taxonId;

    public Banner(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.original = jsonObject.optString("original");
        this.btypeId = jsonObject.optInt("btype_id");
        this.taxonId = jsonObject.optInt("taxon_id");
    }

    public int getId() {
        return id;
    }

    public String getOriginal() {
        return original;
    }

    public int getBtypeId() {
        return btypeId;
    }

    public int getTaxonId() {
        return taxonId;
    }
}
