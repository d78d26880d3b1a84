/*
 * Holds one album image's URL and content type. Gson fills it from "url" and "image_content_type",
 * and it passes between screens as a Parcelable.
 */
package com.android.suncity.model.Gallery.AlbumList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a gallery album: its URL and content type.
 */
public class Gallery implements Parcelable {

    @SerializedName("url")
    private String url;
    @SerializedName("image_content_type")
    private String imageContentType;

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    /**
     * Reads url then imageContentType, the order writeToParcel writes them. A null string written
     * to the parcel is read back as null.
     */
    protected Gallery(Parcel in) {
        this.url = in.readString();
        this.imageContentType = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getImageContentType() {
        return imageContentType;
    }

    /**
     * Returns 0 because neither field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.imageContentType);
    }
}
