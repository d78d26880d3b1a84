/*
 * Models one link between a user and a society: its approval flag, timestamps, status, and the
 * nested user, flat and society records. The JSON constructor builds each nested record through
 * that record's own JSON constructor. The Parcel path delegates to the nested types' Parcelable
 * code through writeParcelable and readParcelable. Callers reach the nested records only through
 * the list getters, because user, society and userFlat have no getters of their own.
 */
package com.android.suncity.model.userSocieties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable link record. Built from JSON or from a Parcel, its nested objects are kept in user,
 * society and userFlat and also go into the three lists.
 */
public class UserSociety implements Parcelable {

    private int id;
    private String idSociety;
    /**
     * approve comes from getBoolean when parsing JSON and travels through the Parcel as a single
     * byte.
     */
    private boolean approve;
    private String createdAt;
    private String updatedAt;
    /**
     * isPrimary and status are kept as raw strings; nothing in this class interprets their values.
     */
    private String isPrimary;
    private String status;
    private User user;
    private Society society;
    private UserFlat userFlat;




    /**
     * Each list gets at most one element per JSON constructor call. The lists are never parcelled;
     * an instance rebuilt from a Parcel refills them from user, society and userFlat.
     */
    private ArrayList<Society> mSocietyArrayList = new ArrayList<>();
    private ArrayList<UserFlat> mUserFlatArrayList = new ArrayList<>();
    private ArrayList<User> mUserArrayList = new ArrayList<>();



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

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getIdSociety() {
        return idSociety;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    /**
     * Returns the live list, not a copy, so a caller's add or clear changes this object;
     * getmSocietyArrayList returns the same list.
     */
    public ArrayList<Society> getSocietyDataList() {
        return mSocietyArrayList;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }



    public ArrayList<User> getUserDataList() {
        return mUserArrayList;
    }

    public ArrayList<UserFlat> getUserFlatDataList() {
        return mUserFlatArrayList;
    }

    public ArrayList<Society> getmSocietyArrayList() {
        return mSocietyArrayList;
    }

    public boolean isApprove() {
        return approve;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdSociety(String idSociety) {
        this.idSociety = idSociety;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Replaces only the list reference and leaves the society field unchanged. writeToParcel
     * therefore still sends the existing society, and an instance rebuilt from that Parcel holds
     * that society in its list instead of the list set here.
     */
    public void setmSocietyArrayList(ArrayList<Society> mSocietyArrayList) {
        this.mSocietyArrayList = mSocietyArrayList;
    }



    /**
     * Writes the single user, society and userFlat fields, not the lists. A field left null is
     * recorded as null by writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(idSociety);
        // Writes 1 for true and 0 for false; the Parcel constructor reads any nonzero byte as
        // true.
        parcel.writeByte((byte) (approve ? 1 : 0));
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(isPrimary);
        parcel.writeString(status);
        // For each nested record, writeParcelable writes the class name ahead of the record's
        // data, which lets readParcelable find the right CREATOR; the flags argument i is passed
        // through unchanged.
        parcel.writeParcelable(user, i);
        parcel.writeParcelable(society, i);
        parcel.writeParcelable(userFlat, i);
    }

    /**
     * The nested records are built in the order user, userFlat, society, and each is added to its
     * list right after it is made. A missing key throws at that point and the catch prints it, so
     * without "user_flat" the user list holds one element while the flat and society lists stay
     * empty. Bad keys inside a nested object never reach this catch, because the nested
     * constructor handles them; that object is still added, partly filled.
     */
    public UserSociety(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getInt("id");
            this.idSociety = jsonObject.getString("id_society");
            // Logs idSociety at error level, under the tag "idSociety", every time an object is
            // parsed.
            Log.e("idSociety",""+idSociety);
            this.isPrimary = jsonObject.getString("is_primary");
            this.approve  = jsonObject.getBoolean("approve");
            this.createdAt = jsonObject.getString("created_at");
            this.updatedAt = jsonObject.getString("updated_at");
            this.status = jsonObject.getString("status");
            this.user = new User(jsonObject.getJSONObject("user"));
            this.mUserArrayList.add(this.user);
            this.userFlat = new UserFlat(jsonObject.getJSONObject("user_flat"));
            this.mUserFlatArrayList.add(this.userFlat);
            this.society = new Society(jsonObject.getJSONObject("society"));
            mSocietyArrayList.add(this.society);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads in writeToParcel's order. The three lists get each non-null nested object.
     */
    private UserSociety(Parcel in) {
        id = in.readInt();
        idSociety = in.readString();
        approve = in.readByte() != 0;
        createdAt = in.readString();
        updatedAt = in.readString();
        isPrimary = in.readString();
        status = in.readString();
        // Each read passes the class loader of the expected type so the class name stored in the
        // Parcel can be resolved; a null written by writeParcelable reads back as null.
        user = in.readParcelable(User.class.getClassLoader());
        society = in.readParcelable(Society.class.getClassLoader());
        userFlat = in.readParcelable(UserFlat.class.getClassLoader());
        if (user != null) mUserArrayList.add(user);
        if (society != null) mSocietyArrayList.add(society);
        if (userFlat != null) mUserFlatArrayList.add(userFlat);
    }
}
