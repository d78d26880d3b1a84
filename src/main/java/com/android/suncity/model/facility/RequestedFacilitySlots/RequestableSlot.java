/*
 * Holds one bookable slot of a request-type facility. Gson fills it from the fields marked
 * @Expose, and it passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.android.suncity.model.facility.RequestedFacilitySlots;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slot of a request-type facility on a date, with its tentative price.
 */
public class RequestableSlot implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("ampm")
    private String ampm;
    @Expose
    @SerializedName("wrap_time")
    private Integer wrap_time;
    @Expose
    @SerializedName("tentative_price")
    private double tentativePrice;

    public RequestableSlot() {
    }

    /**
     * Reads id, ampm, wrap_time and tentativePrice in the order writeToParcel writes them.
     * Reordering only one side shifts every later value.
     */
    protected RequestableSlot(Parcel in) {
        // readValue pairs with writeValue, which tags each value with its type. A null id or
        // wrap_time therefore comes back as null instead of failing on unboxing.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        ampm = in.readString();
        wrap_time = (Integer) in.readValue(Integer.class.getClassLoader());
        tentativePrice = in.readDouble();
    }

    public static final Creator<RequestableSlot> CREATOR = new Creator<RequestableSlot>() {
        @Override
        public RequestableSlot createFromParcel(Parcel in) {
            return new RequestableSlot(in);
        }

        @Override
        public RequestableSlot[] newArray(int size) {
            return new RequestableSlot[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getAmpm() {
        return ampm;
    }

    public Integer getWrap_time() {
        return wrap_time;
    }

    public double getTentativePrice() {
        return tentativePrice;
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
        dest.writeDouble(tentativePrice);
    }
}
