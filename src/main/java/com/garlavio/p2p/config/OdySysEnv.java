/*
 * Keeps the screen size in pixels in static fields that init fills, and reads the app's version
 * name from the package manager.
 */
package com.garlavio.p2p.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.garlavio.p2p.base.OdyApplication;

/**
 * 设备与应用的环境信息：屏幕尺寸（px）与版本号。
 */
public class OdySysEnv {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * Must run before SCREEN_WIDTH or SCREEN_HEIGHT are read, because until then both hold 0. The
     * values reflect the orientation at call time and nothing here refreshes them.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * Uses the application context from OdyApplication, so it needs no argument; the checked
     * exception comes from getPackageInfo.
     */
    public static String getVersion() throws PackageManager.NameNotFoundException {
        Context context = OdyApplication.gainContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
