/*
 * Holds one construction update attachment's URL and type. Gson fills it from "document" and
 * "doctype", and it is carried between Android components as a Parcelable.
 */
package com.android.suncity.model.construction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a construction update: its URL and type.
 */
public class ConstructionDocument implements Parcelable {

    @SerializedName("document")
    private String document;
    @SerializedName("doctype")
    private String doctype;

    /**
     * Named CREATOR so the platform finds it when unparcelling. newArray only allocates an empty
     * array.
     */
    public static final Creator<ConstructionDocument> CREATOR = new Creator<ConstructionDocument>() {
        @Override
        public ConstructionDocument createFromParcel(Parcel in) {
            return new ConstructionDocument(in);
        }

        @Override
        public ConstructionDocument[] newArray(int size) {
            return new ConstructionDocument[size];
        }
    };

    /**
     * Reads document then doctype, the same order as writeToParcel, so the two methods must stay
     * in step.
     */
    protected ConstructionDocument(Parcel in) {
        this.document = in.readString();
        this.doctype = in.readString();
    }

    public String getDocument() {
        return document;
    }

    public String getDoctype() {
        return doctype;
    }

    /**
     * Returns 0 because the parcel holds only two strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.document);
        dest.writeString(this.doctype);
    }
}
