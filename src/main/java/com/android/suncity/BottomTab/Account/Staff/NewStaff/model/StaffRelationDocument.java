/*
 * Holds a smaller staff document record, its id, relation, relation id and document string, filled
 * by Gson from JSON and passed between components as a Parcelable. Field order in the Parcel
 * constructor and in writeToParcel must match, because the Parcel stores values by position only.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Class to hold staff document data read from JSON
public class StaffRelationDocument implements Parcelable {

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

    // Restores the fields in the order writeToParcel wrote them
    protected StaffRelationDocument(Parcel in) {
        recordId = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances and to
     * allocate typed arrays.
     */
    public static final Creator<StaffRelationDocument> CREATOR = new Creator<StaffRelationDocument>() {
        @Override
        public StaffRelationDocument createFromParcel(Parcel in) {
            return new StaffRelationDocument(in);
        }

        @Override
        public StaffRelationDocument[] newArray(int size) {
            return new StaffRelationDocument[size];
        }
    };

    public String getDocument() {
        return document;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(recordId);
        parcel.writeString(relation);
        parcel.writeInt(relationId);
        parcel.writeString(document);
    }
}
