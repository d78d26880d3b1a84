/*
 * Holds a related-document record that Gson fills from JSON keys and that travels between
 * components as a Parcelable, such as in the image viewer's gallery list. writeToParcel and the
 * Parcel constructor must use the same field order.
 */
package com.android.suncity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedDocument implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("relation")
    private String relation;
    @Expose
    @SerializedName("relation_id")
    private int relationId;
    @Expose
    @SerializedName("document")
    private String document;

    /**
     * Used by the platform to rebuild instances and arrays from a Parcel, as
     * getParcelableArrayList does.
     */
    public static final Creator<RelatedDocument> CREATOR = new Creator<RelatedDocument>() {
        @Override
        public RelatedDocument createFromParcel(Parcel source) {
            return new RelatedDocument(source);
        }

        @Override
        public RelatedDocument[] newArray(int size) {
            return new RelatedDocument[size];
        }
    };


    /**
     * Reads id, relation, relation_id and document in the order writeToParcel writes them;
     * reordering either side gives mismatched fields.
     */
    protected RelatedDocument(Parcel in) {
        this.id = in.readInt();
        this.relation = in.readString();
        this.relationId = in.readInt();
        this.document = in.readString();
    }

    public String getDocument() {
        return document;
    }

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.relation);
        dest.writeInt(this.relationId);
        dest.writeString(this.document);
    }
}
