/*
 * Holds an event attachment's URL and type. Gson fills it, and it passes across Android components
 * as a Parcelable.
 */
package com.android.suncity.model.EventModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of an event: its URL and type.
 */
public class EventDocument implements Parcelable {

    @SerializedName("document")
    private String document;
    @SerializedName("doctype")
    private String doctype;

    /**
     * Named CREATOR so the platform finds it when unparcelling. newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<EventDocument> CREATOR = new Creator<EventDocument>() {
        @Override
        public EventDocument createFromParcel(Parcel in) {
            return new EventDocument(in);
        }

        @Override
        public EventDocument[] newArray(int size) {
            return new EventDocument[size];
        }
    };

    /**
     * Reads document first and doctype second, matching writeToParcel. The two methods must change
     * together.
     */
    protected EventDocument(Parcel in) {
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
        dest.writeString(this.document);
        dest.writeString(this.doctype);
    }
}
