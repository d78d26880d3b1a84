/*
 * Holds one rating that Gson reads from JSON through the SerializedName keys. Because it is
 * Parcelable, it can travel inside a Bundle.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rating of a staff member: the stars given, who gave them and from which flat.
 */
public class ReviewDetail implements Parcelable {

    @SerializedName("ratings")
    @Expose
    private int ratings;

    @SerializedName("reviewer_full_name")
    @Expose
    private String reviewerFullName;

    @SerializedName("flat_name")
    @Expose
    private String flatName;

    // Restores the fields in the order writeToParcel wrote them
    protected ReviewDetail(Parcel in) {
        // The read order must stay int, string, string to match writeToParcel. Changing one side
        // without the other would misread the parcel.
        ratings = in.readInt();
        reviewerFullName = in.readString();
        flatName = in.readString();
    }

    /**
     * Android reads Parcelable objects back through this public static CREATOR. It lets
     * StaffDetailActivity put a list of ratings into the dialog's arguments.
     */
    public static final Creator<ReviewDetail> CREATOR = new Creator<ReviewDetail>() {
        @Override
        public ReviewDetail createFromParcel(Parcel in) {
            return new ReviewDetail(in);
        }

        @Override
        public ReviewDetail[] newArray(int size) {
            return new ReviewDetail[size];
        }
    };

    public int getRatings() {
        return ratings;
    }

    public String getReviewerFullName() {
        return reviewerFullName;
    }

    public String getFlatName() {
        return flatName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ratings);
        dest.writeString(reviewerFullName);
        dest.writeString(flatName);
    }
}
