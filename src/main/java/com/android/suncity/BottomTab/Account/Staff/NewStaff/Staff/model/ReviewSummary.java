/*
 * Holds the user's own review id, stars and text. Gson fills it from the user_ratings object, and
 * it is passed to the rating dialog as a Parcelable.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own rating of a staff member, which the rating dialog offers to update.
 */
public class ReviewSummary implements Parcelable {

    @SerializedName("review_id")
    @Expose
    private int reviewId;

    @SerializedName("ratings")
    @Expose
    private int ratings;

    @SerializedName("reviews")
    @Expose
    private String reviews;

    // Restores the fields in the order writeToParcel wrote them
    protected ReviewSummary(Parcel in) {
        // Reads int, int, string, with reviewId before ratings, matching writeToParcel. Swapping
        // the two int reads would silently exchange the two values.
        reviewId = in.readInt();
        ratings = in.readInt();
        reviews = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild the object from the Bundle the dialog receives.
     */
    public static final Creator<ReviewSummary> CREATOR = new Creator<ReviewSummary>() {
        @Override
        public ReviewSummary createFromParcel(Parcel in) {
            return new ReviewSummary(in);
        }

        @Override
        public ReviewSummary[] newArray(int size) {
            return new ReviewSummary[size];
        }
    };

    public int getReviewId() {
        return reviewId;
    }

    public int getRatings() {
        return ratings;
    }

    public String getReviews() {
        return reviews;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reviewId);
        dest.writeInt(ratings);
        dest.writeString(reviews);
    }
}
