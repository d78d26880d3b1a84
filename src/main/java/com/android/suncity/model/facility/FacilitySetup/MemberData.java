/*
 * Plain Gson model for one person in a booking, not Parcelable. Gson builds it through the no-arg
 * constructor, or code builds it directly with the four-argument constructor.
 */
package com.android.suncity.model.facility.FacilitySetup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A person added to a booking: name, type, contact and the charge for that type.
 */
public class MemberData {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("contact")
    private String contact;
    /**
     * A float, so a missing price key gives 0.0f.
     */
    @Expose
    @SerializedName("price")
    private float price;

    public MemberData() {
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContact() {
        return contact;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Stores the four values as given; nothing here checks for null names or negative prices.
     */
    public MemberData(String name, String type, String contact, float price) {
        this.name = name;
        this.type = type;
        this.contact = contact;
        this.price = price;
    }

}
