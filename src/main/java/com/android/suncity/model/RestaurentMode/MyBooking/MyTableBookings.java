/*
 * Holds a response made of a numeric code and a list of table bookings. Gson fills it from the
 * JSON keys named in the annotations, and it moves between Android components as a Parcelable. The
 * Parcel constructor must read fields in the same order writeToParcel writes them: the nullable
 * code first, then the typed list.
 */
package com.android.suncity.model.RestaurentMode.MyBooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class MyTableBookings implements Parcelable
{

    /**
     * Boxed so that an absent code can stay null. A Parcel long cannot hold null, so writeToParcel
     * adds a marker byte for it.
     */
    @SerializedName("code")
    private Long mCode;
    @SerializedName("table_bookings")
    private ArrayList<TableBooking> mTableBookings;

    public static final Parcelable.Creator<MyTableBookings> CREATOR = new Parcelable.Creator<MyTableBookings>()
    {
        @Override
        public MyTableBookings createFromParcel(Parcel source)
        {
            return new MyTableBookings(source);
        }

        @Override
        public MyTableBookings[] newArray(int size)
        {
            return new MyTableBookings[size];
        }
    };

    protected MyTableBookings(Parcel in)
    {
        // The marker comes first, and only 0x01 is followed by a long. Reading a long without
        // checking the marker would shift every read after it.
        this.mCode = in.readByte() == 0x00 ? null : in.readLong();
        this.mTableBookings = in.createTypedArrayList(TableBooking.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Long getCode()
    {
        return mCode;
    }

    public ArrayList<TableBooking> getTableBookings()
    {
        return mTableBookings;
    }

    public void setCode(Long code)
    {
        mCode = code;
    }

    public void setTableBookings(ArrayList<TableBooking> tableBookings)
    {
        mTableBookings = tableBookings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (mCode == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mCode);
        }
        // A null list is written as length -1, and createTypedArrayList turns that back into null,
        // not an empty list.
        dest.writeTypedList(this.mTableBookings);
    }
}
