/*
 * Holds three ints parsed from JSON keys d, h and m and carries them as a Parcelable. With no
 * getters here, its values leave the object only through writeToParcel, and CREATOR rebuilds them.
 */
package com.android.suncity.model.expectedVisitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Time since an expected visitor was created, split into days, hours and minutes (GatekeeperExpected.time_since_hash).
 */
public class TimeSinceHash implements Parcelable {

    public static final Creator<TimeSinceHash> CREATOR = new Creator<TimeSinceHash>() {
        @Override
        public TimeSinceHash createFromParcel(Parcel in) {
            return new TimeSinceHash(in);
        }

        @Override
        public TimeSinceHash[] newArray(int size) {
            return new TimeSinceHash[size];
        }
    };
    @Expose
    @SerializedName("d")
    private int d;
    @Expose
    @SerializedName("h")
    private int h;
    @Expose
    @SerializedName("m")
    private int m;

    /**
     * Must match writeToParcel's order exactly. For example, with d=1 and h=3 written, reading h
     * before d would give h=1 and d=3 without any error.
     */
    protected TimeSinceHash(Parcel in) {
        d = in.readInt();
        h = in.readInt();
        m = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(d);
        parcel.writeInt(h);
        parcel.writeInt(m);
    }
}
