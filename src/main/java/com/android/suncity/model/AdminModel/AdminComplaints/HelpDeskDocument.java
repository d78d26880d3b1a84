/*
 * Holds a complaint attachment's URL and type. Gson fills it from the "document" and "doctype"
 * keys, and it moves between Android components as a Parcelable.
 */
package com.android.suncity.model.AdminModel.AdminComplaints;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a complaint or of a complaint log: its URL and its type.
 */
public class HelpDeskDocument implements Parcelable {

    @SerializedName("document")
    private String document;
    @SerializedName("doctype")
    private String doctype;

    /**
     * Lets the platform rebuild instances from a parcel. The field must be named CREATOR for the
     * Parcelable lookup to find it.
     */
    public static final Creator<HelpDeskDocument> CREATOR = new Creator<HelpDeskDocument>() {
        @Override
        public HelpDeskDocument createFromParcel(Parcel in) {
            return new HelpDeskDocument(in);
        }

        @Override
        public HelpDeskDocument[] newArray(int size) {
            return new HelpDeskDocument[size];
        }
    };

    /**
     * Reads the two strings in the same order writeToParcel writes them, document then doctype.
     * Swapping either side would mix up the two values.
     */
    protected HelpDeskDocument(Parcel in) {
        this.document = in.readString();
        this.doctype = in.readString();
    }

    public String getDocument() {
        return document;
    }

    public String getDoctype() {
        return doctype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(document);
        dest.writeString(doctype);
    }
}
