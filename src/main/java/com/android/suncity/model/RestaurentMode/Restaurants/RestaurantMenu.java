/*
 * Holds one restaurant menu entry read from JSON through Gson field mappings, and makes it
 * Parcelable so it can pass between Android components. Gson fills the annotated fields by key.
 * writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds the object through the
 * protected constructor, which must read the same fields in the same order. The quantity and
 * total_inHand fields sit beside the server data but carry neither @Expose nor @SerializedName.
 */
package com.android.suncity.model.RestaurentMode.Restaurants;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestaurantMenu implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("restaurant_id")
    private int restaurantId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("master_price")
    private int masterPrice;
    @Expose
    @SerializedName("display_price")
    private int displayPrice;
    @Expose
    @SerializedName("stock")
    private int stock;
    @Expose
    @SerializedName("active")
    private int active;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("sub_category_id")
    private int subCategoryId;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * The six tax fields are typed Object, so Gson stores whatever JSON value arrives: a Double
     * for a number, a String for text, null for null. They are neither written to nor read from
     * the parcel, so a copy rebuilt from a Parcel has all six as null.
     */
    @Expose
    @SerializedName("cgst_rate")
    private Object cgstRate;
    @Expose
    @SerializedName("cgst_amt")
    private Object cgstAmt;
    @Expose
    @SerializedName("sgst_rate")
    private Object sgstRate;
    @Expose
    @SerializedName("sgst_amt")
    private Object sgstAmt;
    @Expose
    @SerializedName("igst_rate")
    private Object igstRate;
    @Expose
    @SerializedName("igst_amt")
    private Object igstAmt;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Neither of these two fields has JSON annotations. The field initializer sets quantity to 0,
     * and both fields travel in the parcel after updatedAt.
     */
    private int quantity = 0;
    private int total_inHand;


    /**
     * Reads values in exactly the sequence writeToParcel wrote them. Parcel values are not tagged,
     * so swapping or skipping one read shifts every later value into the wrong field.
     */
    protected RestaurantMenu(Parcel in) {
        id = in.readInt();
        restaurantId = in.readInt();
        name = in.readString();
        sku = in.readString();
        masterPrice = in.readInt();
        displayPrice = in.readInt();
        stock = in.readInt();
        active = in.readInt();
        categoryId = in.readInt();
        subCategoryId = in.readInt();
        description = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        quantity = in.readInt();
        total_inHand = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild objects and arrays when unparcelling. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<RestaurantMenu> CREATOR = new Creator<RestaurantMenu>() {
        @Override
        public RestaurantMenu createFromParcel(Parcel in) {
            return new RestaurantMenu(in);
        }

        @Override
        public RestaurantMenu[] newArray(int size) {
            return new RestaurantMenu[size];
        }
    };

    public int getActive() {
        return active;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the raw Object from JSON, so callers must check its runtime type before treating it
     * as a number or text.
     */
    public Object getCgstAmt() {
        return cgstAmt;
    }

    public Object getCgstRate() {
        return cgstRate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplayPrice() {
        return displayPrice;
    }

    public int getId() {
        return id;
    }

    public Object getIgstAmt() {
        return igstAmt;
    }

    public Object getIgstRate() {
        return igstRate;
    }

    public int getMasterPrice() {
        return masterPrice;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public Object getSgstAmt() {
        return sgstAmt;
    }

    public Object getSgstRate() {
        return sgstRate;
    }

    public String getSku() {
        return sku;
    }

    public int getStock() {
        return stock;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    /**
     * Returns total_inHand, which is set only through setTotalTotal or read from a parcel. Nothing
     * here counts or sums it.
     */
    public int getTotalItems() {
        return total_inHand;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCgstAmt(Object cgstAmt) {
        this.cgstAmt = cgstAmt;
    }

    public void setCgstRate(Object cgstRate) {
        this.cgstRate = cgstRate;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayPrice(int displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIgstAmt(Object igstAmt) {
        this.igstAmt = igstAmt;
    }

    public void setIgstRate(Object igstRate) {
        this.igstRate = igstRate;
    }

    public void setMasterPrice(int masterPrice) {
        this.masterPrice = masterPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores any int as given, with no check against stock or against negative values.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setSgstAmt(Object sgstAmt) {
        this.sgstAmt = sgstAmt;
    }

    public void setSgstRate(Object sgstRate) {
        this.sgstRate = sgstRate;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setTotalTotal(int total_inHand) {
        this.total_inHand = total_inHand;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the parcel format, and adding a field means adding it at the
     * same position here and in the constructor. For example, quantity 3 is the fourteenth value
     * written, and the fourteenth read puts it back into quantity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(restaurantId);
        dest.writeString(name);
        dest.writeString(sku);
        dest.writeInt(masterPrice);
        dest.writeInt(displayPrice);
        dest.writeInt(stock);
        dest.writeInt(active);
        dest.writeInt(categoryId);
        dest.writeInt(subCategoryId);
        dest.writeString(description);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(quantity);
        dest.writeInt(total_inHand);
    }
}
