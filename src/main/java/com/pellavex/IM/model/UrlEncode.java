/*
 * Static helpers that URL-encode and URL-decode text as UTF-8.
 */
package com.pellavex.IM.model;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncode {
    /**
     * Null or empty input returns "". Form encoding turns a space into "+", e.g. "a b" becomes
     * "a+b".
     */
    public static String encode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            String encode = "";
            try {
                encode = URLEncoder.encode(data, "UTF-8");
            } catch (Throwable e) {
            }
            return encode;
        }
    }

    public static String decode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            String decode = "";
            try {
                decode = URLDecoder.decode(data, "UTF-8");
            } catch (Throwable e) {
            }
            return decode;
        }
    }
}
