/*
 * Mutable Gson model for one servant, with a getter and a setter per field so a parsed entry can
 * be edited. It has the same fields as FamilyData except relationship and anniversary.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A domestic servant of the user, as the user_servants endpoints store it. */
public class ServantData {

    @Expose
    @SerializedName("id")
    private int id;
    /**
     * id_user is 0 when the key is absent.
     */
    @Expose
    @SerializedName("id_user")
    private int id_user;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * dob and married are kept as raw strings and are not parsed into dates or flags here.
     */
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("married")
    private String married;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_user() {
        return id_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMarried() {
        return married;
    }

    public void setMarried(String married) {
        this.married = married;
    }
}
