/*
 * Holds one flat document's URL and content type. Gson fills it from "url" and "content_type", and
 * it passes between screens as a Parcelable.
 */
package com.android.suncity.model.UserModule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One document of a flat's folder: its URL and content type.
 */
public class FlatDocument implements Parcelable {

    @SerializedName("url")
    private String url;
    @SerializedName("content_type")
    private String content_type;

    /**
     * Named CREATOR so the platform can rebuild instances. newArray only allocates an empty array
     * of the given size.
     */
    public static final Creator<FlatDocument> CREATOR = new Creator<FlatDocument>() {
        @Override
        public FlatDocument createFromParcel(Parcel in) {
            return new FlatDocument(in);
        }

        @Override
        public FlatDocument[] newArray(int size) {
            return new FlatDocument[size];
        }
    };

    /**
     * Reads url then content_type, the order writeToParcel uses. A mismatch would swap the two
     * strings.
     */
    protected FlatDocument(Parcel in) {
        this.url = in.readString();
        this.content_type = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getContent_type() {
        return content_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.content_type);
    }
}
