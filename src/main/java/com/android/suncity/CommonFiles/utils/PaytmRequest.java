package com.android.suncity.CommonFiles.utils;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Paytm order of the new payment screens (invoice, facility payment method): its parameters,
 * the checksum URL built from them, and the gateway's answer as the JSON the backend records.
 */
public class PaytmRequest {

    public static Map<String, String> params(String orderId, String amount, String customerId, String mobile, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("ORDER_ID", orderId);
        params.put("MID", AppConstants.KEY_VALUE);
        params.put("CUST_ID", customerId);
        params.put("CHANNEL_ID", AppConstants.WAP_TYPE);
        params.put("INDUSTRY_TYPE_ID", AppConstants.RETAIL_CODE);
        params.put("WEBSITE", AppConstants.WAP_WEBSITE_VALUE);
        params.put("TXN_AMOUNT", amount);
        params.put("REQUEST_TYPE", AppConstants.DEFAULT_TYPE);
        params.put("THEME", AppConstants.MERCHANT_TYPE);
        params.put("MOBILE_NO", mobile);
        params.put("EMAIL", email);
        params.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
        return params;
    }

    public static String checksumUrl(Map<String, String> params, String token) {
        StringBuilder url = new StringBuilder(ApiUrls.generateChecksumUrl);
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(param.getKey()).append("=").append(Uri.encode(param.getValue())).append("&");
        }
        return url.append("token=").append(token).toString();
    }

    /** Every value the gateway answered, under its own key. */
    public static JSONObject answer(Bundle bundle) {
        JSONObject answer = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                answer.put(key, bundle.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }
}
