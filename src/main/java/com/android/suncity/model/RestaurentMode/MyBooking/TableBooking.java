/*
 * Holds one table reservation: restaurant, date and time strings, party size, status values and
 * the booking user. Gson decodes it from the annotated JSON keys, and it is rebuilt inside
 * MyTableBookings' typed list through CREATOR. Every numeric field is a boxed Long so an absent
 * value stays null. In the parcel each Long becomes a one-byte marker: 0x00 for null, or 0x01
 * followed by the long. Strings are written directly. The constructor reads fields in exactly the
 * order writeToParcel writes them, so a field added, removed or moved in one must change
 * identically in the other.
 */
package com.android.suncity.model.RestaurentMode.MyBooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TableBooking implements Parcelable
{

    @SerializedName("active")
    private Long mActive;
    @SerializedName("cuisines")
    private String mCuisines;
    /**
     * This string is kept separately from the numeric status field. No code here derives one from
     * the other or keeps them consistent.
     */
    @SerializedName("cur_status")
    private String mCurStatus;
    @SerializedName("flat")
    private String mFlat;
    @SerializedName("id")
    private Long mId;
    /**
     * on_date and on_time stay as the raw strings from the JSON. Nothing here parses or validates
     * them, so their format is whatever the server sends.
     */
    @SerializedName("on_date")
    private String mOnDate;
    @SerializedName("on_time")
    private String mOnTime;
    @SerializedName("people")
    private Long mPeople;
    @SerializedName("requests")
    private String mRequests;
    @SerializedName("restaurant_id")
    private Long mRestaurantId;
    @SerializedName("restaurant_name")
    private String mRestaurantName;
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_society_id")
    private Long mUserSocietyId;

    /**
     * The Parcel framework looks up this static field by name. MyTableBookings passes it to
     * createTypedArrayList to rebuild each element of its list.
     */
    public static final Parcelable.Creator<TableBooking> CREATOR = new Parcelable.Creator<TableBooking>()
    {
        @Override
        public TableBooking createFromParcel(Parcel source)
        {
            return new TableBooking(source);
        }

        @Override
        public TableBooking[] newArray(int size)
        {
            return new TableBooking[size];
        }
    };

    /**
     * The read order is Long, three strings, Long, two strings, Long, string, Long, string, Long,
     * string, Long. Suppose id is 7 and people is null: their slots hold 0x01 then 7, and a lone
     * 0x00. Reading a long at the null slot would consume the next string's bytes as a number.
     */
    protected TableBooking(Parcel in)
    {
        // Marker 0x00 means the writer saw null. No long follows, and the field stays null.
        this.mActive = in.readByte() == 0x00 ? null : in.readLong();
        this.mCuisines = in.readString();
        this.mCurStatus = in.readString();
        this.mFlat = in.readString();
        this.mId = in.readByte() == 0x00 ? null : in.readLong();
        this.mOnDate = in.readString();
        this.mOnTime = in.readString();
        this.mPeople = in.readByte() == 0x00 ? null : in.readLong();
        this.mRequests = in.readString();
        this.mRestaurantId = in.readByte() == 0x00 ? null : in.readLong();
        this.mRestaurantName = in.readString();
        this.mStatus = in.readByte() == 0x00 ? null : in.readLong();
        this.mUserName = in.readString();
        this.mUserSocietyId = in.readByte() == 0x00 ? null : in.readLong();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or other special object that needs
     * flagging.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public Long getActive()
    {
        return mActive;
    }

    public String getCuisines()
    {
        return mCuisines;
    }

    public String getCurStatus()
    {
        return mCurStatus;
    }

    public String getFlat()
    {
        return mFlat;
    }

    public Long getId()
    {
        return mId;
    }

    public String getOnDate()
    {
        return mOnDate;
    }

    public String getOnTime()
    {
        return mOnTime;
    }

    public Long getPeople()
    {
        return mPeople;
    }

    public String getRequests()
    {
        return mRequests;
    }

    public Long getRestaurantId()
    {
        return mRestaurantId;
    }

    public String getRestaurantName()
    {
        return mRestaurantName;
    }

    public Long getStatus()
    {
        return mStatus;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public Long getUserSocietyId()
    {
        return mUserSocietyId;
    }

    public void setActive(Long active)
    {
        mActive = active;
    }

    public void setCuisines(String cuisines)
    {
        mCuisines = cuisines;
    }

    public void setCurStatus(String curStatus)
    {
        mCurStatus = curStatus;
    }

    public void setFlat(String flat)
    {
        mFlat = flat;
    }

    public void setId(Long id)
    {
        mId = id;
    }

    public void setOnDate(String onDate)
    {
        mOnDate = onDate;
    }

    public void setOnTime(String onTime)
    {
        mOnTime = onTime;
    }

    public void setPeople(Long people)
    {
        mPeople = people;
    }

    public void setRequests(String requests)
    {
        mRequests = requests;
    }

    public void setRestaurantId(Long restaurantId)
    {
        mRestaurantId = restaurantId;
    }

    public void setRestaurantName(String restaurantName)
    {
        mRestaurantName = restaurantName;
    }

    public void setStatus(Long status)
    {
        mStatus = status;
    }

    public void setUserName(String userName)
    {
        mUserName = userName;
    }

    public void setUserSocietyId(Long userSocietyId)
    {
        mUserSocietyId = userSocietyId;
    }

    /**
     * Each Long is guarded because writeLong takes a primitive. Unboxing a null Long there would
     * throw NullPointerException, so the marker byte records presence instead.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (mActive == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mActive);
        }
        // writeString accepts null and readString gives it back as null, so the string fields need
        // no marker.
        dest.writeString(this.mCuisines);
        dest.writeString(this.mCurStatus);
        dest.writeString(this.mFlat);
        if (mId == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mId);
        }
        dest.writeString(this.mOnDate);
        dest.writeString(this.mOnTime);
        if (mPeople == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mPeople);
        }
        dest.writeString(this.mRequests);
        if (mRestaurantId == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mRestaurantId);
        }
        dest.writeString(this.mRestaurantName);
        if (mStatus == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mStatus);
        }
        dest.writeString(this.mUserName);
        if (mUserSocietyId == null)
        {
            dest.writeByte((byte) 0x00);
        }
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mUserSocietyId);
        }
    }
}
