/*
 * Gson fills this price sheet from JSON, and it travels between Android components as a
 * Parcelable. For each of four person types (member, non-member, guest, tenant) it keeps a group
 * flag, adult and child flags, and an adult and a child charge. Alongside these sit one per-slot
 * charge and a nullable sub-facility id. The Parcel constructor reads all 22 fields in the same
 * order writeToParcel writes them, so the two lists must change together.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Charges of a facility (or sub-facility): per slot, and per adult or child of each person type that may book.
 */
public class FacilityCharge implements Parcelable {

    /**
     * The only double in the class; every other price is a float. The Parcel code therefore uses
     * writeDouble and readDouble for this field alone, and mixing in a float call would misalign
     * every later read.
     */
    @Expose
    @SerializedName("per_slot_charge")
    private double per_slot_charge;
    /**
     * Boxed Integer, so an absent or JSON-null id stays null rather than becoming 0. Callers must
     * null-check before unboxing.
     */
    @Expose
    @SerializedName("sub_facility_setup_id")
    private Integer subFacilitySetupId;
    /**
     * Group flag for members. The adult and child flags and charges that follow are separate JSON
     * keys, and this class does not derive one from another, so any combination the server sends
     * is kept as is.
     */
    @Expose
    @SerializedName("member")
    private boolean member;
    @Expose
    @SerializedName("adult_member")
    private boolean adultMember;
    @Expose
    @SerializedName("child_member")
    private boolean childMember;
    /**
     * Charges default to 0.0f when their key is missing, so a missing charge and a free one cannot
     * be told apart here.
     */
    @Expose
    @SerializedName("adult_member_charge")
    private float adultMemberCharge;
    @Expose
    @SerializedName("child_member_charge")
    private float childMemberCharge;
    @Expose
    @SerializedName("non_member")
    private boolean nonMember;
    @Expose
    @SerializedName("adult_non_member")
    private boolean adultNonMember;
    @Expose
    @SerializedName("child_non_member")
    private boolean childNonMember;
    @Expose
    @SerializedName("adult_non_member_charge")
    private float adultNonMemberCharge;
    @Expose
    @SerializedName("child_non_member_charge")
    private float childNonMemberCharge;
    @Expose
    @SerializedName("guest")
    private boolean guest;
    @Expose
    @SerializedName("adult_guest")
    private boolean adultGuest;
    @Expose
    @SerializedName("child_guest")
    private boolean childGuest;
    @Expose
    @SerializedName("adult_guest_charge")
    private float adultGuestCharge;
    @Expose
    @SerializedName("child_guest_charge")
    private float childGuestCharge;
    @Expose
    @SerializedName("tenant")
    private boolean tenant;
    @Expose
    @SerializedName("adult_tenant")
    private boolean adultTenant;
    @Expose
    @SerializedName("child_tenant")
    private boolean childTenant;
    @Expose
    @SerializedName("adult_tenant_charge")
    private float adultTenantCharge;
    @Expose
    @SerializedName("child_tenant_charge")
    private float childTenantCharge;

    /**
     * Gson can build through this no-arg constructor, so unset booleans start false and unset
     * charges 0.
     */
    public FacilityCharge() {
    }

    /**
     * Mirror of writeToParcel. Each boolean comes back from one byte, true for any non-zero value,
     * and subFacilitySetupId comes back from readValue, which restores null as well as a number.
     */
    protected FacilityCharge(Parcel in) {
        per_slot_charge = in.readDouble();
        // The cast is needed because readValue returns Object. The value was written with
        // writeValue, which stores its type tag, so the result is an Integer or null.
        subFacilitySetupId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Example: member true was written as byte 1, and 1 != 0 gives true; false was written as
        // 0 and gives false.
        member = in.readByte() != 0;
        adultMember = in.readByte() != 0;
        childMember = in.readByte() != 0;
        adultMemberCharge = in.readFloat();
        childMemberCharge = in.readFloat();
        nonMember = in.readByte() != 0;
        adultNonMember = in.readByte() != 0;
        childNonMember = in.readByte() != 0;
        adultNonMemberCharge = in.readFloat();
        childNonMemberCharge = in.readFloat();
        guest = in.readByte() != 0;
        adultGuest = in.readByte() != 0;
        childGuest = in.readByte() != 0;
        adultGuestCharge = in.readFloat();
        childGuestCharge = in.readFloat();
        tenant = in.readByte() != 0;
        adultTenant = in.readByte() != 0;
        childTenant = in.readByte() != 0;
        adultTenantCharge = in.readFloat();
        childTenantCharge = in.readFloat();
    }

