/*
 * Describes one builder project and its documents. Gson fills it from JSON, and writeToParcel
 * together with the Parcel constructor lets it travel between screens. Both sides walk the nine
 * fields in one fixed order, ints and strings alike, ending with the document list. Any field
 * added must go into both methods at the same position.
 */
package com.android.suncity.model.Neelam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One of the builder's other projects: name, place, description, images, likes and documents.
 * Passed to the project detail screen as a Parcelable.
 */
public class BuilderProject implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("about")
    private String about;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("project_image_main")
    private String projectImageMain;
    @Expose
    @SerializedName("project_logo_main")
    private String projectLogoMain;
    @Expose
    @SerializedName("total_likes")
    private int totalLikes;
    /**
     * An int, not a boolean, so callers get the server's number as it is sent.
     */
    @Expose
    @SerializedName("is_liked")
    private int isLiked;
    @Expose
    @SerializedName("documents")
    private ArrayList<GallaryDocument> documents = new ArrayList<>();

    public static final Creator<BuilderProject> CREATOR = new Creator<BuilderProject>() {
        @Override
        public BuilderProject createFromParcel(Parcel in) {
            return new BuilderProject(in);
        }

        @Override
        public BuilderProject[] newArray(int size) {
            return new BuilderProject[size];
        }
    };

    protected BuilderProject(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, name, about, address, the two image
        // URLs, totalLikes, isLiked, then documents.
        id = in.readInt();
        name = in.readString();
        about = in.readString();
        address = in.readString();
        projectImageMain = in.readString();
        projectLogoMain = in.readString();
        totalLikes = in.readInt();
        isLiked = in.readInt();
        // Rebuilds the list with GallaryDocument.CREATOR. A list written as null comes back as
        // null, and each element is read with the layout GallaryDocument writes.
        documents = in.createTypedArrayList(GallaryDocument.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getAddress() {
        return address;
    }

    public String getProjectImageMain() {
        return projectImageMain;
    }

    public String getProjectLogoMain() {
        return projectLogoMain;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public ArrayList<GallaryDocument> getDocuments() {
        return documents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(about);
        parcel.writeString(address);
        parcel.writeString(projectImageMain);
        parcel.writeString(projectLogoMain);
        parcel.writeInt(totalLikes);
        parcel.writeInt(isLiked);
        // Written last, to match the read in the constructor. writeTypedList stores the size and
        // then writes each GallaryDocument through its own writeToParcel.
        parcel.writeTypedList(documents);
    }
}
