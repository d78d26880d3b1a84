/*
 * Holds one line of a booked order, filled from JSON by Gson through the @SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel flattens the fields, and the
 * Parcel constructor, reached through CREATOR, rebuilds them in the same sequence, so the two must
 * be changed together. No field is checked or derived.
 */
package com.android.suncity.model.RestaurentMode.OrderBookingResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("food_order_id")
    private int foodOrderId;
    @Expose
    @SerializedName("menu_id")
    private int menuId;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("rate")
    private int rate;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives: a number becomes a Double,
     * text a String, and null stays null. It is parceled with writeValue, so any value given to
     * setGst must be a type Parcel can marshal, or writeToParcel throws.
     */
    @Expose
    @SerializedName("gst")
    private Object gst;
    /**
     * Held as received; nothing here checks that it equals quantity times rate, for example 3 at
     * 40 giving 120.
     */
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("menu_name")
    private String menuName;
    @Expose
    @SerializedName("menu_sub_category")
    private String menuSubCategory;

    /**
     * Reads six ints, then four strings, then the tax value. Each read must match the type and position of the
     * matching write, or every later field is misread.
     */
    protected Item(Parcel in) {
        id = in.readInt();
        foodOrderId = in.readInt();
        menuId = in.readInt();
        quantity = in.readInt();
        rate = in.readInt();
        total = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        menuName = in.readString();
        menuSubCategory = in.readString();
        // The tax value comes last here because writeToParcel writes it last, after the strings,
        // even though it is declared before total; readValue uses this class's loader to rebuild
        // it.
        gst = in.readValue(Item.class.getClassLoader());
    }

    /**
     * Used by Parcel, and by OrderResponse's createTypedArrayList, to rebuild items; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public String getCreatedAt() {
        return createdAt;
    }

    public int getFoodOrderId() {
        return foodOrderId;
    }

    public Object getGst() {
        return gst;
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuSubCategory() {
        return menuSubCategory;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getRate() {
        return rate;
    }

    public int getTotal() {
        return total;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFoodOrderId(int foodOrderId) {
        this.foodOrderId = foodOrderId;
    }

    public void setGst(Object gst) {
        this.gst = gst;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuSubCategory(String menuSubCategory) {
        this.menuSubCategory = menuSubCategory;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setTotal(int total) {
        this.total = total;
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
     * Writes six ints, four strings, then the tax value through writeValue, which also records the
     * value's type so readValue can restore it; the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(foodOrderId);
        parcel.writeInt(menuId);
        parcel.writeInt(quantity);
        parcel.writeInt(rate);
        parcel.writeInt(total);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(menuName);
        parcel.writeString(menuSubCategory);
        parcel.writeValue(gst);
    }
}
