/*
 * Carries only a status string for a user's society link; Gson maps it from JSON, and it is copied
 * through a Parcel as a single string.
 */
package com.android.suncity.model.userSocietyFlat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSociety implements Parcelable {

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Reads the one string that writeToParcel wrote; a null status survives, since writeString and
     * readString both accept null.
     */
    protected UserSociety(Parcel in) {
        status = in.readString();
    }

    public static final Creator<UserSociety> CREATOR = new Creator<UserSociety>() {
        @Override
        public UserSociety createFromParcel(Parcel in) {
            return new UserSociety(in);
        }

        @Override
        public UserSociety[] newArray(int size) {
            return new UserSociety[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(status);
    }
}
