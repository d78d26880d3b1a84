/*
 * Holds one project document's URL and type. Gson maps it, and it is carried inside
 * BuilderProject's parcel as an element of that project's typed list.
 */
package com.android.suncity.model.Neelam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One document or image of a builder project: its URL and type.
 */
public class GallaryDocument implements Parcelable {

    @Expose
    @SerializedName("document")
    private String document;
    @Expose
    @SerializedName("doctype")
    private String doctype;

    /**
     * Used by BuilderProject's createTypedArrayList to build each element of the document list.
     */
    public static final Creator<GallaryDocument> CREATOR = new Creator<GallaryDocument>() {
        @Override
        public GallaryDocument createFromParcel(Parcel in) {
            return new GallaryDocument(in);
        }

        @Override
        public GallaryDocument[] newArray(int size) {
            return new GallaryDocument[size];
        }
    };

    /**
     * Reads document then doctype, mirroring writeToParcel. BuilderProject relies on this pair
     * staying in step, so that the next list element starts where this one ends.
     */
    protected GallaryDocument(Parcel in) {
        document = in.readString();
        doctype = in.readString();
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(document);
        parcel.writeString(doctype);
    }
}
