// Stand-in for the maker's file picker library (com.lockated.filepickerlibrary), written from its
// callers: one picked image, of which the app reads the path.
package com.lockated.filepickerlibrary.AttachmentView.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile implements Parcelable {

    private String name;
    private String path;

    public ImageFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected ImageFile(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
