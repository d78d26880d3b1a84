/*
 * Holds one slot-booking rule for a facility setup: a slot count, a price, an active flag and ids,
 * mapped by Gson from JSON and passed between Android components as a Parcelable. Every field is
 * boxed and may be null, so each field is stored in the Parcel behind a marker byte, and the
 * constructor must read in the same order that writeToParcel writes.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotBookingRule implements Parcelable
{

	@Expose @SerializedName("id")
	private Integer id;
	@Expose @SerializedName("facility_setup_id")
	private Integer facilitySetupId;
	@Expose @SerializedName("no_of_slots")
	private Integer noOfSlots;
	@Expose @SerializedName("active")
	private Boolean active;
	@Expose @SerializedName("price")
	private Integer price;

	/**
	 * Each Integer has a flag byte: 0 means null and no int follows, and 1 means an int follows;
	 * skipping one flag check would misalign every later read.
	 */
	protected SlotBookingRule(Parcel in) {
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
		if (in.readByte() == 0) {
			noOfSlots = null;
		} else {
			noOfSlots = in.readInt();
		}
		// Decodes the byte as 0 for null, 1 for true and 2 for false.
		byte tmpActive = in.readByte();
		active = tmpActive == 0 ? null : tmpActive == 1;
		if (in.readByte() == 0) {
			price = null;
		} else {
			price = in.readInt();
		}
	}

	/**
	 * Used by FacilitySetup's createTypedArrayList to rebuild each rule in slot_booking_rules.
	 */
	public static final Creator<SlotBookingRule> CREATOR = new Creator<SlotBookingRule>() {
		@Override
		public SlotBookingRule createFromParcel(Parcel in) {
			return new SlotBookingRule(in);
		}

		@Override
		public SlotBookingRule[] newArray(int size) {
			return new SlotBookingRule[size];
		}
	};

	public Boolean getActive() {
		return active;
	}

	public Integer getFacilitySetupId() {
		return facilitySetupId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getNoOfSlots() {
		return noOfSlots;
	}

	public Integer getPrice() {
		return price;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setFacilitySetupId(Integer facilitySetupId) {
		this.facilitySetupId = facilitySetupId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNoOfSlots(Integer noOfSlots) {
		this.noOfSlots = noOfSlots;
	}

	public void setPrice(Integer price) {
		this.price = price;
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
		if (noOfSlots == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(noOfSlots);
		}
		// Encodes active the same way, so for example a rule with active false writes 2 and reads
		// back false rather than null.
		dest.writeByte((byte) (active == null ? 0 : active ? 1 : 2));
		if (price == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(price);
		}
	}
}
