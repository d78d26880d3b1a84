/*
 * Describes one attachment of a notice and travels inside Noticeboard's typed list when a notice
 * is parcelled. Gson fills it by serialized names. The size and type stay strings exactly as the
 * server reports them and are never parsed here.
 */
package com.android.suncity.model.usermodel.Notices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a notice: its URL, its type and its size as the server reports them.
 */
public class NoticeDocument implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("document")
    private String document;
    @SerializedName("doctype")
    private String doctype;
    /**
     * Kept as text, so any unit or formatting the server adds passes through unchanged.
     */
    @SerializedName("document_size")
    private String documentSize;

    /**
     * Noticeboard's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild each
     * attachment.
     */
    public static final Creator<NoticeDocument> CREATOR = new Creator<NoticeDocument>() {
        @Override
        public NoticeDocument createFromParcel(Parcel in) {
            return new NoticeDocument(in);
        }

        @Override
        public NoticeDocument[] newArray(int size) {
            return new NoticeDocument[size];
        }
    };

    /**
     * Reads the int id and three strings in the order writeToParcel writes them.
     */
    protected NoticeDocument(Parcel in) {
        this.id = in.readInt();
        this.document = in.readString();
        this.doctype = in.readString();
        this.documentSize = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getDocument() {
        return document;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getDocumentSize() {
        return documentSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be matched in the Parcel constructor, or every attachment
        // after the change is misread.
        dest.writeInt(id);
        dest.writeString(document);
        dest.writeString(doctype);
        dest.writeString(documentSize);
    }
}
