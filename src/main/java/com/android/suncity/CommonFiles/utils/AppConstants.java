package com.android.suncity.CommonFiles.utils;

/**
 * Fixed values of the Paytm order parameters. KEY_VALUE is the merchant id: a placeholder here,
 * as no merchant account comes with the code.
 */
public class AppConstants {
    public static final String KEY_VALUE = "MERCHANT_MID";
    public static final String WAP_TYPE = "WAP";
    public static final String RETAIL_CODE = "Retail";
    public static final String WAP_WEBSITE_VALUE = "APPPROD";
    public static final String WEBSITE_VALUE = "WEBPROD";
    public static final String DEFAULT_TYPE = "DEFAULT";
    public static final String MERCHANT_TYPE = "merchant";
}
