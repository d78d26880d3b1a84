/*
 * Mutable Gson model for one set of general details, with a getter and a setter for every field.
 * Names follow the JSON keys exactly. Names and phone numbers are plain strings with no format
 * checks, and pets and vehicle are ints rather than lists.
 */
package com.android.suncity.model.AccountApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The user's general details: doctor, emergency contact, pets and vehicles. */
public class GeneralDetailData {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("id_user")
    private int id_user;
    @Expose
    @SerializedName("doc_name")
    private String doc_name;
    @Expose
    @SerializedName("doc_phone")
    private String doc_phone;
    @Expose
    @SerializedName("emergency_contact_person")
    private String emergency_contact_person;
    @Expose
    @SerializedName("ecp_phone")
    private String ecp_phone;
    /**
     * pets and vehicle hold whatever integers the server sends, and each is 0 when its key is
     * absent.
     */
    @Expose
    @SerializedName("pets")
    private int pets;
    @Expose
    @SerializedName("vehicle")
    private int vehicle;
    /**
     * Stored independently of vehicle. Nothing here ties a registration number to a nonzero
     * vehicle value.
     */
    @Expose
    @SerializedName("veh_reg_number")
    private String veh_reg_number;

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

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_phone() {
        return doc_phone;
    }

    public void setDoc_phone(String doc_phone) {
        this.doc_phone = doc_phone;
    }

    public String getEmergency_contact_person() {
        return emergency_contact_person;
    }

    public void setEmergency_contact_person(String emergency_contact_person) {
        this.emergency_contact_person = emergency_contact_person;
    }

    public String getEcp_phone() {
        return ecp_phone;
    }

    public void setEcp_phone(String ecp_phone) {
        this.ecp_phone = ecp_phone;
    }

    public int getPets() {
        return pets;
    }

    public void setPets(int pets) {
        this.pets = pets;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public String getVeh_reg_number() {
        return veh_reg_number;
    }

    public void setVeh_reg_number(String veh_reg_number) {
        this.veh_reg_number = veh_reg_number;
    }
}
