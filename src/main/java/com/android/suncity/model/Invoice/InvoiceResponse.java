/*
 * Gives read-only access to the fields of a payment answer, each mapped by Gson from its
 * snake_case key. Every value stays a string, the amount included.
 */
package com.android.suncity.model.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The decrypted CCAvenue answer for an invoice payment.
 */
public class InvoiceResponse {

    @Expose
    @SerializedName("order_id")
    private String orderId;
    @Expose
    @SerializedName("tracking_id")
    private String trackingId;
    @Expose
    @SerializedName("order_status")
    private String orderStatus;
    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;
    @Expose
    @SerializedName("card_name")
    private String cardName;
    @Expose
    @SerializedName("status_message")
    private String statusMessage;
    @Expose
    @SerializedName("currency")
    private String currency;
    /**
     * Kept as the raw string, so a caller that needs a number must parse it and handle a malformed
     * value.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("trans_date")
    private String transDate;
    @Expose
    @SerializedName("response_code")
    private String responseCode;

    /**
     * An explicit no-argument constructor, which Gson can use to create an instance before it sets
     * the fields.
     */
    public InvoiceResponse() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getResponseCode() {
        return responseCode;
    }

}
