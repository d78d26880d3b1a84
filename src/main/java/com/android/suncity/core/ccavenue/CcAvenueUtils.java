package com.android.suncity.core.ccavenue;

/**
 * Small helpers for the CCAvenue request: a null guard (known by three names) and the
 * "key=value&" form of one request parameter.
 */
public class CcAvenueUtils {

    public static Object checkNull(Object value) {
        return value == null ? "" : value;
    }

    public static Object nullSafe(Object value) {
        return checkNull(value);
    }

    public static Object encrypt(Object value) {
        return checkNull(value);
    }

    public static String addParam(String key, String value) {
        return key + "=" + value + "&";
    }
}
