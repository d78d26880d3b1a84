/*
 * Describes one notice and can be passed whole between screens as a Parcelable. It nests the
 * author as a User and the attachments as NoticeDocuments, and each of these parcels itself.
 * writeToParcel and the Parcel constructor must keep one order. The nested objects are written by
 * their own writeToParcel methods and read back through their CREATORs.
 */
package com.android.suncity.model.usermodel.Notices;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.suncity.model.userSocieties.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One notice as the server sends it in "noticeboards" lists and in the notice detail: heading,
 * text, audience, expiry, author, attachments and whether the signed-in user has read it.
 */
public class Noticeboard implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("notice_heading")
    private String noticeHeading;
    @SerializedName("notice_text")
    private String noticeText;
    /**
     * A plain int as the server sends it; nothing here gives its values a meaning.
     */
    @SerializedName("shared")
    private int shared;
    @SerializedName("expire_time")
    private String expireTime;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Parcel has no boolean reader in the calls used here, so this travels as one byte, 1 or 0.
     */
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("user")
    private User user;
    @SerializedName("notice_documents")
    private ArrayList<NoticeDocument> noticeDocuments = new ArrayList<>();

    public static final Creator<Noticeboard> CREATOR = new Creator<Noticeboard>() {
        @Override
        public Noticeboard createFromParcel(Parcel in) {
            return new Noticeboard(in);
        }

        @Override
        public Noticeboard[] newArray(int size) {
            return new Noticeboard[size];
        }
    };

    /**
     * Reads the fields in writeToParcel's order: id, two strings, shared, two strings, the read
     * byte, the user and the attachment list.
     */
    protected Noticeboard(Parcel in) {
        this.id = in.readInt();
        this.noticeHeading = in.readString();
        this.noticeText = in.readString();
        this.shared = in.readInt();
        this.expireTime = in.readString();
        this.createdAt = in.readString();
        // Any nonzero byte counts as read; writeToParcel only writes 1 or 0.
        this.isRead = in.readByte() != 0;
        // readParcelable needs a class loader that can find User. A user written as null comes
        // back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
        // Pairs with writeTypedList. A list written as null comes back as null, and an empty list
        // comes back as an empty list.
        this.noticeDocuments = in.createTypedArrayList(NoticeDocument.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getNoticeHeading() {
        return noticeHeading;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public int getShared() {
        return shared;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return isRead;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<NoticeDocument> getNoticeDocuments() {
        return noticeDocuments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(noticeHeading);
        dest.writeString(noticeText);
        dest.writeInt(shared);
        dest.writeString(expireTime);
        dest.writeString(createdAt);
        // Encodes the flag as 1 or 0 to match the readByte check in the constructor.
        dest.writeByte((byte) (isRead ? 1 : 0));
        // User writes its own fields inside this call, so User's order is nested within this one.
        dest.writeParcelable(user, flags);
        dest.writeTypedList(noticeDocuments);
    }
}
