/*
 * Lazily creates one reader over the "local_user_info" preferences and returns stored strings by
 * key.
 */
package com.pellavex.IM.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本机用户的资料（SharedPreferences "local_user_info"）。
 */
public class LocalUserInfo {

    private static LocalUserInfo instance;
    private final SharedPreferences preferences;

    private LocalUserInfo(Context context) {
        // The application context is kept so the singleton does not hold the activity that first
        // asked for it; contexts passed to later getInstance calls are ignored.
        preferences = context.getApplicationContext().getSharedPreferences("local_user_info", Context.MODE_PRIVATE);
    }

    public static synchronized LocalUserInfo getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUserInfo(context);
        }
        return instance;
    }

    public String getUserInfo(String key) {
        // Missing keys read as an empty string, never null.
        return preferences.getString(key, "");
    }
}
