/*
 * Holds a menu category of a restaurant, mapped from JSON by Gson through the @SerializedName
 * keys, with its dishes kept as a list of RestaurantMenu objects. writeToParcel and the Parcel
 * constructor, reached through CREATOR, cover all eleven fields in one interleaved order of ints,
 * strings and the nested list. Both must change together, and RestaurantMenu's own parcel layout
 * must stay stable.
 */
package com.android.suncity.model.RestaurentMode.Restaurants;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category implements Parcelable {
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
    @SerializedName("timing")
    private String timing;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Kept as the raw int from the JSON; no range of values is checked.
     */
    @Expose
    @SerializedName("active")
    private int active;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Stays null unless the JSON has a restaurant_menu array or setMenu is called.
     */
    @Expose
    @SerializedName("restaurant_menu")
    private ArrayList<RestaurantMenu> menu;
    /**
     * Set from its own JSON key and not tied to menu; setMenu leaves it unchanged, so it can
     * differ from menu.size(), for example 5 while the list holds 3.
     */
    @Expose
    @SerializedName("menu_count")
    private int menuCount;
    private int quantity = 0;

    protected Category(Parcel in) {
        id = in.readInt();
        restaurantId = in.readInt();
        name = in.readString();
        timing = in.readString();
        description = in.readString();
        active = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // The nested list sits between the strings and the last two ints, so a change in
        // RestaurantMenu's layout shifts the reads of menuCount and quantity.
        menu = in.createTypedArrayList(RestaurantMenu.CREATOR);
        menuCount = in.readInt();
        quantity = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getActive() {
        return this.active;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getDescription() {
        return this.description;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this category.
     */
    public ArrayList<RestaurantMenu> getMenu() {
        return this.menu;
    }

    public int getMenuCount() {
        return this.menuCount;
    }

    public String getName() {
        return this.name;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public int getRestaurantId() {
        return this.restaurantId;
    }

    public String getTiming() {
        return this.timing;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMenu(ArrayList<RestaurantMenu> menu) {
        this.menu = menu;
    }

    public void setMenuCount(int menuCount) {
        this.menuCount = menuCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's read order exactly; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(restaurantId);
        parcel.writeString(name);
        parcel.writeString(timing);
        parcel.writeString(description);
        parcel.writeInt(active);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeTypedList(menu);
        parcel.writeInt(menuCount);
        parcel.writeInt(quantity);
    }
}
