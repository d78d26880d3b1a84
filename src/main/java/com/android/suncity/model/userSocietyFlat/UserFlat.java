/*
 * Describes one flat a user holds, with its ids, residence details and four nested records, for
 * Gson mapping and Parcel transfer. Gson maps the JSON keys named in SerializedName into typed
 * fields, including the nested objects under society, user_society, society_flat and address.
 * writeToParcel sends eleven plain values and then the four nested records through
 * writeParcelable. The public Parcel constructor reads them back in that same order.
 */
package com.android.suncity.model.userSocietyFlat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFlat implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("id_user")
    private int idUser;
    @Expose
    @SerializedName("residence_type")
    private String residenceType;
    /**
     * Kept as a String, while SocietyFlat keeps its society_id as an int; Gson reads a JSON number
     * such as 12 into this field as the text "12".
     */
    @Expose
    @SerializedName("society_id")
    private String societyId;
    @Expose
    @SerializedName("flat")
    private String flat;
    @Expose
    @SerializedName("block")
    private String block;
    @Expose
    @SerializedName("building_number")
    private String buildingNumber;
    @Expose
    @SerializedName("ownership")
    private String ownership;
    @Expose
    @SerializedName("intercom")
    private String intercom;
    @Expose
    @SerializedName("landline")
    private String landline;
    @Expose
    @SerializedName("address_id")
    private String addressId;
    @Expose
    @SerializedName("society")
    private Society society;
    @Expose
    @SerializedName("user_society")
    private UserSociety userSociety;
    @Expose
    @SerializedName("society_flat")
    private SocietyFlat societyFlat;
    @Expose
    @SerializedName("address")
    private Address address;

    /**
     * Parcel and Bundle readers use this to rebuild a UserFlat through the Parcel constructor.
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

    /**
     * This constructor is public, so code outside CREATOR can call it, but it must be given a
     * Parcel positioned at data that writeToParcel wrote. Each nested read passes the class loader
     * of the field's declared type.
     */
    public UserFlat(Parcel in) {
        id = in.readInt();
        idUser = in.readInt();
        residenceType = in.readString();
        societyId = in.readString();
        flat = in.readString();
        block = in.readString();
        buildingNumber = in.readString();
        ownership = in.readString();
        intercom = in.readString();
        landline = in.readString();
        addressId = in.readString();
        society = in.readParcelable(Society.class.getClassLoader());
        userSociety = in.readParcelable(UserSociety.class.getClassLoader());
        societyFlat = in.readParcelable(SocietyFlat.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getBlock() {
        return block;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public String getFlat() {
        return flat;
    }

    public int getId() {
        return id;
    }

    public int getIdUser() {
        return idUser;
    }

    public Object getIntercom() {
        return intercom;
    }

    public String getLandline() {
        return landline;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getResidenceType() {
        return residenceType;
    }

    public Society getSociety() {
        return society;
    }

    public SocietyFlat getSocietyFlat() {
        return societyFlat;
    }

    public String getSocietyId() {
        return societyId;
    }

    public UserSociety getUserSociety() {
        return userSociety;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public void setResidenceType(String residenceType) {
        this.residenceType = residenceType;
    }

    public void setSociety(Society society) {
        this.society = society;
    }

    public void setSocietyFlat(SocietyFlat societyFlat) {
        this.societyFlat = societyFlat;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public void setUserSociety(UserSociety userSociety) {
        this.userSociety = userSociety;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The eleven plain values go first in a fixed order that the Parcel constructor reads in
        // the same sequence, so a new field must be added at the same position in both.
        parcel.writeInt(id);
        parcel.writeInt(idUser);
        parcel.writeString(residenceType);
        parcel.writeString(societyId);
        parcel.writeString(flat);
        parcel.writeString(block);
        parcel.writeString(buildingNumber);
        parcel.writeString(ownership);
        parcel.writeString(intercom);
        parcel.writeString(landline);
        parcel.writeString(addressId);
        // Any nested record may be null; writeParcelable stores a null marker that readParcelable
        // turns back into null, and otherwise stores the class name followed by that record's own
        // writeToParcel output.
        parcel.writeParcelable(society, i);
        parcel.writeParcelable(userSociety, i);
        parcel.writeParcelable(societyFlat, i);
        parcel.writeParcelable(address, i);
    }
}
