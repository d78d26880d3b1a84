package com.android.suncity.model.RestaurentMode.Restaurants;

import android.os.Parcel;
import android.os.Parcelable;

import c.d.d.v.a_2;
import c.d.d.v.c_2;

/**
 * An image record linked through relation and relationId. Its Parcel layout is int, string, int,
 * string, and the constructor must read in that same order.
 */
public class MainImage implements Parcelable {
    @a_2
    @c_2("id")
    private int id;
    @a_2
    @c_2("relation")
    private String relation;
    @a_2
    @c_2("relation_id")
    private int relationId;
    @a_2
    @c_2("document")
    private String document;

    protected MainImage(Parcel in) {
        id = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild a MainImage.
     */
    public static final Creator<MainImage> CREATOR = new Creator<MainImage>() {
        @Override
        public MainImage createFromParcel(Parcel in) {
            return new MainImage(in);
        }

        @Override
        public MainImage[] newArray(int size) {
            return new MainImage[size];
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
        return this.hashCode();
    }

    /**
     * The flags argument i is ignored. relation and document may be null, and a Parcel keeps null
     * distinct from empty.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(relation);
        parcel.writeInt(relationId);
        parcel.writeString(document);
    }
}
