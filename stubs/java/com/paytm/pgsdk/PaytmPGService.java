// Stand-in for the Paytm payment gateway SDK's PaytmPGService (com.paytm.pgsdk), an outside payment
// service: only the members the app calls. No payment is ever made: every transaction is answered
// as failed (STATUS TXN_FAILURE). Only test code may set testResponse to answer otherwise.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {

    /** Set by tests only: the response the next transaction gets instead of a failure. */
    public static Bundle testResponse;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback callback) {
        final Bundle response;
        if (testResponse != null) {
            response = testResponse;
            testResponse = null;
        } else {
            response = new Bundle();
            Map<String, String> params = order != null ? order.getRequestParamMap() : null;
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Payment gateway not available");
            if (params != null) {
                response.putString("ORDERID", params.get("ORDER_ID"));
                response.putString("MID", params.get("MID"));
                response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
