/*
 * Holds a flat's postal address, filled by Gson including the nested state object. It is parcelled
 * as six strings. On writing, the nested State is flattened to its name, and on reading it is
 * rebuilt from that name, so writeToParcel and the constructor must stay in step.
 */
package com.android.suncity.model.userSocietyFlat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable postal address of a user flat outside a society.
 */
public class Address implements Parcelable {

    @Expose
    @SerializedName("address1")
    private String address1;
    @Expose
    @SerializedName("address2")
    private String address2;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("zipcode")
    private String zipcode;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * Maps the nested {"name": ..} object of the reply, not a plain string as in Society.
     */
    @Expose
    @SerializedName("state")
    private State state;

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Reads the five plain strings in writeToParcel's order, then the state's name as the sixth.
     */
    protected Address(Parcel in) {
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        zipcode = in.readString();
        phone = in.readString();
        // A null name stands for "no state": the field stays null, so getState returns null after
        // the round trip just as before it.
        String stateName = in.readString();
        if (stateName != null) {
            state = new State();
            // The outer class may set the nested class's private field directly; State has no
            // setter.
            state.name = stateName;
        }
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPhone() {
        return phone;
    }

    public State getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(zipcode);
        parcel.writeString(phone);
        // Writes null when there is no state. A State whose name is null is written the same way
        // and comes back as a null state.
        parcel.writeString(state == null ? null : state.name);
    }

    /** The state of the address. */
    public static class State {
        @Expose
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
