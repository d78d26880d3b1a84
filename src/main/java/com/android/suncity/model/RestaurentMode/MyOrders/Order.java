/*
 * Wraps a numeric code and the list of FoodOrder entries from a response. It parcels the code
 * first, then the list. The list goes through writeList and readArrayList rather than the typed
 * list calls, and a null list comes back null.
 */
package com.android.suncity.model.RestaurentMode.MyOrders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Order implements Parcelable
{

    @SerializedName("food_orders")
    @Expose
    private ArrayList<FoodOrder> foodOrders = null;

    @SerializedName("code")
    @Expose
    private int code;

    public static final Creator<Order> CREATOR = new Creator<Order>()
    {
        @Override
        public Order createFromParcel(Parcel source)
        {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size)
        {
            return new Order[size];
        }
    };

    protected Order(Parcel in)
    {
        this.code = in.readInt();
        // writeList stores each element's class name. readArrayList needs this class loader to
        // resolve FoodOrder and its CREATOR again.
        this.foodOrders = in.readArrayList(FoodOrder.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getCode()
    {
        return code;
    }

    public ArrayList<FoodOrder> getFoodOrders()
    {
        return foodOrders;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setFoodOrders(ArrayList<FoodOrder> foodOrders)
    {
        this.foodOrders = foodOrders;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.code);
        dest.writeList(this.foodOrders);
    }
}
