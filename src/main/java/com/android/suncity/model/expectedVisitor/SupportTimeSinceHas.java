/*
 * Holds three ints parsed from JSON keys d, h and m and moves them between components as a
 * Parcelable. The class has no getters, so its values leave the object only through writeToParcel.
 * CREATOR rebuilds it on the receiving side.
 */
package com.android.suncity.model.expectedVisitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The estimated time of a support staff visit split into days, hours and minutes (GatekeeperExpected.support_staff_estimated_time_hash).
 */
public class SupportTimeSinceHas implements Parcelable {

    public static final Creator<SupportTimeSinceHas> CREATOR = new Creator<SupportTimeSinceHas>() {
        @Override
        public SupportTimeSinceHas createFromParcel(Parcel in) {
            return new SupportTimeSinceHas(in);
        }

        @Override
        public SupportTimeSinceHas[] newArray(int size) {
            return new SupportTimeSinceHas[size];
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
     * Reads d, h and m in exactly the order writeToParcel writes them. All three are plain ints,
     * so swapping two reads would not fail; it would silently exchange their values.
     */
    protected SupportTimeSinceHas(Parcel in) {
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
