/*
 * Gson-parsed attachment that can also travel between Android components as a Parcelable.
 * writeToParcel writes document and then doctype, and the Parcel constructor reads them back in
 * the same order. Changing one order without the other would swap the two values.
 */
package com.android.suncity.model.AccountLedder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of an account ledger entry: its URL and type.
 */
public class AccountLedgerDocument implements Parcelable {

    @SerializedName("document")
    private String document;
    @SerializedName("doctype")
    private String doctype;

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel.
     */
    public static final Creator<AccountLedgerDocument> CREATOR = new Creator<AccountLedgerDocument>() {
        @Override
        public AccountLedgerDocument createFromParcel(Parcel in) {
            return new AccountLedgerDocument(in);
        }

        @Override
        public AccountLedgerDocument[] newArray(int size) {
            return new AccountLedgerDocument[size];
        }
    };

    protected AccountLedgerDocument(Parcel in) {
        this.document = in.readString();
        this.doctype = in.readString();
    }

    public String getDocument() {
        return document;
    }

    public String getDoctype() {
        return doctype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.document);
        dest.writeString(this.doctype);
    }
}
