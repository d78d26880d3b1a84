/*
 * Holds an order returned from booking, mapped from JSON by Gson through the @SerializedName keys
 * and carried between Android components as a Parcelable, with its lines held as Item objects.
 * Gson fills every field, but writeToParcel leaves out each field from discount through statusId,
 * so those are null on the copy that CREATOR rebuilds. The items travel through Item's own
 * writeToParcel and CREATOR, so a change to Item's layout changes this parcel too.
 */
package com.android.suncity.model.RestaurentMode.OrderBookingResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order summary whose lines are held in items. The Parcel constructor and writeToParcel cover
 * the same nine fields in one order: three ints, one double, four strings, then the items.
 */
public class OrderResponse implements Parcelable {
   /**
    * Stored as a plain int, so a non-numeric JSON value makes Gson's parse fail rather than
    * leaving the field empty.
    */
   @Expose
   @SerializedName("id")
   private int id;
   @Expose
   @SerializedName("restaurant_id")
   private int restaurantId;
   @Expose
   @SerializedName("user_society_id")
   private int userSocietyId;
   /**
    * A double, unlike the int amounts on Item, so a fractional total survives both JSON and the
    * parcel; it is not compared with the sum of Item totals, such as 120 plus 80, anywhere here.
    */
   @Expose
   @SerializedName("total_amount")
   private double totalAmount;
   /**
    * This field and the others through statusId are typed Object, so Gson stores a Double for a
    * number, a String for text, a map for an object, and null for a JSON null or a missing key;
    * callers must check the runtime type before casting.
    */
   @Expose
   @SerializedName("discount")
   private Object discount;
   @Expose
   @SerializedName("sub_total")
   private Object subTotal;
   @Expose
   @SerializedName("gst")
   private Object gst;
   @Expose
   @SerializedName("paid_amount")
   private Object paidAmount;
   @Expose
   @SerializedName("refund_amount")
   private Object refundAmount;
   @Expose
   @SerializedName("pg_order_id")
   private Object pgOrderId;
   @Expose
   @SerializedName("pg_transaction_id")
   private Object pgTransactionId;
   @Expose
   @SerializedName("pg_response_code")
   private Object pgResponseCode;
   @Expose
   @SerializedName("pg_response_msg")
   private Object pgResponseMsg;
   @Expose
   @SerializedName("pg_state")
   private Object pgState;
   @Expose
   @SerializedName("payment_status")
   private Object paymentStatus;
   @Expose
   @SerializedName("payment_mode")
   private Object paymentMode;
   @Expose
   @SerializedName("delivery_boy")
   private Object deliveryBoy;
   @Expose
   @SerializedName("rating")
   private Object rating;
   @Expose
   @SerializedName("rating_text")
   private Object ratingText;
   @Expose
   @SerializedName("refund_text")
   private Object refundText;
   @Expose
   @SerializedName("order_status")
   private Object orderStatus;
   @Expose
   @SerializedName("status_id")
   private Object statusId;
   /**
    * Parceled as a string; it is null when the key is absent, and writeString and readString keep
    * that null.
    */
   @Expose
   @SerializedName("requests")
   private String requests;
   @Expose
   @SerializedName("created_at")
   private String createdAt;
   @Expose
   @SerializedName("updated_at")
   private String updatedAt;
   /**
    * Stays null unless the JSON has an items array or setItems is called; the parcel keeps that
    * difference, since a null list is written as a marker and rebuilt as null, while an empty list
    * comes back empty.
    */
   @Expose
   @SerializedName("items")
   private ArrayList<Item> items = null;
   @Expose
   @SerializedName("restaurant_name")
   private String restaurantName;

    /**
     * The read order must match writeToParcel: id, restaurantId and userSocietyId as ints,
     * totalAmount as a double, then requests, createdAt, updatedAt, restaurantName and items. A
     * mismatch shifts every read after it.
     */
    protected OrderResponse(Parcel in) {
        id = in.readInt();
        restaurantId = in.readInt();
        userSocietyId = in.readInt();
        totalAmount = in.readDouble();
        requests = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        restaurantName = in.readString();
        // Rebuilds each element through Item.CREATOR, so this read stays aligned only if Item's
        // constructor consumes exactly what Item's writeToParcel produced.
        items = in.createTypedArrayList(Item.CREATOR);
    }

    /**
     * newArray returns an array of nulls for Parcel to fill when orders are read as an array.
     */
    public static final Creator<OrderResponse> CREATOR = new Creator<OrderResponse>() {
        @Override
        public OrderResponse createFromParcel(Parcel in) {
            return new OrderResponse(in);
        }

        @Override
        public OrderResponse[] newArray(int size) {
            return new OrderResponse[size];
        }
    };

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDeliveryBoy() {
        return deliveryBoy;
    }

    public Object getDiscount() {
        return discount;
    }

    public Object getGst() {
        return gst;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this order;
     * the result can be null.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public Object getOrderStatus() {
        return orderStatus;
    }

    public Object getPaidAmount() {
        return paidAmount;
    }

    public Object getPaymentMode() {
        return paymentMode;
    }

    public Object getPaymentStatus() {
        return paymentStatus;
    }

    public Object getPgOrderId() {
        return pgOrderId;
    }

    public Object getPgResponseCode() {
        return pgResponseCode;
    }

    public Object getPgResponseMsg() {
        return pgResponseMsg;
    }

    public Object getPgState() {
        return pgState;
    }

    public Object getPgTransactionId() {
        return pgTransactionId;
    }

    public Object getRating() {
        return rating;
    }

    public Object getRatingText() {
        return ratingText;
    }

    public Object getRefundAmount() {
        return refundAmount;
    }

    public Object getRefundText() {
        return refundText;
    }

    public String getRequests() {
        return requests;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public Object getStatusId() {
        return statusId;
    }

    public Object getSubTotal() {
        return subTotal;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserSocietyId() {
        return userSocietyId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeliveryBoy(Object deliveryBoy) {
        this.deliveryBoy = deliveryBoy;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public void setGst(Object gst) {
        this.gst = gst;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the caller's list reference without copying, so later changes made by the caller show
     * here and are parceled.
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setOrderStatus(Object orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPaidAmount(Object paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPaymentMode(Object paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentStatus(Object paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPgOrderId(Object pgOrderId) {
        this.pgOrderId = pgOrderId;
    }

    public void setPgResponseCode(Object pgResponseCode) {
        this.pgResponseCode = pgResponseCode;
    }

    public void setPgResponseMsg(Object pgResponseMsg) {
        this.pgResponseMsg = pgResponseMsg;
    }

    public void setPgState(Object pgState) {
        this.pgState = pgState;
    }

    public void setPgTransactionId(Object pgTransactionId) {
        this.pgTransactionId = pgTransactionId;
    }

    public void setRating(Object rating) {
        this.rating = rating;
    }

    public void setRatingText(Object ratingText) {
        this.ratingText = ratingText;
    }

    public void setRefundAmount(Object refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundText(Object refundText) {
        this.refundText = refundText;
    }

    public void setRequests(String requests) {
        this.requests = requests;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public void setStatusId(Object statusId) {
        this.statusId = statusId;
    }

    public void setSubTotal(Object subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserSocietyId(int userSocietyId) {
        this.userSocietyId = userSocietyId;
    }


    /**
     * Writes in the order the Parcel constructor reads; the flags argument is not passed on, and
     * writeTypedList writes a count, then each Item through its writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(restaurantId);
        parcel.writeInt(userSocietyId);
        parcel.writeDouble(totalAmount);
        parcel.writeString(requests);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(restaurantName);
        parcel.writeTypedList(items);
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
