/*
 * Holds one flat inside a society, with its numbers and three loosely typed approval fields, for
 * Gson mapping and Parcel transfer. The Object fields take whatever JSON type arrives. writeValue
 * and readValue carry that runtime type through the Parcel, so a caller must check the type before
 * using the value.
 */
package com.android.suncity.model.userSocietyFlat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocietyFlat implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("flat_no")
    private String flatNo;
    @Expose
    @SerializedName("society_id")
    private int societyId;
    @Expose
    @SerializedName("block_no")
    private String blockNo;
    /**
     * Typed as Object, so Gson's default handling picks the runtime type from the JSON: a number
     * such as 1 becomes the Double 1.0, true becomes Boolean.TRUE, text becomes a String and null
     * stays null.
     */
    @Expose
    @SerializedName("is_enable")
    private Object isEnable;
    @Expose
    @SerializedName("approve")
    private Object approve;
    @Expose
    @SerializedName("approve_by")
    private Object approveBy;

    /**
     * This is private, so instances come from CREATOR or from Gson; each readValue uses the type
     * tag that writeValue stored, so a Double read back is still a Double.
     */
    private SocietyFlat(Parcel in) {
        id = in.readInt();
        flatNo = in.readString();
        societyId = in.readInt();
        blockNo = in.readString();
        isEnable = in.readValue(Object.class.getClassLoader());
        approve = in.readValue(Object.class.getClassLoader());
        approveBy = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<SocietyFlat> CREATOR = new Creator<SocietyFlat>() {
        @Override
        public SocietyFlat createFromParcel(Parcel in) {
            return new SocietyFlat(in);
        }

        @Override
        public SocietyFlat[] newArray(int size) {
            return new SocietyFlat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Object getApprove() {
        return approve;
    }

    public Object getApproveBy() {
        return approveBy;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public int getId() {
        return id;
    }

    public Object getIsEnable() {
        return isEnable;
    }

    public int getSocietyId() {
        return societyId;
    }

    public void setApprove(Object approve) {
        this.approve = approve;
    }

    public void setApproveBy(Object approveBy) {
        this.approveBy = approveBy;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsEnable(Object isEnable) {
        this.isEnable = isEnable;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(flatNo);
        parcel.writeInt(societyId);
        parcel.writeString(blockNo);
        // writeValue stores a type tag before each value so mixed types and null survive the round
        // trip; it throws a RuntimeException for a type Parcel cannot write.
        parcel.writeValue(isEnable);
        parcel.writeValue(approve);
        parcel.writeValue(approveBy);
    }
}
