/*
 * Read-only Gson model. LoginFragment stores its url and id in the session and uses buildingName
 * in the flat name. It stores osrSubscription only when that value is not null.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The society of the account's selected flat or of one residence. */
public class Society {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("building_name")
    private String buildingName;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("osr_subscription")
    private String osrSubscription;

    public int getId() {
        return id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getUrl() {
        return url;
    }

    public String getOsrSubscription() {
        return osrSubscription;
    }
}
