/*
 * Gson fills one booking record from the server's JSON, and Android passes it between screens as a
 * Parcelable. Besides strings and numbers it nests a list of BookedMember entries and one
 * Lock_Payment, each parcelled through its own code. The Parcel constructor and writeToParcel
 * handle all 29 fields in the same order with matching read and write calls, so a new field goes
 * at the same position in both.
 */
package com.android.suncity.model.facility.Facilitylist;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One facility booking as the server shows it.
 */
public class FacilityBooking implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("facility_name")
    private String facilityName;
    @Expose
    @SerializedName("sub_facility_name")
    private String sub_facility_name;
    @Expose
    @SerializedName("fac_type")
    private String facType;
    @Expose
    @SerializedName("flat_number")
    private String flatNumber;
    @Expose
    @SerializedName("placed_by")
    private String placedBy;
    /**
     * Dates and times such as startdate, created_at and cancelled_on arrive as strings, and this
     * class does not parse them.
     */
    @Expose
    @SerializedName("startdate")
    private String startdate;
    @Expose
    @SerializedName("show_schedule")
    private String showSchedule;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * personNo and memberCount are separate JSON keys; nothing here relates either one to the size
     * of bookedMembers.
     */
    @Expose
    @SerializedName("person_no")
    private int personNo;
    /**
     * Money amounts here are doubles, except gst, which is a boxed Float so a missing value stays
     * null.
     */
    @Expose
    @SerializedName("tentative_price")
    private double tentativePrice;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: a number becomes a
     * Double, a string a String, and null stays null.
     */
    @Expose
    @SerializedName("deposit_amount")
    private Object deposit_amount;
    @Expose
    @SerializedName("gst")
    private Float gst;
    @Expose
    @SerializedName("pg_state")
    private String pgState;
    @Expose
    @SerializedName("current_status")
    private String currentStatus;
    @Expose
    @SerializedName("member_count")
    private int memberCount;
    @Expose
    @SerializedName("payment_method")
    private String paymentMethod;
    @Expose
    @SerializedName("pg_transaction_id")
    private String pgTransactionId;
    @Expose
    @SerializedName("amount_paid")
    private double amountPaid;
    @Expose
    @SerializedName("amount_full")
    private double amountFull;
    @Expose
    @SerializedName("charge_type")
    private String charge_type;
    /**
     * Also an Object. Whatever Gson made of the JSON value is kept and later passed through
     * writeValue, which must support its runtime type.
     */
    @Expose
    @SerializedName("canceled_by")
    private Object canceledBy;
    @Expose
    @SerializedName("cancelled_on")
    private String cancelledOn;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("book_purpose")
    private String bookPurpose;
    @Expose
    @SerializedName("time_out")
    private boolean timeOut;
    @Expose
    @SerializedName("can_cancel_bool")
    private boolean canCancelBool;
    /**
     * Null when the JSON omits booked_members, since the field has no initializer. writeTypedList
     * and createTypedArrayList carry that null through the Parcel.
     */
    @Expose
    @SerializedName("booked_members")
    private ArrayList<BookedMember> bookedMembers;
    /**
     * Nested object, null when absent; writeParcelable and readParcelable keep that null.
     */
    @Expose
    @SerializedName("lock_payment")
    private Lock_Payment lockPayment;

    public FacilityBooking() {
    }

    /**
     * Must read in writeToParcel's order. Parcel has no field names, so a skipped or reordered
     * read shifts every value after it.
     */
    protected FacilityBooking(Parcel in) {
        id = in.readInt();
        facilityName = in.readString();
        sub_facility_name = in.readString();
        facType = in.readString();
        flatNumber = in.readString();
        placedBy = in.readString();
        startdate = in.readString();
        showSchedule = in.readString();
        createdAt = in.readString();
        personNo = in.readInt();
        tentativePrice = in.readDouble();
        // readValue uses the type tag that writeValue stored, so a Double deposit comes back as a
        // Double and a null as null.
        deposit_amount = (Object) in.readValue(Object.class.getClassLoader());
        // The Float cast holds because writeValue stored either a Float or a null tag for gst.
        gst = (Float) in.readValue(Float.class.getClassLoader());
        pgState = in.readString();
        currentStatus = in.readString();
        memberCount = in.readInt();
        paymentMethod = in.readString();
        pgTransactionId = in.readString();
        amountPaid = in.readDouble();
        amountFull = in.readDouble();
        charge_type = in.readString();
        canceledBy = (Object) in.readValue(Object.class.getClassLoader());
        cancelledOn = in.readString();
        comment = in.readString();
        bookPurpose = in.readString();
        // Example: a stored byte 1 gives true, and a stored 0 gives false.
        timeOut = in.readByte() != 0;
        canCancelBool = in.readByte() != 0;
        // Uses BookedMember.CREATOR directly, so the list entries carry no class names.
        // writeTypedList must stay the matching writer.
        bookedMembers = in.createTypedArrayList(BookedMember.CREATOR);
        // Passing Lock_Payment's class loader lets readParcelable load the class whose name
        // writeParcelable stored ahead of the fields.
        lockPayment = in.readParcelable(Lock_Payment.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a FacilityBooking, including
     * from an Intent extra.
     */
    public static final Creator<FacilityBooking> CREATOR = new Creator<FacilityBooking>() {
        @Override
        public FacilityBooking createFromParcel(Parcel in) {
            return new FacilityBooking(in);
        }

        @Override
        public FacilityBooking[] newArray(int size) {
            return new FacilityBooking[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getSub_facility_name() {
        return sub_facility_name;
    }

    public String getFacType() {
        return facType;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getShowSchedule() {
        return showSchedule;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getPersonNo() {
        return personNo;
    }

    public double getTentativePrice() {
        return tentativePrice;
    }

    /**
     * Returns the raw Gson value, so callers must check its runtime type, for example instanceof
     * Double, before doing arithmetic.
     */
    public Object getDeposit_amount() {
        return deposit_amount;
    }

    /**
     * May return null; unboxing it straight to float would throw NullPointerException.
     */
    public Float getGst() {
        return gst;
    }

    public String getPgState() {
        return pgState;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPgTransactionId() {
        return pgTransactionId;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public double getAmountFull() {
        return amountFull;
    }

    public String getCharge_type() {
        return charge_type;
    }

    /**
     * Returns the raw Object Gson produced, possibly null; check its type before use.
     */
    public Object getCanceledBy() {
        return canceledBy;
    }

    public String getCancelledOn() {
        return cancelledOn;
    }

    public String getComment() {
        return comment;
    }

    public String getBookPurpose() {
        return bookPurpose;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public boolean isCanCancelBool() {
        return canCancelBool;
    }

    /**
     * May return null when the JSON had no booked_members key.
     */
    public ArrayList<BookedMember> getBookedMembers() {
        return bookedMembers;
    }

    /**
     * May return null when the JSON had no lock_payment object.
     */
    public Lock_Payment getLockPayment() {
        return lockPayment;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; any change here needs the
     * same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(facilityName);
        dest.writeString(sub_facility_name);
        dest.writeString(facType);
        dest.writeString(flatNumber);
        dest.writeString(placedBy);
        dest.writeString(startdate);
        dest.writeString(showSchedule);
        dest.writeString(createdAt);
        dest.writeInt(personNo);
        dest.writeDouble(tentativePrice);
        // Uses writeValue rather than a typed write because the runtime type of deposit_amount is
        // only known after Gson has parsed it.
        dest.writeValue(deposit_amount);
        dest.writeValue(gst);
        dest.writeString(pgState);
        dest.writeString(currentStatus);
        dest.writeInt(memberCount);
        dest.writeString(paymentMethod);
        dest.writeString(pgTransactionId);
        dest.writeDouble(amountPaid);
        dest.writeDouble(amountFull);
        dest.writeString(charge_type);
        dest.writeValue(canceledBy);
        dest.writeString(cancelledOn);
        dest.writeString(comment);
        dest.writeString(bookPurpose);
        // Example: timeOut false goes out as byte 0 and comes back false, since 0 != 0 is false.
        dest.writeByte((byte) (timeOut ? 1 : 0));
        dest.writeByte((byte) (canCancelBool ? 1 : 0));
        // Writes the list's length first, or -1 for a null list, which createTypedArrayList reads
        // back as null.
        dest.writeTypedList(bookedMembers);
        // Passes the flags on so the nested payment is written under the same conditions as this
        // booking.
        dest.writeParcelable(lockPayment, flags);
    }
}
