/*
 * Gson model for the account reply. Every field carries both @Expose and @SerializedName. It is
 * read-only except for the family and servants lists, whose setters replace each list as a whole.
 * Every other value changes only through parsing.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in user's account as the account URL returns it: the user, the selected society and
 * flat, every residence, and the family, servant and general details the profile screens edit.
 */
public class AccountData {

    /**
     * Stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("avatar")
    private Avatar avatar;
    /**
     * The JSON key is is_approve, while the field is approve and its getter is isApprove.
     */
    @Expose
    @SerializedName("is_approve")
    private boolean approve;
    /**
     * The getter is getIsPrimary rather than isPrimary.
     */
    @Expose
    @SerializedName("is_primary")
    private boolean isPrimary;
    @Expose
    @SerializedName("ownership")
    private String ownership;
    @Expose
    @SerializedName("society_splash_screen")
    private String societySplashScreen;
    @Expose
    @SerializedName("project_type")
    private String projectType;
    @Expose
    @SerializedName("selected_user_society")
    private String selectedUserSociety;
    @Expose
    @SerializedName("display_view")
    private String displayView;
    @Expose
    @SerializedName("user_staff_id")
    private int userStaffId;
    /**
     * Null when the reply has no society. LoginFragment then takes the society id from the first
     * residence.
     */
    @Expose
    @SerializedName("society")
    private Society society;
    /**
     * Null when absent, in which case LoginFragment does not build a flat name.
     */
    @Expose
    @SerializedName("user_flat")
    private UserFlat userFlat;
    /**
     * Starts empty so that size checks work when the key is absent. Gson replaces the list when
     * the key is present.
     */
    @Expose
    @SerializedName("residences")
    private ArrayList<Residence> residences = new ArrayList<>();
    @Expose
    @SerializedName("family")
    private ArrayList<FamilyData> family = new ArrayList<>();
    @Expose
    @SerializedName("servants")
    private ArrayList<ServantData> servants = new ArrayList<>();
    @Expose
    @SerializedName("general_details")
    private ArrayList<GeneralDetailData> generalDetails = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public boolean isApprove() {
        return approve;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getSocietySplashScreen() {
        return societySplashScreen;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getSelectedUserSociety() {
        return selectedUserSociety;
    }

    public String getDisplayView() {
        return displayView;
    }

    public int getUserStaffId() {
        return userStaffId;
    }

    public Society getSociety() {
        return society;
    }

    public UserFlat getUserFlat() {
        return userFlat;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object. The
     * other list getters behave the same way.
     */
    public ArrayList<Residence> getResidences() {
        return residences;
    }

    public ArrayList<FamilyData> getFamily() {
        return family;
    }

    /**
     * Replaces the list reference. Passing null makes getFamily return null.
     */
    public void setFamily(ArrayList<FamilyData> family) {
        this.family = family;
    }

    public ArrayList<ServantData> getServants() {
        return servants;
    }

    public void setServants(ArrayList<ServantData> servants) {
        this.servants = servants;
    }

    public ArrayList<GeneralDetailData> getGeneralDetails() {
        return generalDetails;
    }
}
