/*
 * A User can be built three ways: by Gson matching the serialized names, by the JSONObject
 * constructor, or from a Parcel. writeToParcel writes id, firstname and lastname in the order the
 * Parcel constructor reads them.
 */
package com.android.suncity.model.userSocieties;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The user a record belongs to: first and last name. Built from the "user" JSON object, by Gson,
 * or from a Parcel.
 */
public class User implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * optInt and optString do not throw on missing keys. A missing id becomes 0 and a missing name
     * becomes the empty string, whereas Gson leaves a missing name null.
     */
    public User(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.firstname = jsonObject.optString("firstname");
        this.lastname = jsonObject.optString("lastname");
    }

    /**
     * Must read in the order writeToParcel writes: the int id, then the two names.
     */
    protected User(Parcel in) {
        this.id = in.readInt();
        this.firstname = in.readString();
        this.lastname = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstname);
        dest.writeString(lastname);
    }
}
