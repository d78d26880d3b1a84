/*
 * Holds one user's flat record (flat, block, residence, ownership and contact fields) as a
 * Parcelable built either from a JSON object or from a Parcel. The JSON constructor fills fields
 * from fixed keys. writeToParcel and the private Parcel constructor copy the fields in one shared
 * order that both must keep.
 */
package com.android.suncity.model.userSocieties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFlat implements Parcelable {

    private int id;
    private String flat;
    private String block;
    private String residenceType;
    private String ownership;
    private String intercom;
    /**
     * livesHere is text, not a boolean, so callers compare whatever string the JSON carried.
     */
    private String livesHere;
    private String landline;
    /**
     * Parcel and Bundle readers use this to rebuild a UserFlat through the private Parcel
     * constructor.
     */
    public static final Creator<UserFlat> CREATOR = new Creator<UserFlat>() {
        @Override
        public UserFlat createFromParcel(Parcel in) {
            return new UserFlat(in);
        }

        @Override
        public UserFlat[] newArray(int size) {
            return new UserFlat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBlock() {
        return block;
    }

    public String getFlat() {
        return flat;
    }

    public int getId() {
        return id;
    }

    public String getIntercom() {
        return intercom;
    }

    public String getLandline() {
        return landline;
    }

    public String getLivesHere() {
        return livesHere;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getResidenceType() {
        return residenceType;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setLivesHere(String livesHere) {
        this.livesHere = livesHere;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public void setResidenceType(String residenceType) {
        this.residenceType = residenceType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // livesHere is written before intercom, which differs from the field order; the Parcel
        // constructor reads in this same order, so both must change together.
        parcel.writeInt(id);
        parcel.writeString(flat);
        parcel.writeString(block);
        parcel.writeString(residenceType);
        parcel.writeString(ownership);
        parcel.writeString(livesHere);
        parcel.writeString(intercom);
        parcel.writeString(landline);
    }

    /**
     * Parsing stops at the first missing or mistyped key; the JSONException is printed and the
     * remaining fields keep their defaults. If "ownership" is absent, id, flat, block and
     * residenceType are set, while ownership, intercom, livesHere and landline stay null.
     */
    public UserFlat(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getInt("id");
            this.flat = jsonObject.getString("flat");
            this.block = jsonObject.getString("block");
            this.residenceType = jsonObject.getString("residence_type");
            this.ownership = jsonObject.getString("ownership");
            this.intercom = jsonObject.getString("intercom");
            this.livesHere = jsonObject.getString("lives_here");
            this.landline = jsonObject.getString("landline");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is private and used by CREATOR; it reads by position, so each line pairs with the
     * matching write in writeToParcel.
     */
    private UserFlat(Parcel in) {
        id = in.readInt();
        flat = in.readString();
        block = in.readString();
        residenceType = in.readString();
        ownership = in.readString();
        livesHere = in.readString();
        intercom = in.readString();
        landline = in.readString();
    }
}
