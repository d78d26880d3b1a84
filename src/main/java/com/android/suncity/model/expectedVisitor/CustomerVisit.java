/*
 * Gson fills a customer visit's id and status from JSON, and Android passes the object between
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order, id then status.
 */
package com.android.suncity.model.expectedVisitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer visit an expected visitor belongs to; its id is what a cancel updates.
 */
public class CustomerVisit implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<CustomerVisit> CREATOR = new Creator<CustomerVisit>() {
        @Override
        public CustomerVisit createFromParcel(Parcel in) {
            return new CustomerVisit(in);
        }

        @Override
        public CustomerVisit[] newArray(int size) {
            return new CustomerVisit[size];
        }
    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Reads an int and then a string, the order writeToParcel wrote them. Reading the string first
     * would misread both values.
     */
    protected CustomerVisit(Parcel in) {
        id = in.readInt();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(status);
    }

    public int getId() {
        return id;
    }
}
