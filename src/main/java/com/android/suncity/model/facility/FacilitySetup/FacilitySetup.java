/*
 * Holds the setup of one bookable facility as mapped by Gson from JSON keys such as "fac_type" or
 * "slot_booking_rules", and lets it travel between Android components as a Parcelable. The fields
 * hold names, prices, people limits, payment flags, three cutoff and return-percentage tiers,
 * nested detail objects, documents, slot rules and sub-facilities. The Parcel constructor and
 * writeToParcel must visit the fields in the same order with matching read and write calls,
 * because a Parcel holds no field names. Nullable Boolean and Integer fields use a leading marker
 * byte so that null survives the round trip.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FacilitySetup implements Parcelable
{

	@Expose @SerializedName("id")
	private int id;
	@Expose @SerializedName("fac_type")
	private String facType;
	@Expose @SerializedName("fac_name")
	private String facName;
	@Expose @SerializedName("book_by")
	private String bookBy;
	@Expose @SerializedName("member_charges")
	private int memberCharges;
	@Expose @SerializedName("book_before")
	private int bookBefore;
	@Expose @SerializedName("disclaimer")
	private String disclaimer;
	/**
	 * Boxed, so it can be null when the JSON key is absent; the Parcel code stores it as one byte:
	 * 0 for null, 1 for true, 2 for false.
	 */
	@Expose @SerializedName("member_charge_enabled")
	private Boolean member_charge_enabled;
	@Expose @SerializedName("cancellation_policy")
	private String cancellationPolicy;
	@Expose @SerializedName("create_by")
	private int createBy;
	@Expose @SerializedName("min_guarantee")
	private String minGuarantee;
	@Expose @SerializedName("min_guarantee_price")
	private float minGuaranteePrice;
	@Expose @SerializedName("member_price")
	private float memberPrice;
	@Expose @SerializedName("guest_price")
	private float guestPrice;
	@Expose @SerializedName("guest_charges")
	private float guestCharges;
	@Expose @SerializedName("min_people")
	private int minPeople;
	@Expose @SerializedName("max_people")
	private int maxPeople;
	@Expose @SerializedName("postpaid")
	private int postpaid;
	@Expose @SerializedName("prepaid")
	private int prepaid;
	@Expose @SerializedName("pay_on_facility")
	private int payOnFacility;
	@Expose @SerializedName("complementary")
	private int complementary;
	@Expose @SerializedName("terms")
	private String terms;
	@Expose @SerializedName("description")
	private String description;
	@Expose @SerializedName("deposit")
	private float deposit;
	@Expose @SerializedName("advance_min")
	private float advanceMin;
	@Expose @SerializedName("cutoff_hr")
	private int cutoffHr;
	@Expose @SerializedName("cutoff_min")
	private int cutoffMin;
	@Expose @SerializedName("return_percentage")
	private int returnPercentage;
	@Expose @SerializedName("cutoff_second_hr")
	private int cutoffSecondHr;
	@Expose @SerializedName("cutoff_second_min")
	private int cutoffSecondMin;
	@Expose @SerializedName("return_percentage_second")
	private int returnPercentageSecond;
	@Expose @SerializedName("cutoff_third_hr")
	private int cutoffThirdHr;
	@Expose @SerializedName("cutoff_third_min")
	private int cutoffThirdMin;
	@Expose @SerializedName("gst")
	private float gst;
	@Expose @SerializedName("return_percentage_third")
	private int returnPercentageThird;
	/**
	 * These three nested objects and facilityCharge and coverImage go through readParcelable and
	 * writeParcelable, which accept null and restore it as null.
	 */
	@Expose @SerializedName("bb_dhm")
	private BbDhm bbDhm;
	@Expose @SerializedName("ab_dhm")
	private AbDhm abDhm;
	@Expose @SerializedName("cb_dhm")
	private CbDhm cbDhm;
	@Expose @SerializedName("timings")
	private String timings;
	@Expose @SerializedName("facility_charge")
	private FacilityCharge facilityCharge;
	/**
	 * The initializer sets the same value as the default; a null list is written by writeTypedList
	 * as a count of -1, and createTypedArrayList turns that back into null.
	 */
	@Expose @SerializedName("documents")
	private ArrayList<Document> documents = null;
	@Expose @SerializedName("cover_image")
	private CoverImage coverImage;
	/**
	 * Declared as Object, so Gson fills it with whatever shape the JSON holds (a map, a list, a
	 * number or a string); callers must check the runtime type before casting.
	 */
	@Expose @SerializedName("soc_staffs")
	private Object socStaffs;
	@Expose @SerializedName("cancel_before")
	private Object cancelBefore;
	@Expose @SerializedName("multi_slot")
	private Boolean multi_slot;
	/**
	 * Boxed so that a missing value stays null instead of becoming 0; in the Parcel it is a flag
	 * byte followed by the int only when the flag is 1.
	 */
	@Expose @SerializedName("max_slots")
	private Integer max_slots;
	@Expose @SerializedName("wrap_time")
	private Integer wrap_time;
	@Expose @SerializedName("sub_facility_enabled")
	private Boolean subFacilityEnabled;
	@Expose @SerializedName("break_time")
	private String break_time;
	@Expose @SerializedName("slot_booking_rules")
	private List<SlotBookingRule> slot_booking_rules;
	@Expose @SerializedName("sub_facilities")
	private List<SubFacility> subFacilities = null;

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; inserting, removing or
	 * reordering a read here without the same change there shifts every later read onto the wrong
	 * bytes.
	 */
	protected FacilitySetup(Parcel in) {
		id = in.readInt();
		facType = in.readString();
		facName = in.readString();
		bookBy = in.readString();
		memberCharges = in.readInt();
		bookBefore = in.readInt();
		disclaimer = in.readString();
		// Decodes the marker byte: 0 gives null, 1 gives true, and 2 gives false because 2 == 1 is
		// false. For example, a stored Boolean.FALSE was written as 2 and comes back as false, not
		// null.
		byte tmpMember_charge_enabled = in.readByte();
		member_charge_enabled = tmpMember_charge_enabled == 0 ? null : tmpMember_charge_enabled == 1;
		cancellationPolicy = in.readString();
		createBy = in.readInt();
		minGuarantee = in.readString();
		minGuaranteePrice = in.readFloat();
		memberPrice = in.readFloat();
		guestPrice = in.readFloat();
		guestCharges = in.readFloat();
		minPeople = in.readInt();
		maxPeople = in.readInt();
		postpaid = in.readInt();
		prepaid = in.readInt();
		payOnFacility = in.readInt();
		complementary = in.readInt();
		terms = in.readString();
		description = in.readString();
		deposit = in.readFloat();
		advanceMin = in.readFloat();
		cutoffHr = in.readInt();
		cutoffMin = in.readInt();
		returnPercentage = in.readInt();
		cutoffSecondHr = in.readInt();
		cutoffSecondMin = in.readInt();
		returnPercentageSecond = in.readInt();
		cutoffThirdHr = in.readInt();
		cutoffThirdMin = in.readInt();
		gst = in.readFloat();
		returnPercentageThird = in.readInt();
		// Each nested type's own class loader is passed so the framework can find that class and
		// its CREATOR when rebuilding the object from the class name stored in the Parcel.
		bbDhm = in.readParcelable(BbDhm.class.getClassLoader());
		abDhm = in.readParcelable(AbDhm.class.getClassLoader());
		cbDhm = in.readParcelable(CbDhm.class.getClassLoader());
		timings = in.readString();
		facilityCharge = in.readParcelable(FacilityCharge.class.getClassLoader());
		// Uses Document.CREATOR to rebuild each element from the count and entries that
		// writeTypedList wrote.
		documents = in.createTypedArrayList(Document.CREATOR);
		coverImage = in.readParcelable(CoverImage.class.getClassLoader());
		byte tmpMulti_slot = in.readByte();
		multi_slot = tmpMulti_slot == 0 ? null : tmpMulti_slot == 1;
		// A flag byte of 0 means null and no int follows, so the next read is already wrap_time's
		// flag; with 1 the int follows, e.g. bytes 1 then 4 give max_slots = 4.
		if (in.readByte() == 0) {
			max_slots = null;
		} else {
			max_slots = in.readInt();
		}
		if (in.readByte() == 0) {
			wrap_time = null;
		} else {
			wrap_time = in.readInt();
		}
		byte tmpSubFacilityEnabled = in.readByte();
		subFacilityEnabled = tmpSubFacilityEnabled == 0 ? null : tmpSubFacilityEnabled == 1;
		break_time = in.readString();
		slot_booking_rules = in.createTypedArrayList(SlotBookingRule.CREATOR);
		subFacilities = in.createTypedArrayList(SubFacility.CREATOR);
	}

	/**
	 * The Android framework looks up this static field by name to rebuild FacilitySetup objects
	 * from a Parcel, including inside lists and Bundles.
	 */
	public static final Creator<FacilitySetup> CREATOR = new Creator<FacilitySetup>() {
		@Override
		public FacilitySetup createFromParcel(Parcel in) {
			return new FacilitySetup(in);
		}

		// Builds an empty array of the requested size for the framework to fill when it unparcels
		// an array of this type.
		@Override
		public FacilitySetup[] newArray(int size) {
			return new FacilitySetup[size];
		}
	};

	public AbDhm getAbDhm() {
		return abDhm;
	}

	public float getAdvanceMin() {
		return advanceMin;
	}

	public BbDhm getBbDhm() {
		return bbDhm;
	}

	public int getBookBefore() {
		return bookBefore;
	}

	public String getBookBy() {
		return bookBy;
	}

	public String getBreak_time() {
		return break_time;
	}

	/**
	 * Returns the raw Gson-built value; the caller must check its type before use.
	 */
	public Object getCancelBefore() {
		return cancelBefore;
	}

	public String getCancellationPolicy() {
		return cancellationPolicy;
	}

	public CbDhm getCbDhm() {
		return cbDhm;
	}

	public int getComplementary() {
		return complementary;
	}

	public CoverImage getCoverImage() {
		return coverImage;
	}

	public int getCreateBy() {
		return createBy;
	}

	public int getCutoffHr() {
		return cutoffHr;
	}

	public int getCutoffMin() {
		return cutoffMin;
	}

	public int getCutoffSecondHr() {
		return cutoffSecondHr;
	}

	public int getCutoffSecondMin() {
		return cutoffSecondMin;
	}

	public int getCutoffThirdHr() {
		return cutoffThirdHr;
	}

	public int getCutoffThirdMin() {
		return cutoffThirdMin;
	}

	public float getDeposit() {
		return deposit;
	}

	public String getDescription() {
		return description;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	/**
	 * Returns the stored list itself, so changes to it change this object's documents.
	 */
	public ArrayList<Document> getDocuments() {
		return documents;
	}

	public String getFacName() {
		return facName;
	}

	public String getFacType() {
		return facType;
	}

	public FacilityCharge getFacilityCharge() {
		return facilityCharge;
	}

	public float getGst() {
		return gst;
	}

	public float getGuestCharges() {
		return guestCharges;
	}

	public float getGuestPrice() {
		return guestPrice;
	}

	public int getId() {
		return id;
	}

	public int getMaxPeople() {
		return maxPeople;
	}

	/**
	 * May be null; unboxing it straight into an int throws a NullPointerException.
	 */
	public Integer getMax_slots() {
		return max_slots;
	}

	public int getMemberCharges() {
		return memberCharges;
	}

	public float getMemberPrice() {
		return memberPrice;
	}

	/**
	 * May be null as well as true or false; a plain if on it unboxes and throws when it is null.
	 */
	public Boolean getMember_charge_enabled() {
		return member_charge_enabled;
	}

	public String getMinGuarantee() {
		return minGuarantee;
	}

	public float getMinGuaranteePrice() {
		return minGuaranteePrice;
	}

	public int getMinPeople() {
		return minPeople;
	}

	public Boolean getMulti_slot() {
		return multi_slot;
	}

	public int getPayOnFacility() {
		return payOnFacility;
	}

	public int getPostpaid() {
		return postpaid;
	}

	public int getPrepaid() {
		return prepaid;
	}

	public int getReturnPercentage() {
		return returnPercentage;
	}

	public int getReturnPercentageSecond() {
		return returnPercentageSecond;
	}

	public int getReturnPercentageThird() {
		return returnPercentageThird;
	}

	public List<SlotBookingRule> getSlot_booking_rules() {
		return slot_booking_rules;
	}

	public Object getSocStaffs() {
		return socStaffs;
	}

	public List<SubFacility> getSubFacilities() {
		return subFacilities;
	}

	public Boolean getSubFacilityEnabled() {
		return subFacilityEnabled;
	}

	public String getTerms() {
		return terms;
	}

	public String getTimings() {
		return timings;
	}

	public Integer getWrap_time() {
		return wrap_time;
	}

	public void setAbDhm(AbDhm value) {
		this.abDhm = value;
	}

	public void setAdvanceMin(float advanceMin) {
		this.advanceMin = advanceMin;
	}

	public void setBbDhm(BbDhm value) {
		this.bbDhm = value;
	}

	public void setBookBefore(int bookBefore) {
		this.bookBefore = bookBefore;
	}

	public void setBookBy(String bookBy) {
		this.bookBy = bookBy;
	}

	public void setBreak_time(String break_time) {
		this.break_time = break_time;
	}

	public void setCancelBefore(Object cancelBefore) {
		this.cancelBefore = cancelBefore;
	}

	public void setCancellationPolicy(String cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public void setCbDhm(CbDhm value) {
		this.cbDhm = value;
	}

	public void setComplementary(int complementary) {
		this.complementary = complementary;
	}

	public void setCoverImage(CoverImage coverImage) {
		this.coverImage = coverImage;
	}

	public void setCreateBy(int createBy) {
		this.createBy = createBy;
	}

	public void setCutoffHr(int cutoffHr) {
		this.cutoffHr = cutoffHr;
	}

	public void setCutoffMin(int cutoffMin) {
		this.cutoffMin = cutoffMin;
	}

	public void setCutoffSecondHr(int cutoffSecondHr) {
		this.cutoffSecondHr = cutoffSecondHr;
	}

	public void setCutoffSecondMin(int cutoffSecondMin) {
		this.cutoffSecondMin = cutoffSecondMin;
	}

	public void setCutoffThirdHr(int cutoffThirdHr) {
		this.cutoffThirdHr = cutoffThirdHr;
	}

	public void setCutoffThirdMin(int cutoffThirdMin) {
		this.cutoffThirdMin = cutoffThirdMin;
	}

	public void setDeposit(float deposit) {
		this.deposit = deposit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setDocuments(ArrayList<Document> documents) {
		this.documents = documents;
	}

	public void setFacName(String facName) {
		this.facName = facName;
	}

	public void setFacType(String facType) {
		this.facType = facType;
	}

	public void setFacilityCharge(FacilityCharge facilityCharge) {
		this.facilityCharge = facilityCharge;
	}

	public void setGst(float gst) {
		this.gst = gst;
	}

	public void setGuestCharges(float guestCharges) {
		this.guestCharges = guestCharges;
	}

	public void setGuestPrice(float guestPrice) {
		this.guestPrice = guestPrice;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMaxPeople(int maxPeople) {
		this.maxPeople = maxPeople;
	}

	public void setMax_slots(Integer max_slots) {
		this.max_slots = max_slots;
	}

	public void setMemberCharges(int memberCharges) {
		this.memberCharges = memberCharges;
	}

	public void setMemberPrice(float memberPrice) {
		this.memberPrice = memberPrice;
	}

	public void setMember_charge_enabled(Boolean member_charge_enabled) {
		this.member_charge_enabled = member_charge_enabled;
	}

	public void setMinGuarantee(String minGuarantee) {
		this.minGuarantee = minGuarantee;
	}

	public void setMinGuaranteePrice(float minGuaranteePrice) {
		this.minGuaranteePrice = minGuaranteePrice;
	}

	public void setMinPeople(int minPeople) {
		this.minPeople = minPeople;
	}

	public void setMulti_slot(Boolean multi_slot) {
		this.multi_slot = multi_slot;
	}

	public void setPayOnFacility(int payOnFacility) {
		this.payOnFacility = payOnFacility;
	}

	public void setPostpaid(int postpaid) {
		this.postpaid = postpaid;
	}

	public void setPrepaid(int prepaid) {
		this.prepaid = prepaid;
	}

	public void setReturnPercentage(int returnPercentage) {
		this.returnPercentage = returnPercentage;
	}

	public void setReturnPercentageSecond(int returnPercentageSecond) {
		this.returnPercentageSecond = returnPercentageSecond;
	}

	public void setReturnPercentageThird(int returnPercentageThird) {
		this.returnPercentageThird = returnPercentageThird;
	}

	public void setSlot_booking_rules(List<SlotBookingRule> slot_booking_rules) {
		this.slot_booking_rules = slot_booking_rules;
	}

	public void setSocStaffs(Object socStaffs) {
		this.socStaffs = socStaffs;
	}

	public void setSubFacilities(List<SubFacility> subFacilities) {
		this.subFacilities = subFacilities;
	}

	public void setSubFacilityEnabled(Boolean subFacilityEnabled) {
		this.subFacilityEnabled = subFacilityEnabled;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public void setTimings(String timings) {
		this.timings = timings;
	}

	public void setWrap_time(Integer wrap_time) {
		this.wrap_time = wrap_time;
	}

	/**
	 * Returns 0 because nothing written here is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them; any change here needs the same
	 * change there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(facType);
		dest.writeString(facName);
		dest.writeString(bookBy);
		dest.writeInt(memberCharges);
		dest.writeInt(bookBefore);
		dest.writeString(disclaimer);
		// Encodes the nullable Boolean as one byte: null gives 0, true gives 1, false gives 2,
		// which the constructor decodes back to the same three cases.
		dest.writeByte((byte) (member_charge_enabled == null ? 0 : member_charge_enabled ? 1 : 2));
		dest.writeString(cancellationPolicy);
		dest.writeInt(createBy);
		dest.writeString(minGuarantee);
		dest.writeFloat(minGuaranteePrice);
		dest.writeFloat(memberPrice);
		dest.writeFloat(guestPrice);
		dest.writeFloat(guestCharges);
		dest.writeInt(minPeople);
		dest.writeInt(maxPeople);
		dest.writeInt(postpaid);
		dest.writeInt(prepaid);
		dest.writeInt(payOnFacility);
		dest.writeInt(complementary);
		dest.writeString(terms);
		dest.writeString(description);
		dest.writeFloat(deposit);
		dest.writeFloat(advanceMin);
		dest.writeInt(cutoffHr);
		dest.writeInt(cutoffMin);
		dest.writeInt(returnPercentage);
		dest.writeInt(cutoffSecondHr);
		dest.writeInt(cutoffSecondMin);
		dest.writeInt(returnPercentageSecond);
		dest.writeInt(cutoffThirdHr);
		dest.writeInt(cutoffThirdMin);
		dest.writeFloat(gst);
		dest.writeInt(returnPercentageThird);
		// writeParcelable records the class name and then the object's own contents, or a null
		// marker when the field is null; flags are passed on unchanged.
		dest.writeParcelable(bbDhm, flags);
		dest.writeParcelable(abDhm, flags);
		dest.writeParcelable(cbDhm, flags);
		dest.writeString(timings);
		dest.writeParcelable(facilityCharge, flags);
		// writeTypedList writes the element count (-1 for a null list) and then each element
		// through its own writeToParcel.
		dest.writeTypedList(documents);
		dest.writeParcelable(coverImage, flags);
		dest.writeByte((byte) (multi_slot == null ? 0 : multi_slot ? 1 : 2));
		// Writes a presence flag and writes the int only when there is a value, which matches the
		// two-branch read in the constructor.
		if (max_slots == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(max_slots);
		}
		if (wrap_time == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(wrap_time);
		}
		// Uses the same 0, 1 and 2 encoding as member_charge_enabled and multi_slot.
		dest.writeByte((byte) (subFacilityEnabled == null ? 0 : subFacilityEnabled ? 1 : 2));
		dest.writeString(break_time);
		dest.writeTypedList(slot_booking_rules);
		dest.writeTypedList(subFacilities);
	}
}
