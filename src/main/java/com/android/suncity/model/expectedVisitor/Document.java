/*
 * Holds one string taken from the JSON document key and passes it between Android components as a
 * Parcelable with a single string slot.
 */
package com.android.suncity.model.expectedVisitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One document attached to a move-in/move-out entry (GatekeeperMimo.documents): its URL.
 */
public class Document implements Parcelable {

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
    @Expose
    @SerializedName("document")
    private String document;

    /**
     * Reads back the one string that writeToParcel wrote. A null document survives the round trip,
     * because Parcel's string read and write both accept null.
     */
    protected Document(Parcel in) {
        document = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(document);
    }

    public String getDocument() {
        return document;
    }
}
