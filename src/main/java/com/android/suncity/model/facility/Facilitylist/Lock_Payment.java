/*
 * Gson fills this payment record, nested in FacilityBooking, from JSON, and it rides inside that
 * booking's Parcel through writeParcelable. All fields are strings except refundedAmount, a boxed
 * Double, so an absent amount stays null instead of 0.0. The Parcel constructor reads the seven
 * fields in the order writeToParcel writes them.
 */
package com.android.suncity.model.facility.Facilitylist;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment record of a booking, with its refund.
 */
public class Lock_Payment implements Parcelable {

    @Expose
    @SerializedName("notes")
    private String notes;
    /**
     * Boxed so a missing or JSON-null refunded_amount stays null. getRefundedAmount can return
     * null, so unbox only after a check.
     */
    @Expose
    @SerializedName("refunded_amount")
    private Double refundedAmount;
    @Expose
    @SerializedName("refund_mode")
    private String refundMode;
    @Expose
    @SerializedName("refund_transaction_no")
    private String refundTransactionNo;
    /**
     * Kept as the string received; this class does not parse the date.
     */
    @Expose
    @SerializedName("refunded_on")
    private String refundedOn;
    @Expose
    @SerializedName("refund_note")
    private String refundNote;
    @Expose
    @SerializedName("refunded_by_user")
    private String refundedByUser;

    public Lock_Payment() {
    }

    /**
     * writeValue tags refundedAmount with its type or as null, and readValue uses that tag, so
     * null survives and an amount of 150.0 returns as 150.0.
     */
    protected Lock_Payment(Parcel in) {
        notes = in.readString();
        refundedAmount = (Double) in.readValue(Double.class.getClassLoader());
        refundMode = in.readString();
        refundTransactionNo = in.readString();
        refundedOn = in.readString();
        refundNote = in.readString();
        refundedByUser = in.readString();
    }

    /**
     * readParcelable in FacilityBooking finds this field by name on the Lock_Payment class.
     */
    public static final Creator<Lock_Payment> CREATOR = new Creator<Lock_Payment>() {
        @Override
        public Lock_Payment createFromParcel(Parcel in) {
            return new Lock_Payment(in);
        }

        @Override
        public Lock_Payment[] newArray(int size) {
            return new Lock_Payment[size];
        }
    };

    public String getNotes() {
        return notes;
    }

    /**
     * May return null; see the field.
     */
    public Double getRefundedAmount() {
        return refundedAmount;
    }

    public String getRefundMode() {
        return refundMode;
    }

    public String getRefundTransactionNo() {
        return refundTransactionNo;
    }

    public String getRefundedOn() {
        return refundedOn;
    }

    public String getRefundNote() {
        return refundNote;
    }

    public String getRefundedByUser() {
        return refundedByUser;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notes);
        dest.writeValue(refundedAmount);
        dest.writeString(refundMode);
        dest.writeString(refundTransactionNo);
        dest.writeString(refundedOn);
        dest.writeString(refundNote);
        dest.writeString(refundedByUser);
    }
}
