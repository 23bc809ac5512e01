/*
 * Holds the SDK's context and reads and writes typed values in the private "recordsdk"
 * preferences. setContext must run before any get or put, since prefs uses mContext directly.
 */
package com.calvatro.recordsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 埋点 SDK 的上下文与键值存储（SharedPreferences "recordsdk"）
 */
public class ToolUtil {

    private static final String PREFS_NAME = "recordsdk";

    public static Context mContext;

    public static void setContext(Context context) {
        // The application context is kept when present, so no activity is retained.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context gainContext() {
        return mContext;
    }

    private static SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValueByKey(String key, String value) {
        // apply writes in the background, while readers see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static void putValueByKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putValueByKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getValueByKey(String key, String defValue) {
        // Reading a key stored under another type throws ClassCastException.
        return prefs().getString(key, defValue);
    }

    public static boolean getValueByKey(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getValueByKey(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
