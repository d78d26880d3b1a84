/*
 * Carries a response code and a list of Slot objects, which Gson fills from the "code" and "slots"
 * keys, and passes them between components as a Parcelable. The Parcel constructor reads the code
 * and then the list in the same order writeToParcel writes them, using Slot.CREATOR to rebuild
 * each element.
 */
package com.android.suncity.model.facility.FacilitySlot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacilitySlots implements Parcelable {

    @Expose
    @SerializedName("slots")
    private java.util.ArrayList<Slot> slots = null;

    @Expose
    @SerializedName("code")
    private int code;

    protected FacilitySlots(Parcel in) {
        code = in.readInt();
        slots = in.createTypedArrayList(Slot.CREATOR);
    }

    public static final Creator<FacilitySlots> CREATOR = new Creator<FacilitySlots>() {
        @Override
        public FacilitySlots createFromParcel(Parcel in) {
            return new FacilitySlots(in);
        }

        @Override
        public FacilitySlots[] newArray(int size) {
            return new FacilitySlots[size];
        }
    };

    public int getCode() {
        return code;
    }

    public java.util.ArrayList<Slot> getSlots() {
        return slots;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSlots(java.util.ArrayList<Slot> slots) {
        this.slots = slots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeTypedList(this.slots);
    }
}
