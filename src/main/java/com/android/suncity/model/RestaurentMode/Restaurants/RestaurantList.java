/*
 * Wraps a response code and a list of restaurants parsed by Gson, and flattens both into a Parcel.
 * The Parcel constructor and writeToParcel must handle the code and then the list, in that order.
 */
package com.android.suncity.model.RestaurentMode.Restaurants;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RestaurantList implements Parcelable {

    @SerializedName("code")
    private Long mCode;
    @SerializedName("restaurants")
    private ArrayList<Restaurant> mRestaurants;

    /**
     * A leading byte of 0 means the code was null, so no long follows it. Any other byte means a
     * long follows.
     */
    protected RestaurantList(Parcel in) {
        if (in.readByte() == 0) {
            mCode = null;
        } else {
            mCode = in.readLong();
        }
        // Null, empty or filled, the list is rebuilt element by element with Restaurant.CREATOR.
        mRestaurants = in.createTypedArrayList(Restaurant.CREATOR);
    }

    public static final Creator<RestaurantList> CREATOR = new Creator<RestaurantList>() {
        @Override
        public RestaurantList createFromParcel(Parcel in) {
            return new RestaurantList(in);
        }

        @Override
        public RestaurantList[] newArray(int size) {
            return new RestaurantList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getCode() {
        return mCode;
    }

    public ArrayList<Restaurant> getRestaurants() {
        return mRestaurants;
    }

    public void setCode(Long mCode) {
        this.mCode = mCode;
    }

    public void setRestaurants(ArrayList<Restaurant> mRestaurants) {
        this.mRestaurants = mRestaurants;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boxed Long can be null, so a presence byte comes before the value. For example, a code
        // of 200 is written as byte 1 followed by long 200.
        if (mCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mCode);
        }
        dest.writeTypedList(mRestaurants);
    }
}
