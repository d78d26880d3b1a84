/*
 * Holds one staff document record whose fields Gson fills from the matching JSON keys, and lets it
 * travel between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * list the fields in the same order and with the same types, because a Parcel stores values by
 * position only. Only the document and its type are exposed by getters.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Class to hold staff document data read from JSON
public class StaffDocumentDetail implements Parcelable {

    @SerializedName("id")
    @Expose
    private int recordId;

    @SerializedName("relation")
    @Expose
    private String relation;

    @SerializedName("relation_id")
    @Expose
    private int relationId;

    @SerializedName("document")
    @Expose
    private String document;

    @SerializedName("doctype")
    @Expose
    private String docType;

    @SerializedName("is_liked")
    @Expose
    private int isLiked;

    @SerializedName("total_likes")
    @Expose
    private int totalLikes;

    // Restores the fields in the order writeToParcel wrote them
    protected StaffDocumentDetail(Parcel in) {
        recordId = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
        docType = in.readString();
        isLiked = in.readInt();
        totalLikes = in.readInt();
    }

    public String getDocType() {
        return docType;
    }

    public String getDocument() {
        return document;
    }

    public static final Creator<StaffDocumentDetail> CREATOR = new Creator<StaffDocumentDetail>() {
        @Override
        public StaffDocumentDetail createFromParcel(Parcel in) {
            return new StaffDocumentDetail(in);
        }

        @Override
        public StaffDocumentDetail[] newArray(int size) {
            return new StaffDocumentDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order here is int, string, int, string, string, int, int, and the flags argument i is
        // not consulted.
        parcel.writeInt(recordId);
        parcel.writeString(relation);
        parcel.writeInt(relationId);
        parcel.writeString(document);
        parcel.writeString(docType);
        parcel.writeInt(isLiked);
        parcel.writeInt(totalLikes);
    }
}
