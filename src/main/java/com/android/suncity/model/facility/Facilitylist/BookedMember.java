/*
 * Holds one booked member's details and charge figures, mapped by Gson from the annotated JSON
 * keys, and passes them between components as a Parcelable. Every field is written and read
 * without condition in one fixed order: id, name, mobile, oftype, charge, total, totalCharge. The
 * constructor and writeToParcel must therefore change together.
 */
package com.android.suncity.model.facility.Facilitylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookedMember implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("oftype")
    private String oftype;
    /**
     * A float, while total and totalCharge are ints. It is written with writeFloat, so it must be
     * read back with readFloat at the same position.
     */
    @Expose
    @SerializedName("charge")
    private float charge;
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("total_charge")
    private int totalCharge;

    /**
     * The primitive fields need no presence byte because they cannot be null. The three strings go
     * through writeString, which encodes null itself, so a missing name, mobile or oftype comes
     * back null.
     */
    protected BookedMember(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mobile = in.readString();
        oftype = in.readString();
        charge = in.readFloat();
        total = in.readInt();
        totalCharge = in.readInt();
    }

    public static final Creator<BookedMember> CREATOR = new Creator<BookedMember>() {
        @Override
        public BookedMember createFromParcel(Parcel in) {
            return new BookedMember(in);
        }

        @Override
        public BookedMember[] newArray(int size) {
            return new BookedMember[size];
        }
    };

    public float getCharge() {
        return charge;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOftype() {
        return oftype;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCharge() {
        return totalCharge;
    }

    public void setCharge(float charge) {
        this.charge = charge;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOftype(String oftype) {
        this.oftype = oftype;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalCharge(int totalCharge) {
        this.totalCharge = totalCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the contract with the constructor. Adding a field in only one of the
        // two methods would make every later read take another field's bytes.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(oftype);
        dest.writeFloat(charge);
        dest.writeInt(total);
        dest.writeInt(totalCharge);
    }
}
