/*
 * Looks up the app's color, drawable and string resources by name through getIdentifier, then
 * reads the value.
 */
package com.garlavio.p2p.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 按名字取应用的资源
 */
public class RUtils {

    public static int getColorById(Context context, String name) {
        return ContextCompat.getColor(context, getId(context, name, "color"));
    }

    public static int getDrawableRes(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String getStringRes(Context context, String name) {
        return context.getString(getId(context, name, "string"));
    }

    private static int getId(Context context, String name, String type) {
        // Returns 0 for an unknown name. getDrawableRes passes that 0 back, while the color and
        // string lookups then throw Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
