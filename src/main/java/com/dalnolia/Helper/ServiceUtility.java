/*
 * Null-tolerant helpers for post data: chkNull swaps null for an empty string, and addToPostParams
 * makes "key=value&" pieces that callers join.
 */
package com.dalnolia.Helper;

/**
 * Small helpers for building the payment gateway's post data.
 */
public class ServiceUtility {

    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    public static String addToPostParams(String paramKey, String paramValue) {
        if (paramValue != null) {
            // Joining ("a","1") and ("b","2") gives "a=1&b=2&", with a trailing "&"; a null value
            // adds nothing.
            return paramKey + "=" + paramValue + "&";
        }
        return "";
    }
}
