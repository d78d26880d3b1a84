/*
 * Gson model of an image record, an int id and a document string, that Android can pass between
 * components as a Parcelable. A missing id reads as 0 and a missing document as null.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cover image of a facility setup.
 */
public class CoverImage implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("document")
    private String document;

    public CoverImage() {
    }

    /**
     * Reads the id before the document because writeToParcel writes them in that order, and a
     * Parcel keeps no field names. A null document comes back as null.
     */
    protected CoverImage(Parcel in) {
        id = in.readInt();
        document = in.readString();
    }

    public static final Creator<CoverImage> CREATOR = new Creator<CoverImage>() {
        @Override
        public CoverImage createFromParcel(Parcel in) {
            return new CoverImage(in);
        }

        @Override
        public CoverImage[] newArray(int size) {
            return new CoverImage[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getDocument() {
        return document;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(document);
    }
}
