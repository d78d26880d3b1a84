/*
 * Holds one sub-facility record that Gson fills from the JSON keys in the @SerializedName
 * annotations, and lets it travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor form a pair that must handle the same fields in the same order, and
 * CREATOR is the hook the platform calls to run that constructor. Each nullable Integer is sent as
 * a presence byte, followed by the int only when it is present, so null survives the round trip.
 * Neither parcel method touches deposit, so only Gson or its setter fills it.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubFacility implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("facility_setup_id")
    private Integer facilitySetupId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("active")
    private Boolean active;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives here. It is never written to or
     * read from a parcel, so a copy rebuilt through CREATOR has it null.
     */
    @Expose
    @SerializedName("deposit")
    private Object deposit;
    @Expose
    @SerializedName("gst")
    private Integer gst;
    @Expose
    @SerializedName("min_people")
    private Integer minPeople;
    @Expose
    @SerializedName("max_people")
    private Integer maxPeople;
    @Expose
    @SerializedName("facility_charge")
    private FacilityCharge facilityCharge;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A change to the order or the set
     * of fields in one method must be made in the other too, or every later field reads the wrong
     * bytes.
     */
    protected SubFacility(Parcel in) {
        // A 0 byte means the Integer was null and no int follows; 1 means the next int is the
        // value.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            facilitySetupId = null;
        } else {
            facilitySetupId = in.readInt();
        }
        name = in.readString();
        byte tmpActive = in.readByte();
        // Tri-state decode: 0 gives null, 1 gives true, and any other byte gives false. For
        // example, false is written as 2, and 2 == 1 yields false.
        active = tmpActive == 0 ? null : tmpActive == 1;
        if (in.readByte() == 0) {
            gst = null;
        } else {
            gst = in.readInt();
        }
        if (in.readByte() == 0) {
            minPeople = null;
        } else {
            minPeople = in.readInt();
        }
        if (in.readByte() == 0) {
            maxPeople = null;
        } else {
            maxPeople = in.readInt();
        }
        // FacilityCharge's class loader is passed so the nested Parcelable class can be found. A
        // null written by writeParcelable reads back as null.
        facilityCharge = in.readParcelable(FacilityCharge.class.getClassLoader());
    }

    public static final Creator<SubFacility> CREATOR = new Creator<SubFacility>() {
        @Override
        public SubFacility createFromParcel(Parcel in) {
            return new SubFacility(in);
        }

        @Override
        public SubFacility[] newArray(int size) {
            return new SubFacility[size];
        }
    };

    public Boolean getActive() {
        return active;
    }

    public Object getDeposit() {
        return deposit;
    }

    public FacilityCharge getFacilityCharge() {
        return facilityCharge;
    }

    public Integer getFacilitySetupId() {
        return facilitySetupId;
    }

    public Integer getGst() {
        return gst;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMaxPeople() {
        return maxPeople;
    }

    public Integer getMinPeople() {
        return minPeople;
    }

    public String getName() {
        return name;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setDeposit(Object deposit) {
        this.deposit = deposit;
    }

    public void setFacilityCharge(FacilityCharge facilityCharge) {
        this.facilityCharge = facilityCharge;
    }

    public void setFacilitySetupId(Integer facilitySetupId) {
        this.facilitySetupId = facilitySetupId;
    }

    public void setGst(Integer gst) {
        this.gst = gst;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaxPeople(Integer maxPeople) {
        this.maxPeople = maxPeople;
    }

    public void setMinPeople(Integer minPeople) {
        this.minPeople = minPeople;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (facilitySetupId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(facilitySetupId);
        }
        dest.writeString(name);
        // 0 is reserved for null, so false has to be encoded as 2 rather than 0.
        dest.writeByte((byte) (active == null ? 0 : active ? 1 : 2));
        if (gst == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(gst);
        }
        if (minPeople == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minPeople);
        }
        if (maxPeople == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxPeople);
        }
        // Written last to match the constructor's final read, with the caller's flags passed on to
        // the nested object.
        dest.writeParcelable(facilityCharge, flags);
    }
}
