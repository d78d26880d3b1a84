/*
 * Carries the society a flat belongs to: its id, building name and postal address. Gson fills the
 * fields by their serialized names, and the class passes between components as a Parcelable. Its
 * only constructor reads a Parcel. The state here is a plain string, unlike the nested object in
 * Address.
 */
package com.android.suncity.model.userSocietyFlat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable society of a user flat: its name and postal address.
 */
public class Society implements Parcelable {

    /**
     * A primitive int, so a reply without an id gives 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("building_name")
    private String buildingName;
    @Expose
    @SerializedName("address1")
    private String address1;
    @Expose
    @SerializedName("address2")
    private String address2;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("postcode")
    private String postcode;

    /**
     * The Android framework finds this static field by name to rebuild a Society from a Parcel.
     * newArray only allocates an empty array.
     */
    public static final Creator<Society> CREATOR = new Creator<Society>() {
        @Override
        public Society createFromParcel(Parcel in) {
            return new Society(in);
        }

        @Override
        public Society[] newArray(int size) {
            return new Society[size];
        }
    };

    /**
     * Reads seven values in writeToParcel's order: the int id, then six strings from building name
     * to postcode. A field added to one side must be added at the same place on the other.
     */
    protected Society(Parcel in) {
        id = in.readInt();
        buildingName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        postcode = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostcode() {
        return postcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the contract with the Parcel constructor above.
        parcel.writeInt(id);
        parcel.writeString(buildingName);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(postcode);
    }
}
