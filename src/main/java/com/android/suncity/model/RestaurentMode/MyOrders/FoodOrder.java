/*
 * Holds one food order: money amounts, the pg_ fields, rating and refund details, restaurant name,
 * order status and its list of Item entries. Gson fills it from the annotated JSON keys, and it is
 * copied through a Parcel field by field. Unlike TableBooking, its numbers are primitive int and
 * float, so an absent key leaves 0 and parcelling needs no null markers. The Parcel constructor
 * must read exactly the sequence writeToParcel writes, and it rebuilds the items through
 * Item.CREATOR. No getter or setter computes anything; every amount is stored as received and
 * never recomputed from the items.
 */
package com.android.suncity.model.RestaurentMode.MyOrders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodOrder implements Parcelable
{


    /**
     * id, restaurantId and userSocietyId are primitive ints. A missing key leaves 0, which cannot
     * be told apart from a real 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("restaurant_id")
    @Expose
    private int restaurantId;
    @SerializedName("user_society_id")
    @Expose
    private int userSocietyId;
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    /**
     * sub_total, gst, total_amount, paid_amount and discount are stored independently, and nothing
     * here checks that they agree. If the server sends sub_total 200, gst 10 and total_amount 205,
     * those three values are kept exactly as sent.
     */
    @SerializedName("sub_total")
    @Expose
    private float subTotal;
    @SerializedName("gst")
    @Expose
    private float gst;
    @SerializedName("total_amount")
    @Expose
    private float totalAmount;
    @SerializedName("requests")
    @Expose
    private String requests;
    @SerializedName("paid_amount")
    @Expose
    private float paidAmount;
    @SerializedName("discount")
    @Expose
    private float discount;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    /**
     * A numeric status alongside the order_status string further down. No code here maps one to
     * the other.
     */
    @SerializedName("status_id")
    @Expose
    private int statusId;
    /**
     * The pg_ strings are stored verbatim. Nothing in this class parses or interprets them.
     */
    @SerializedName("pg_state")
    @Expose
    private String pgState;
    @SerializedName("pg_response_code")
    @Expose
    private String pgResponseCode;
    @SerializedName("pg_response_msg")
    @Expose
    private String pgResponseMsg;
    @SerializedName("pg_order_id")
    @Expose
    private String pgOrderId;
    @SerializedName("delivery_boy")
    @Expose
    private String deliveryBoy;
    /**
     * The rating is 0 when the key is absent or null, the same as an explicit rating of 0.
     */
    @SerializedName("rating")
    @Expose
    private int rating;
    @SerializedName("rating_text")
    @Expose
    private String ratingText;
    /**
     * The refund amount and refund text are independent. A refund amount of 0 says nothing on its
     * own about whether refund text is present.
     */
    @SerializedName("refund_amount")
    @Expose
    private float refundAmount;
    @SerializedName("refund_text")
    @Expose
    private String refundText;
    /**
     * Timestamps stay as raw strings. No parsing or time-zone handling happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("pg_transaction_id")
    @Expose
    private String pgTransactionId;

    /**
     * delivery_charge is an int while conv_charge is a float, so it can only carry whole numbers.
     */
    @SerializedName("delivery_charge")
    @Expose
    private int deliveryCharge;

    /**
     * The field name has an underscore, but its accessors are getConvCharge and setConvCharge. The
     * JSON key comes from the annotation, not from the field name.
     */
    @SerializedName("conv_charge")
    @Expose
    private float conv_charge;


    /**
     * Stays null until it is set or decoded from an items key. A null list parcels as length -1
     * and comes back as null, so callers must check for null before iterating.
     */
    @SerializedName("items")
    @Expose
    private ArrayList<Item> items = null;
    @SerializedName("restaurant_name")
    @Expose
    private String restaurantName;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;

    /**
     * The static creator that the Parcel framework finds by name to rebuild a FoodOrder from its
     * bytes.
     */
    public static final Creator<FoodOrder> CREATOR = new Creator<FoodOrder>()
    {
        @Override
        public FoodOrder createFromParcel(Parcel source)
        {
            return new FoodOrder(source);
        }

        @Override
        public FoodOrder[] newArray(int size)
        {
            return new FoodOrder[size];
        }
    };

    /**
     * Raw int, float and string writes carry no type tag. If two reads were swapped, say gst and
     * totalAmount, each amount would land in the other field with no error.
     */
    protected FoodOrder(Parcel in)
    {
        this.id = in.readInt();
        this.restaurantId = in.readInt();
        this.userSocietyId = in.readInt();
        this.paymentMode = in.readString();
        this.subTotal = in.readFloat();
        this.gst = in.readFloat();
        this.totalAmount = in.readFloat();
        this.requests = in.readString();
        this.paidAmount = in.readFloat();
        this.discount = in.readFloat();
        this.paymentStatus = in.readString();
        this.statusId = in.readInt();
        this.pgState = in.readString();
        this.pgResponseCode = in.readString();
        this.pgResponseMsg = in.readString();
        this.pgOrderId = in.readString();
        this.deliveryBoy = in.readString();
        this.rating = in.readInt();
        this.ratingText = in.readString();
        this.refundAmount = in.readFloat();
        this.refundText = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.pgTransactionId = in.readString();
        this.deliveryCharge = in.readInt();
        this.conv_charge = in.readFloat();
        // Reads an element count, then calls Item.CREATOR once per element. A count of -1 yields
        // null.
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.restaurantName = in.readString();
        this.orderStatus = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public float getConvCharge()
    {
        return conv_charge;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public String getDeliveryBoy()
    {
        return deliveryBoy;
    }

    public int getDeliveryCharge()
    {
        return deliveryCharge;
    }

    public float getDiscount()
    {
        return discount;
    }

    public float getGst()
    {
        return gst;
    }

    public int getId()
    {
        return id;
    }

    public ArrayList<Item> getItems()
    {
        return items;
    }

    public String getOrderStatus()
    {
        return orderStatus;
    }

    public float getPaidAmount()
    {
        return paidAmount;
    }

    public String getPaymentMode()
    {
        return paymentMode;
    }

    public String getPaymentStatus()
    {
        return paymentStatus;
    }

    public String getPgOrderId()
    {
        return pgOrderId;
    }

    public String getPgResponseCode()
    {
        return pgResponseCode;
    }

    public String getPgResponseMsg()
    {
        return pgResponseMsg;
    }

    public String getPgState()
    {
        return pgState;
    }

    public String getPgTransactionId()
    {
        return pgTransactionId;
    }

    public int getRating()
    {
        return rating;
    }

    public String getRatingText()
    {
        return ratingText;
    }

    public float getRefundAmount()
    {
        return refundAmount;
    }

    public String getRefundText()
    {
        return refundText;
    }

    public String getRequests()
    {
        return requests;
    }

    public int getRestaurantId()
    {
        return restaurantId;
    }

    public String getRestaurantName()
    {
        return restaurantName;
    }

    public int getStatusId()
    {
        return statusId;
    }

    public float getSubTotal()
    {
        return subTotal;
    }

    public float getTotalAmount()
    {
        return totalAmount;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public int getUserSocietyId()
    {
        return userSocietyId;
    }

    public void setConvCharge(float conv_charge)
    {
        this.conv_charge = conv_charge;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setDeliveryBoy(String deliveryBoy)
    {
        this.deliveryBoy = deliveryBoy;
    }

    public void setDeliveryCharge(int deliveryCharge)
    {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDiscount(float discount)
    {
        this.discount = discount;
    }

    public void setGst(float gst)
    {
        this.gst = gst;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setItems(ArrayList<Item> items)
    {
        this.items = items;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public void setPaidAmount(float paidAmount)
    {
        this.paidAmount = paidAmount;
    }

    public void setPaymentMode(String paymentMode)
    {
        this.paymentMode = paymentMode;
    }

    public void setPaymentStatus(String paymentStatus)
    {
        this.paymentStatus = paymentStatus;
    }

    public void setPgOrderId(String pgOrderId)
    {
        this.pgOrderId = pgOrderId;
    }

    public void setPgResponseCode(String pgResponseCode)
    {
        this.pgResponseCode = pgResponseCode;
    }

    public void setPgResponseMsg(String pgResponseMsg)
    {
        this.pgResponseMsg = pgResponseMsg;
    }

    public void setPgState(String pgState)
    {
        this.pgState = pgState;
    }

    public void setPgTransactionId(String pgTransactionId)
    {
        this.pgTransactionId = pgTransactionId;
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void setRatingText(String ratingText)
    {
        this.ratingText = ratingText;
    }

    public void setRefundAmount(float refundAmount)
    {
        this.refundAmount = refundAmount;
    }

    public void setRefundText(String refundText)
    {
        this.refundText = refundText;
    }

    public void setRequests(String requests)
    {
        this.requests = requests;
    }

    public void setRestaurantId(int restaurantId)
    {
        this.restaurantId = restaurantId;
    }

    public void setRestaurantName(String restaurantName)
    {
        this.restaurantName = restaurantName;
    }

    public void setStatusId(int statusId)
    {
        this.statusId = statusId;
    }

    public void setSubTotal(float subTotal)
    {
        this.subTotal = subTotal;
    }

    public void setTotalAmount(float totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public void setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public void setUserSocietyId(int userSocietyId)
    {
        this.userSocietyId = userSocietyId;
    }

    /**
     * Mirrors the constructor one call for one call. A new field must go at the same position in
     * both methods, or every field after it comes back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeInt(this.restaurantId);
        dest.writeInt(this.userSocietyId);
        dest.writeString(this.paymentMode);
        dest.writeFloat(this.subTotal);
        dest.writeFloat(this.gst);
        dest.writeFloat(this.totalAmount);
        dest.writeString(this.requests);
        dest.writeFloat(this.paidAmount);
        dest.writeFloat(this.discount);
        dest.writeString(this.paymentStatus);
        dest.writeInt(this.statusId);
        dest.writeString(this.pgState);
        dest.writeString(this.pgResponseCode);
        dest.writeString(this.pgResponseMsg);
        dest.writeString(this.pgOrderId);
        dest.writeString(this.deliveryBoy);
        dest.writeInt(this.rating);
        dest.writeString(this.ratingText);
        dest.writeFloat(this.refundAmount);
        dest.writeString(this.refundText);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.pgTransactionId);
        dest.writeInt(this.deliveryCharge);
        dest.writeFloat(this.conv_charge);
        // writeTypedList writes each Item through its own writeToParcel without a class name. That
        // is why the reader must name Item.CREATOR explicitly.
        dest.writeTypedList(this.items);
        dest.writeString(this.restaurantName);
        dest.writeString(this.orderStatus);
    }
}
