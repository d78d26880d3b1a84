/*
 * Gson model holding only the avatar image URL from the "url" key, which is null when absent.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The user's avatar image. */
public class Avatar {

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
