/*
 * Parcelable holder for three ints from JSON keys d, h and m, with a getter for each. Absent keys
 * stay 0 because ints default to zero, so callers cannot tell "not sent" from zero. CREATOR and
 * writeToParcel let it cross Android component boundaries.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cancel-before window of a facility: days, hours and minutes.
 */
public class CbDhm implements Parcelable {

    @Expose
    @SerializedName("d")
    private int d;
    @Expose
    @SerializedName("h")
    private int h;
    @Expose
    @SerializedName("m")
    private int m;

    public CbDhm() {
    }

    /**
     * Reads the ints in the same d, h, m order that writeToParcel writes them. A reordered read
     * does not throw; it exchanges values, for example d=1, m=15 turning into d=15, m=1.
     */
    protected CbDhm(Parcel in) {
        d = in.readInt();
        h = in.readInt();
        m = in.readInt();
    }

    public static final Creator<CbDhm> CREATOR = new Creator<CbDhm>() {
        @Override
        public CbDhm createFromParcel(Parcel in) {
            return new CbDhm(in);
        }

        @Override
        public CbDhm[] newArray(int size) {
            return new CbDhm[size];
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
