/*
 * Holds a country's id, ISO codes, name and numeric code for Gson mapping and Parcel transfer.
 * Gson fills the fields from the JSON keys given in SerializedName. writeToParcel and the Parcel
 * constructor copy the fields in one shared order.
 */
package com.android.suncity.model.userSocietyFlat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    /**
     * Expose takes effect only with a Gson instance built to exclude fields that lack it;
     * SerializedName fixes the JSON key, so renaming a Java field keeps the mapping.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("iso_name")
    private String isoName;
    @Expose
    @SerializedName("iso")
    private String iso;
    @Expose
    @SerializedName("iso3")
    private String iso3;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("numcode")
    private int numcode;

    /**
     * This is protected rather than private, so subclasses can also restore from a Parcel; the
     * reads must stay in writeToParcel's order of int, four strings, int.
     */
    protected Country(Parcel in) {
        id = in.readInt();
        isoName = in.readString();
        iso = in.readString();
        iso3 = in.readString();
        name = in.readString();
        numcode = in.readInt();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getIso() {
        return iso;
    }

    public String getIso3() {
        return iso3;
    }

    public String getIsoName() {
        return isoName;
    }

    public String getName() {
        return name;
    }

    public int getNumcode() {
        return numcode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public void setIsoName(String isoName) {
        this.isoName = isoName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumcode(int numcode) {
        this.numcode = numcode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Matches the Parcel constructor read for read: id, isoName, iso, iso3, name, numcode.
        parcel.writeInt(id);
        parcel.writeString(isoName);
        parcel.writeString(iso);
        parcel.writeString(iso3);
        parcel.writeString(name);
        parcel.writeInt(numcode);

    }
}
