/*
 * Wraps a server reply that holds a numeric code and a list of business listings, and is
 * Parcelable so the whole reply can be passed on. Writing it writes the code and then each
 * BusinessDirectory, which in turn writes its gallery images.
 */
package com.android.suncity.model.RetailModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Retails implements Parcelable {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("business_directories")
    private ArrayList<BusinessDirectory> businessDirectories = null;


    /**
     * Reads the code first and then the list, matching writeToParcel. A list written as null reads
     * back as null rather than empty.
     */
    protected Retails(Parcel in) {
        code = in.readInt();
        businessDirectories = in.createTypedArrayList(BusinessDirectory.CREATOR);
    }

    public static final Creator<Retails> CREATOR = new Creator<Retails>() {
        @Override
        public Retails createFromParcel(Parcel in) {
            return new Retails(in);
        }

        @Override
        public Retails[] newArray(int size) {
            return new Retails[size];
        }
    };

    /**
     * Returns the live list itself, which may be null when the JSON lacked the key.
     */
    public ArrayList<BusinessDirectory> getBusinessDirectories() {
        return businessDirectories;
    }

    public int getCode() {
        return code;
    }

    public void setBusinessDirectories(ArrayList<BusinessDirectory> businessDirectories) {
        this.businessDirectories = businessDirectories;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeTypedList(this.businessDirectories);
    }
}
