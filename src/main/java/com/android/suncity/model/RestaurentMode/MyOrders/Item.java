/*
 * Holds one line of a food order: menu reference and name, quantity, rate, gst and total. Gson
 * decodes it from the annotated keys, and it is parcelled as an element of FoodOrder's typed items
 * list. Its ints and floats stay 0 when a key is absent. Its strings go through writeString and
 * readString, so a null string survives the round trip. writeToParcel and the constructor share
 * one fixed order: four ints, three floats, four strings.
 */
package com.android.suncity.model.RestaurentMode.MyOrders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item implements Parcelable
{

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Matches an order's id only by value. Nothing here checks that it equals the id of the
     * FoodOrder holding this item.
     */
    @SerializedName("food_order_id")
    @Expose
    private int foodOrderId;
    @SerializedName("menu_id")
    @Expose
    private int menuId;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("rate")
    @Expose
    private float rate;
    @SerializedName("gst")
    @Expose
    private float gst;
    /**
     * Stored as received, not computed. With quantity 2 and rate 150, total holds whatever the
     * server sent, not necessarily 300 or 300 plus gst.
     */
    @SerializedName("total")
    @Expose
    private float total;
    /**
     * Raw timestamp strings. They are not parsed here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("menu_name")
    @Expose
    private String menuName;
    @SerializedName("menu_sub_category")
    @Expose
    private String menuSubCategory;

    /**
     * FoodOrder's constructor hands this creator to createTypedArrayList to rebuild each item in
     * the list.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>()
    {
        @Override
        public Item createFromParcel(Parcel source)
        {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size)
        {
            return new Item[size];
        }
    };

    /**
     * Reads ids and quantity as ints, then rate, gst and total as floats, then the four strings.
     * Any mismatch with writeToParcel would put values into the wrong fields without any error.
     */
    protected Item(Parcel in)
    {
        this.id = in.readInt();
        this.foodOrderId = in.readInt();
        this.menuId = in.readInt();
        this.quantity = in.readInt();
        this.rate = in.readFloat();
        this.gst = in.readFloat();
        this.total = in.readFloat();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.menuName = in.readString();
        this.menuSubCategory = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public int getFoodOrderId()
    {
        return foodOrderId;
    }

    public float getGst()
    {
        return gst;
    }

    public int getId()
    {
        return id;
    }

    public int getMenuId()
    {
        return menuId;
    }

    public String getMenuName()
    {
        return menuName;
    }

    public String getMenuSubCategory()
    {
        return menuSubCategory;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public float getRate()
    {
        return rate;
    }

    public float getTotal()
    {
        return total;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setFoodOrderId(int foodOrderId)
    {
        this.foodOrderId = foodOrderId;
    }

    public void setGst(float gst)
    {
        this.gst = gst;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setMenuId(int menuId)
    {
        this.menuId = menuId;
    }

    public void setMenuName(String menuName)
    {
        this.menuName = menuName;
    }

    public void setMenuSubCategory(String menuSubCategory)
    {
        this.menuSubCategory = menuSubCategory;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setRate(float rate)
    {
        this.rate = rate;
    }

    public void setTotal(float total)
    {
        this.total = total;
    }

    public void setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    /**
     * Must stay in step with the Item(Parcel) constructor. A field added to one and not the other
     * would shift every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeInt(this.foodOrderId);
        dest.writeInt(this.menuId);
        dest.writeInt(this.quantity);
        dest.writeFloat(this.rate);
        dest.writeFloat(this.gst);
        dest.writeFloat(this.total);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.menuName);
        dest.writeString(this.menuSubCategory);
    }
}
