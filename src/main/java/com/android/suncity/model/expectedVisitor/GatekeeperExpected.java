/*
 * Holds one expected-visitor record that Gson binds from JSON through each field's @SerializedName
 * key, and lets that record pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel work as a pair: the constructor reads fields in exactly the order
 * writeToParcel writes them. Booleans travel as single bytes, and the nested models (the mimo
 * list, user flat, customer visit and the two time-since objects) are handled by their own
 * Parcelable code. societyGate is skipped by both methods, so it does not survive a parcel round
 * trip. The remaining methods are getters and setters that hand out the stored references
 * directly.
 */
package com.android.suncity.model.expectedVisitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.android.suncity.model.userSocietyFlat.UserFlat;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no public no-argument constructor, only the protected Parcel one, so by default Gson creates
 * instances without running a constructor.
 */
public class GatekeeperExpected implements Parcelable {

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances.
     * createFromParcel passes the Parcel to the protected constructor, and newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<GatekeeperExpected> CREATOR = new Creator<GatekeeperExpected>() {
        @Override
        public GatekeeperExpected createFromParcel(Parcel in) {
            return new GatekeeperExpected(in);
        }

        @Override
        public GatekeeperExpected[] newArray(int size) {
            return new GatekeeperExpected[size];
        }
    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("guest_number")
    private String guestNumber;
    @Expose
    @SerializedName("guest_vehicle_number")
    private String guestVehicleNumber;
    @Expose
    @SerializedName("visit_purpose")
    private String visitPurpose;
    @Expose
    @SerializedName("guest_name")
    private String guestName;
    @Expose
    @SerializedName("guest_entry_time")
    private String guestEntryTime;
    @Expose
    @SerializedName("guest_exit_time")
    private String guestExitTime;
    @Expose
    @SerializedName("IsDelete")
    private String isDelete;
    /**
     * As an int, this field holds 0 when the JSON has no plus_person key, not null, and the same
     * holds for id, userSocietyId, approve and idSociety.
     */
    @Expose
    @SerializedName("plus_person")
    private int plusPerson;
    @Expose
    @SerializedName("expected_at")
    private String expectedAt;
    @Expose
    @SerializedName("user_society_id")
    private int userSocietyId;
    @Expose
    @SerializedName("approve")
    private int approve;
    @Expose
    @SerializedName("notes")
    private String notes;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    @Expose
    @SerializedName("created_by_id")
    private String createdById;
    @Expose
    @SerializedName("is_regular")
    private String isRegular;
    @Expose
    @SerializedName("include_mimo")
    private String includeMimo;
    @Expose
    @SerializedName("society_gate_id")
    private String societyGateId;
    @Expose
    @SerializedName("accompany")
    private String accompany;
    @Expose
    @SerializedName("visit_to")
    private String visitTo;
    @Expose
    @SerializedName("vstatus")
    private String vstatus;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("flat")
    private String flat;
    @Expose
    @SerializedName("otp_string")
    private String otp_string;
    @Expose
    @SerializedName("location_url")
    private String location_url;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: an object becomes a map and a
     * number becomes a Double. Callers must inspect the value before casting it. The field is
     * neither written to nor read from a Parcel, so it is null on a copy rebuilt from one.
     */
    @Expose
    @SerializedName("society_gate")
    private Object societyGate;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with the result of
     * createTypedArrayList, which is null when a null list was written. Because Gson by default
     * skips field initialisers here, the list can also be null after parsing JSON that lacks the
     * key.
     */
    @Expose
    @SerializedName("gatekeeper_mimos")
    private ArrayList<GatekeeperMimo> gatekeeperMimos = new ArrayList<>();
    @Expose
    @SerializedName("id_society")
    private int idSociety;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("guest_entry_time_show")
    private String guestEntryTimeShow;
    @Expose
    @SerializedName("guest_exit_time_show")
    private String guestExitTimeShow;
    @Expose
    @SerializedName("out_by")
    private String outBy;
    @Expose
    @SerializedName("entry_gate")
    private String entryGate;
    @Expose
    @SerializedName("exit_gate")
    private String exitGate;
    /**
     * Like passHolder, passValid and favouritevisitor, this boolean is false when its key is
     * absent, and it crosses a Parcel as one byte.
     */
    @Expose
    @SerializedName("is_agent")
    private boolean isAgent;
    @Expose
    @SerializedName("user_flat")
    private UserFlat userFlat;
    @Expose
    @SerializedName("customer_visit")
    private CustomerVisit customerVisit;
    @Expose
    @SerializedName("guest_type")
    private String guest_type;

    @Expose
    @SerializedName("support_staff_id")
    private String support_staff_id;
    @Expose
    @SerializedName("support_staff_category")
    private String support_staff_category;
    @Expose
    @SerializedName("support_staff_estimated_time")
    private String support_staff_estimated_time;

    @Expose
    @SerializedName("support_staff_estimated_time_hash")
    private SupportTimeSinceHas supportStaffEstimatedTimeHash;

    @Expose
    @SerializedName("time_since_hash")
    private TimeSinceHash timeSinceHash;

    /**
     * The host flats asked to approve this visitor; not parcelled, so a copy made from a Parcel
     * has none.
     */
    @Expose
    @SerializedName("visitor_hosts")
    private ArrayList<VisitorHost> visitorHosts = new ArrayList<>();
    @Expose
    @SerializedName("delivery_service_provider")
    private String deliveryServiceProvider;
    @Expose
    @SerializedName("delivery_service_provider_icon")
    private String deliveryServiceProviderIcon;
    @Expose
    @SerializedName("support_staff_category_icon")
    private String supportStaffCategoryIcon;
    @Expose
    @SerializedName("pass_holder")
    private boolean passHolder;
    @Expose
    @SerializedName("pass_valid")
    private boolean passValid;
    @Expose
    @SerializedName("favourite_visitor")
    private boolean favouritevisitor;


    /**
     * Rebuilds the object by reading each field in the same order writeToParcel wrote it. Any
     * field added, removed or moved on one side must be mirrored on the other, or every later read
     * picks up the wrong bytes. societyGate is not read, so it is null on the result.
     */
    protected GatekeeperExpected(Parcel in) {
        id = in.readInt();
        guestNumber = in.readString();
        guestVehicleNumber = in.readString();
        visitPurpose = in.readString();
        guestName = in.readString();
        guestEntryTime = in.readString();
        guestExitTime = in.readString();
        isDelete = in.readString();
        plusPerson = in.readInt();
        expectedAt = in.readString();
        userSocietyId = in.readInt();
        approve = in.readInt();
        notes = in.readString();
        createdBy = in.readString();
        createdById = in.readString();
        isRegular = in.readString();
        includeMimo = in.readString();
        societyGateId = in.readString();
        accompany = in.readString();
        visitTo = in.readString();
        vstatus = in.readString();
        image = in.readString();
        flat = in.readString();
        otp_string = in.readString();
        location_url = in.readString();
        // Uses GatekeeperMimo's CREATOR to rebuild each element, so the element type must match
        // what writeTypedList wrote.
        gatekeeperMimos = in.createTypedArrayList(GatekeeperMimo.CREATOR);
        idSociety = in.readInt();
        createdAt = in.readString();
        guestEntryTimeShow = in.readString();
        guestExitTimeShow = in.readString();
        outBy = in.readString();
        entryGate = in.readString();
        exitGate = in.readString();
        // A boolean comes back from one byte, and any non-zero byte reads as true, so the 1
        // written for true maps back to true.
        isAgent = in.readByte() != 0;
        // readParcelable uses UserFlat's class loader to load the concrete class named in the
        // parcel. A null written by writeParcelable reads back as null.
        userFlat = in.readParcelable(UserFlat.class.getClassLoader());
        customerVisit = in.readParcelable(CustomerVisit.class.getClassLoader());
        guest_type = in.readString();
        support_staff_id = in.readString();
        support_staff_category = in.readString();
        support_staff_estimated_time = in.readString();
        supportStaffEstimatedTimeHash = in.readParcelable(SupportTimeSinceHas.class.getClassLoader());
        timeSinceHash = in.readParcelable(TimeSinceHash.class.getClassLoader());
        deliveryServiceProvider = in.readString();
        deliveryServiceProviderIcon = in.readString();
        supportStaffCategoryIcon = in.readString();
        passHolder = in.readByte() != 0;
        passValid = in.readByte() != 0;
        favouritevisitor = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parcelled field in the fixed order the Parcel constructor expects. The flags in
     * i are passed on to each nested writeParcelable, so nested objects are written under the same
     * flags.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(guestNumber);
        parcel.writeString(guestVehicleNumber);
        parcel.writeString(visitPurpose);
        parcel.writeString(guestName);
        parcel.writeString(guestEntryTime);
        parcel.writeString(guestExitTime);
        parcel.writeString(isDelete);
        parcel.writeInt(plusPerson);
        parcel.writeString(expectedAt);
        parcel.writeInt(userSocietyId);
        parcel.writeInt(approve);
        parcel.writeString(notes);
        parcel.writeString(createdBy);
        parcel.writeString(createdById);
        parcel.writeString(isRegular);
        parcel.writeString(includeMimo);
        parcel.writeString(societyGateId);
        parcel.writeString(accompany);
        parcel.writeString(visitTo);
        parcel.writeString(vstatus);
        parcel.writeString(image);
        parcel.writeString(flat);
        parcel.writeString(otp_string);
        parcel.writeString(location_url);
        // An empty list writes a count of 0 and reads back as an empty list. A null list writes -1
        // and reads back as null.
        parcel.writeTypedList(gatekeeperMimos);
        parcel.writeInt(idSociety);
        parcel.writeString(createdAt);
        parcel.writeString(guestEntryTimeShow);
        parcel.writeString(guestExitTimeShow);
        parcel.writeString(outBy);
        parcel.writeString(entryGate);
        parcel.writeString(exitGate);
        // For example, isAgent true writes the byte 1, and the constructor's readByte() != 0 turns
        // that 1 back into true.
        parcel.writeByte((byte) (isAgent ? 1 : 0));
        // A null userFlat is allowed here, since writeParcelable records a null marker that
        // readParcelable turns back into null.
        parcel.writeParcelable(userFlat, i);
        parcel.writeParcelable(customerVisit, i);
        parcel.writeString(guest_type);
        parcel.writeString(support_staff_id);
        parcel.writeString(support_staff_category);
        parcel.writeString(support_staff_estimated_time);
        parcel.writeParcelable(supportStaffEstimatedTimeHash, i);
        parcel.writeParcelable(timeSinceHash, i);
        parcel.writeString(deliveryServiceProvider);
        parcel.writeString(deliveryServiceProviderIcon);
        parcel.writeString(supportStaffCategoryIcon);
        parcel.writeByte((byte) (passHolder ? 1 : 0));
        parcel.writeByte((byte) (passValid ? 1 : 0));
        parcel.writeByte((byte) (favouritevisitor ? 1 : 0));
    }

    public String getAccompany() {
        return accompany;
    }

    public void setAccompany(String accompany) {
        this.accompany = accompany;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    public CustomerVisit getCustomerVisit() {
        return customerVisit;
    }

    public void setCustomerVisit(CustomerVisit customerVisit) {
        this.customerVisit = customerVisit;
    }

    public String getEntryGate() {
        return entryGate;
    }

    public void setEntryGate(String entryGate) {
        this.entryGate = entryGate;
    }

    public String getExitGate() {
        return exitGate;
    }

    public void setExitGate(String exitGate) {
        this.exitGate = exitGate;
    }

    public String getExpectedAt() {
        return expectedAt;
    }

    public void setExpectedAt(String expectedAt) {
        this.expectedAt = expectedAt;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes act on this object.
     * The setter takes an ArrayList because that is the field's declared type.
     */
    public List<GatekeeperMimo> getGatekeeperMimos() {
        return gatekeeperMimos;
    }

    public void setGatekeeperMimos(ArrayList<GatekeeperMimo> gatekeeperMimos) {
        this.gatekeeperMimos = gatekeeperMimos;
    }

    public String getGuestEntryTime() {
        return guestEntryTime;
    }

    public void setGuestEntryTime(String guestEntryTime) {
        this.guestEntryTime = guestEntryTime;
    }

    public String getGuestEntryTimeShow() {
        return guestEntryTimeShow;
    }

    public void setGuestEntryTimeShow(String guestEntryTimeShow) {
        this.guestEntryTimeShow = guestEntryTimeShow;
    }

    public String getGuestExitTime() {
        return guestExitTime;
    }

    public void setGuestExitTime(String guestExitTime) {
        this.guestExitTime = guestExitTime;
    }

    public String getGuestExitTimeShow() {
        return guestExitTimeShow;
    }

    public void setGuestExitTimeShow(String guestExitTimeShow) {
        this.guestExitTimeShow = guestExitTimeShow;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestNumber() {
        return guestNumber;
    }

    public void setGuestNumber(String guestNumber) {
        this.guestNumber = guestNumber;
    }

    public String getGuestVehicleNumber() {
        return guestVehicleNumber;
    }

    public void setGuestVehicleNumber(String guestVehicleNumber) {
        this.guestVehicleNumber = guestVehicleNumber;
    }

    /**
     * Reads the same guest_type field as getGuestType, and setGuest_type is the setter for both.
     */
    public String getGuest_type() {
        return guest_type;
    }

    public void setGuest_type(String guest_type) {
        this.guest_type = guest_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdSociety() {
        return idSociety;
    }

    public void setIdSociety(int idSociety) {
        this.idSociety = idSociety;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIncludeMimo() {
        return includeMimo;
    }

    public void setIncludeMimo(String includeMimo) {
        this.includeMimo = includeMimo;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(String isRegular) {
        this.isRegular = isRegular;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Reads otp_string, the same field getOtpString returns, and setOTP writes it.
     */
    public String getOTP() {
        return otp_string;
    }

    public void setOTP(String otp) {
        this.otp_string = otp;
    }

    public String getOutBy() {
        return outBy;
    }

    public void setOutBy(String outBy) {
        this.outBy = outBy;
    }

    public int getPlusPerson() {
        return plusPerson;
    }

    public void setPlusPerson(int plusPerson) {
        this.plusPerson = plusPerson;
    }

    /**
     * Reads location_url, the field getLocationUrl also returns, and setProject_Url writes it.
     */
    public String getProject_Url() {
        return location_url;
    }

    public void setProject_Url(String location_url) {
        this.location_url = location_url;
    }

    /**
     * Returns whatever Gson stored, so its runtime type depends on the JSON shape and is null on a
     * copy rebuilt from a Parcel.
     */
    public Object getSocietyGate() {
        return societyGate;
    }

    public void setSocietyGate(Object societyGate) {
        this.societyGate = societyGate;
    }

    public String getSocietyGateId() {
        return societyGateId;
    }

    public void setSocietyGateId(String societyGateId) {
        this.societyGateId = societyGateId;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        this.visitPurpose = visitPurpose;
    }

    public String getVisitTo() {
        return visitTo;
    }

    public void setVisitTo(String visitTo) {
        this.visitTo = visitTo;
    }

    public String getVstatus() {
        return vstatus;
    }

    public void setVstatus(String vstatus) {
        this.vstatus = vstatus;
    }

    /**
     * Getter and setter for the isAgent field, whose default is false when the key is missing.
     */
    public boolean isAgent() {
        return isAgent;
    }

    public void setAgent(boolean agent) {
        isAgent = agent;
    }

    public UserFlat getUserFlat() {
        return userFlat;
    }

    public void setUserFlat(UserFlat userFlat) {
        this.userFlat = userFlat;
    }

    public int getUserSocietyId() {
        return userSocietyId;
    }

    public void setUserSocietyId(int userSocietyId) {
        this.userSocietyId = userSocietyId;
    }

    /**
     * Reads the same support_staff_category field as getSupportStaffCategory.
     */
    public String getSupport_staff_category() {
        return support_staff_category;
    }

    public void setSupport_staff_category(String support_staff_category) {
        this.support_staff_category = support_staff_category;
    }

    public String getSupport_staff_estimated_time() {
        return support_staff_estimated_time;
    }

    public void setSupport_staff_estimated_time(String support_staff_estimated_time) {
        this.support_staff_estimated_time = support_staff_estimated_time;
    }

    public String getSupport_staff_id() {
        return support_staff_id;
    }

    public void setSupport_staff_id(String support_staff_id) {
        this.support_staff_id = support_staff_id;
    }

    public SupportTimeSinceHas getSupportStaffEstimatedTimeHash() {
        return supportStaffEstimatedTimeHash;
    }

    public void setSupportStaffEstimatedTimeHash(SupportTimeSinceHas supportStaffEstimatedTimeHash) {
        this.supportStaffEstimatedTimeHash = supportStaffEstimatedTimeHash;
    }

    public TimeSinceHash getTimeSinceHash() {
        return timeSinceHash;
    }

    public void setTimeSinceHash(TimeSinceHash timeSinceHash) {
        this.timeSinceHash = timeSinceHash;
    }

    public String getGuestType() {
        return guest_type;
    }

    public String getSupportStaffCategory() {
        return support_staff_category;
    }

    public String getOtpString() {
        return otp_string;
    }

    public String getLocationUrl() {
        return location_url;
    }

    /**
     * Returns the live list, so adding or removing hosts through it changes this object.
     */
    public ArrayList<VisitorHost> getVisitorHosts() {
        return visitorHosts;
    }

    public String getDeliveryServiceProvider() {
        return deliveryServiceProvider;
    }

    public String getDeliveryServiceProviderIcon() {
        return deliveryServiceProviderIcon;
    }

    public String getSupportStaffCategoryIcon() {
        return supportStaffCategoryIcon;
    }

    /**
     * Reads pass_holder as bound by Gson, which is false when the key is absent.
     */
    public boolean isPassHolder() {
        return passHolder;
    }

    public boolean isPassValid() {
        return passValid;
    }

    public boolean isFavouritevisitor() {
        return favouritevisitor;
    }

    /**
     * Changes only this object's copy of the flag; it reaches another component only if the object
     * is parcelled again afterwards.
     */
    public void setFavouritevisitor(boolean favouritevisitor) {
        this.favouritevisitor = favouritevisitor;
    }
}
