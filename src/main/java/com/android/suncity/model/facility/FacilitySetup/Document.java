/*
 * Same shape as CoverImage: an int id and a document string, parsed by Gson and carried as a
 * Parcelable. It shares its simple name with com.android.suncity.model.expectedVisitor.Document,
 * which has no id, so imports must name the right package.
 */
package com.android.suncity.model.facility.FacilitySetup;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image or file attached to a facility setup.
 */
public class Document implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("document")
    private String document;

    public Document() {
    }

    /**
     * Reads id then document, matching writeToParcel. A missing id parsed as 0 stays 0, and a null
     * document round-trips as null.
     */
    protected Document(Parcel in) {
        id = in.readInt();
        document = in.readString();
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getDocument() {
        return document;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(document);
    }
}
