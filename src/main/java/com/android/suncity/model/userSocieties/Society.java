/*
 * Holds one society's address, location and call settings as a Parcelable that is built from a
 * server JSON object or rebuilt from a Parcel. The JSON constructor reads named keys into fields,
 * and getters and setters expose each field. writeToParcel and the private Parcel constructor
 * carry the fields between Android components. The two Parcel methods must keep the same field
 * order and types, because a Parcel stores values by position, not by key.
 */
package com.android.suncity.model.userSocieties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Society implements Parcelable {

    private int id;
    private String buildingName;
    private String url;
    private String address1;
    private String address2;
    private String area;
    /**
     * Stored as an int, so getInt turns a code such as "0560" into 560 and the leading zero is
     * lost.
     */
    private int postcode;
    private String city;
    private String state;
    private String country;
    /**
     * Latitude and longitude are kept as text and copied unchanged through the Parcel; callers
     * parse them if they need numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * This is an int flag, not a boolean, so callers compare it against a number.
     */
    private int vcall_enabled;
    private String vcall_vendor_key;
    private String vcall_sign_key;
    /**
     * Parcel and Bundle readers use this to rebuild a Society through the private Parcel
     * constructor; newArray returns a typed array of the requested size with every slot null.
     */
    public static final Creator<Society> CREATOR = new Creator<Society>() {
        @Override
        public Society createFromParcel(Parcel in) {
            return new Society(in);
        }

        @Override
        public Society[] newArray(int size) {
            return new Society[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getArea() {
        return area;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPostcode() {
        return postcode;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public int getVcallEnabled() {
        return vcall_enabled;
    }

    public String getVcallSignKey() {
        return vcall_sign_key;
    }

    public String getVcallVendorKey() {
        return vcall_vendor_key;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostcode(int postcode) {
        this.postcode = postcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVcallEnabled(int vcall_enabled) {
        this.vcall_enabled = vcall_enabled;
    }

    public void setVcallSignKey(String vcall_sign_key) {
        this.vcall_sign_key = vcall_sign_key;
    }

    public void setVcallVendorKey(String vcall_vendor_key) {
        this.vcall_vendor_key = vcall_vendor_key;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This writes city, latitude and longitude before state and country, and the Parcel
        // constructor must read in exactly this order. Swapping two strings would put each value
        // in the other field, and mixing up an int and a string would shift every later read.
        parcel.writeInt(id);
        parcel.writeString(buildingName);
        parcel.writeString(url);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(area);
        parcel.writeInt(postcode);
        parcel.writeString(city);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(state);
        parcel.writeString(country);
        parcel.writeInt(vcall_enabled);
        parcel.writeString(vcall_vendor_key);
        parcel.writeString(vcall_sign_key);

    }

    /**
     * Each key is read with a throwing getter, so the first missing or mistyped key raises
     * JSONException. The catch only prints it, so that field and every later one keep their
     * defaults (0 or null) while earlier fields stay set. For example, without "area" the object
     * keeps id through address2, but area is null, postcode is 0 and the vcall fields are 0 and
     * null.
     */
    public Society(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getInt("id");
            this.buildingName = jsonObject.getString("building_name");
            this.url = jsonObject.getString("url");
            this.address1 = jsonObject.getString("address1");
            this.address2 = jsonObject.getString("address2");
            this.area = jsonObject.getString("area");
            this.postcode = jsonObject.getInt("postcode");
            this.state = jsonObject.getString("state");
            this.country = jsonObject.getString("country");
            this.vcall_enabled = jsonObject.getInt("vcall_enabled");
            this.vcall_vendor_key = jsonObject.getString("vcall_vendor_key");
            this.vcall_sign_key = jsonObject.getString("vcall_sign_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is private, so only CREATOR builds instances from a Parcel; each read takes the next
     * value in the order writeToParcel wrote it.
     */
    private Society(Parcel in) {
        id = in.readInt();
        buildingName = in.readString();
        url = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        area = in.readString();
        postcode = in.readInt();
        city = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        state = in.readString();
        country = in.readString();
        vcall_enabled = in.readInt();
        vcall_vendor_key = in.readString();
        vcall_sign_key = in.readString();
    }
}