    public static final Creator<FacilityCharge> CREATOR = new Creator<FacilityCharge>() {
        @Override
        public FacilityCharge createFromParcel(Parcel in) {
            return new FacilityCharge(in);
        }

        @Override
        public FacilityCharge[] newArray(int size) {
            return new FacilityCharge[size];
        }
    };

    /**
     * Returns the per-slot charge as a double, 0.0 when the JSON had no per_slot_charge key.
     */
    public double getPer_slot_charge() {
        return per_slot_charge;
    }

    /**
     * May return null when no sub-facility id was sent, so unboxing without a check throws
     * NullPointerException.
     */
    public Integer getSubFacilitySetupId() {
        return subFacilitySetupId;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isAdultMember() {
        return adultMember;
    }

    public boolean isChildMember() {
        return childMember;
    }

    public float getAdultMemberCharge() {
        return adultMemberCharge;
    }

    public float getChildMemberCharge() {
        return childMemberCharge;
    }

    public boolean isNonMember() {
        return nonMember;
    }

    public boolean isAdultNonMember() {
        return adultNonMember;
    }

    public boolean isChildNonMember() {
        return childNonMember;
    }

    public float getAdultNonMemberCharge() {
        return adultNonMemberCharge;
    }

    public float getChildNonMemberCharge() {
        return childNonMemberCharge;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isAdultGuest() {
        return adultGuest;
    }

    public boolean isChildGuest() {
        return childGuest;
    }

    public float getAdultGuestCharge() {
        return adultGuestCharge;
    }

    public float getChildGuestCharge() {
        return childGuestCharge;
    }

    public boolean isTenant() {
        return tenant;
    }

    public boolean isAdultTenant() {
        return adultTenant;
    }

    public boolean isChildTenant() {
        return childTenant;
    }

    public float getAdultTenantCharge() {
        return adultTenantCharge;
    }

    public float getChildTenantCharge() {
        return childTenantCharge;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as single bytes because Parcel has no boolean write before API level 29. The
     * reader turns them back with != 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(per_slot_charge);
        // writeValue writes a type tag before the number, or a null tag, so the reader can tell an
        // absent id from 0.
        dest.writeValue(subFacilitySetupId);
        dest.writeByte((byte) (member ? 1 : 0));
        dest.writeByte((byte) (adultMember ? 1 : 0));
        dest.writeByte((byte) (childMember ? 1 : 0));
        dest.writeFloat(adultMemberCharge);
        dest.writeFloat(childMemberCharge);
        dest.writeByte((byte) (nonMember ? 1 : 0));
        dest.writeByte((byte) (adultNonMember ? 1 : 0));
        dest.writeByte((byte) (childNonMember ? 1 : 0));
        dest.writeFloat(adultNonMemberCharge);
        dest.writeFloat(childNonMemberCharge);
        dest.writeByte((byte) (guest ? 1 : 0));
        dest.writeByte((byte) (adultGuest ? 1 : 0));
        dest.writeByte((byte) (childGuest ? 1 : 0));
        dest.writeFloat(adultGuestCharge);
        dest.writeFloat(childGuestCharge);
        dest.writeByte((byte) (tenant ? 1 : 0));
        dest.writeByte((byte) (adultTenant ? 1 : 0));
        dest.writeByte((byte) (childTenant ? 1 : 0));
        dest.writeFloat(adultTenantCharge);
        dest.writeFloat(childTenantCharge);
    }
}
