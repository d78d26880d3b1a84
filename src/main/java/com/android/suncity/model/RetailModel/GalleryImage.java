/*
 * Represents one image entry, mapped from the JSON keys id, relation, relation_id and document,
 * and makes it Parcelable so it can travel inside a BusinessDirectory's typed list. writeToParcel
 * and the protected constructor handle the same four fields in the same order: int, string, int,
 * string.
 */
package com.android.suncity.model.RetailModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryImage implements Parcelable {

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
     * Reads must mirror writeToParcel's order. Swapping the two int reads would put relationId
     * into id with no error, since the parcel holds untagged values.
     */
    protected GalleryImage(Parcel in) {
        id = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
    }

    /**
     * BusinessDirectory passes this CREATOR to createTypedArrayList to rebuild each image.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    public String getDocument() {
        return document;
    }

    public int getId() {
        return id;
    }

    public String getRelation() {
        return relation;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    @Override
    public int describeContents() {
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
