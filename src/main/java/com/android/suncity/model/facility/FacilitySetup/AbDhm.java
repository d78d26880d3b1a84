/*
 * Gson fills this Parcelable from JSON keys d, h and m, and callers read the three ints through
 * getters. A missing key leaves its field at 0, so an absent value and a zero one look the same.
 * The object is rebuilt after a Parcel hop through CREATOR.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Advance-booking window of a facility: days, hours and minutes.
 */
public class AbDhm implements Parcelable {

    @Expose
    @SerializedName("d")
    private int d;
    @Expose
    @SerializedName("h")
    private int h;
    @Expose
    @SerializedName("m")
    private int m;

    public AbDhm() {
    }

    /**
     * Reads d, h and m in writeToParcel's order. Because all are ints, a swap would not fail but
     * would exchange values: d=2, h=5 would read back as d=5, h=2.
     */
    protected AbDhm(Parcel in) {
        d = in.readInt();
        h = in.readInt();
        m = in.readInt();
    }

    public static final Creator<AbDhm> CREATOR = new Creator<AbDhm>() {
        @Override
        public AbDhm createFromParcel(Parcel in) {
            return new AbDhm(in);
        }

        @Override
        public AbDhm[] newArray(int size) {
            return new AbDhm[size];
        }
    };

    public int getD() {
        return d;
    }

    public int getH() {
        return h;
    }

    public int getM() {
        return m;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(d);
        dest.writeInt(h);
        dest.writeInt(m);
    }
}
