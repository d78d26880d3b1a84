/*
 * Wraps a response code and a list of FacilityBooking entries, taken by Gson from the "code" and
 * "facility_bookings" keys, and sends them between components as a Parcelable through CREATOR.
 */
package com.android.suncity.model.facility.Facilitylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Code and the bookings cross the parcel.
 */
public class BookedFacilities implements Parcelable {

    @Expose
    @SerializedName("facility_bookings")
    private java.util.ArrayList<FacilityBooking> facilityBookings = null;

    @Expose
    @SerializedName("code")
    private int code;

    protected BookedFacilities(Parcel in) {
        code = in.readInt();
        // FacilityBooking.CREATOR rebuilds each element, so that class's own write and read order
        // must agree as well for this list to decode.
        facilityBookings = in.createTypedArrayList(FacilityBooking.CREATOR);
    }

    public static final Creator<BookedFacilities> CREATOR = new Creator<BookedFacilities>() {
        @Override
        public BookedFacilities createFromParcel(Parcel in) {
            return new BookedFacilities(in);
        }

        @Override
        public BookedFacilities[] newArray(int size) {
            return new BookedFacilities[size];
        }
    };

    public int getCode() {
        return code;
    }

    public java.util.ArrayList<FacilityBooking> getFacilityBookings() {
        return facilityBookings;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFacilityBookings(java.util.ArrayList<FacilityBooking> facilityBookings) {
        this.facilityBookings = facilityBookings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor, which reads back the int, then the bookings.
        dest.writeInt(code);
        dest.writeTypedList(facilityBookings);
    }
}
