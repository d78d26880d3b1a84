/*
 * Describes one business listing from server JSON, including a nested list of gallery images, and
 * makes it Parcelable so a listing can pass between Android components. Gson fills the annotated
 * fields. writeToParcel writes every field in a fixed order that ends with the image list, and the
 * protected constructor, reached through CREATOR, reads them back in that same order. The nested
 * GalleryImage entries are flattened and rebuilt by GalleryImage's own writeToParcel and CREATOR,
 * so any change there changes this parcel layout too.
 */
package com.android.suncity.model.RetailModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessDirectory implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("society_id")
    private int societyId;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    @Expose
    @SerializedName("contact_name")
    private String contactName;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("landline_1")
    private String landline1;
    @Expose
    @SerializedName("landline_2")
    private String landline2;
    @Expose
    @SerializedName("extension")
    private String extension;
    @Expose
    @SerializedName("primary_email")
    private String primaryEmail;
    @Expose
    @SerializedName("secondary_email")
    private String secondaryEmail;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("sub_category_id")
    private int subCategoryId;
    @Expose
    @SerializedName("key_offering")
    private String keyOffering;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("profile")
    private String profile;
    /**
     * The flag is a boolean here but becomes a single byte in the parcel.
     */
    @Expose
    @SerializedName("active")
    private boolean active;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("created_by")
    private int createdBy;
    /**
     * Starts as null and stays null when the JSON omits the key or sends null, so callers of
     * getGalleryImages need to handle null.
     */
    @Expose
    @SerializedName("gallery_images")
    private ArrayList<GalleryImage> galleryImages = null;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("sub_category")
    private String subCategory;
    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Reads values in the order writeToParcel writes them, which differs from declaration order:
     * galleryImages is declared before category but is read last. The reads carry no field tags,
     * so one out-of-place read shifts every later value.
     */
    protected BusinessDirectory(Parcel in) {
        id = in.readInt();
        societyId = in.readInt();
        companyName = in.readString();
        contactName = in.readString();
        mobile = in.readString();
        landline1 = in.readString();
        landline2 = in.readString();
        extension = in.readString();
        primaryEmail = in.readString();
        secondaryEmail = in.readString();
        website = in.readString();
        categoryId = in.readInt();
        subCategoryId = in.readInt();
        keyOffering = in.readString();
        description = in.readString();
        profile = in.readString();
        // Any nonzero byte counts as true. writeToParcel writes 1 for true and 0 for false, so a
        // true flag comes back as 1 != 0, which is true.
        active = in.readByte() != 0;
        createdAt = in.readString();
        updatedAt = in.readString();
        address = in.readString();
        createdBy = in.readInt();
        category = in.readString();
        subCategory = in.readString();
        image = in.readString();
        // createTypedArrayList first reads a count, and -1 gives null, so a list written as null
        // comes back null. A count of 2 yields a new ArrayList holding two GalleryImage objects,
        // each built by GalleryImage.CREATOR.
        galleryImages = in.createTypedArrayList(GalleryImage.CREATOR);
    }

    /**
     * Android calls this CREATOR to unparcel listings, including each element of the list inside a
     * Retails object.
     */
    public static final Creator<BusinessDirectory> CREATOR = new Creator<BusinessDirectory>() {
        @Override
        public BusinessDirectory createFromParcel(Parcel in) {
            return new BusinessDirectory(in);
        }

        @Override
        public BusinessDirectory[] newArray(int size) {
            return new BusinessDirectory[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this listing's images.
     * The result may be null.
     */
    public ArrayList<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getKeyOffering() {
        return keyOffering;
    }

    public String getLandline1() {
        return landline1;
    }

    public String getLandline2() {
        return landline2;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getProfile() {
        return profile;
    }

    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    public int getSocietyId() {
        return societyId;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here and in the next parcel written.
     */
    public void setGalleryImages(ArrayList<GalleryImage> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeyOffering(String keyOffering) {
        this.keyOffering = keyOffering;
    }

    public void setLandline1(String landline1) {
        this.landline1 = landline1;
    }

    public void setLandline2(String landline2) {
        this.landline2 = landline2;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        this.secondaryEmail = secondaryEmail;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a matching read at the same position in the constructor. A new field
     * must be added to both at the same position, or every later field reads garbage.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.societyId);
        dest.writeString(this.companyName);
        dest.writeString(this.contactName);
        dest.writeString(this.mobile);
        dest.writeString(this.landline1);
        dest.writeString(this.landline2);
        dest.writeString(this.extension);
        dest.writeString(this.primaryEmail);
        dest.writeString(this.secondaryEmail);
        dest.writeString(this.website);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.subCategoryId);
        dest.writeString(this.keyOffering);
        dest.writeString(this.description);
        dest.writeString(this.profile);
        // Writes byte 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte(this.active ? (byte)1 : 0);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.address);
        dest.writeInt(this.createdBy);
        dest.writeString(this.category);
        dest.writeString(this.subCategory);
        dest.writeString(this.image);
        // writeTypedList writes the element count, or -1 for null, and then each element through
        // GalleryImage.writeToParcel.
        dest.writeTypedList(this.galleryImages);
    }
}
