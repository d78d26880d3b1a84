/*
 * Gson fills a slot's id, its ampm text and its wrap_time from JSON, and the slot moves between
 * Android components as a Parcelable. Both numbers are boxed Integers written with writeValue and
 * read with readValue, so a missing value stays null after a round trip instead of turning into 0.
 */
package com.android.suncity.model.facility.FacilitySlot;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookable slot of a facility on a date.
 */
public class Slot implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("ampm")
    private String ampm;
    @Expose
    @SerializedName("wrap_time")
    private Integer wrap_time;

    public Slot() {
    }

    /**
     * Reads id, ampm and wrap_time in write order. The casts narrow readValue's Object result and
     * hold because writeValue stored only Integers or nulls here.
     */
    protected Slot(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        ampm = in.readString();
        wrap_time = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Slot> CREATOR = new Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel in) {
            return new Slot(in);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };

    /**
     * May be null; unboxing to int without a check throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getAmpm() {
        return ampm;
    }

    /**
     * Same as getId: may return null when wrap_time was absent from the JSON.
     */
    public Integer getWrap_time() {
        return wrap_time;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(ampm);
        dest.writeValue(wrap_time);
    }
}
