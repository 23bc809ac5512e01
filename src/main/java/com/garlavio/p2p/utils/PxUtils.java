/*
 * Converts between dp, sp and pixels with the system display metrics, rounding to the nearest
 * pixel. At density 2.0, 5 dp gives 10 px, and 3 px gives 2 dp because 1.5 rounds up.
 */
package com.garlavio.p2p.utils;

import android.content.res.Resources;

/**
 * dp / sp 与 px 的换算。
 */
public class PxUtils {

    public static int dipTopx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxTodip(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int spTopx(int sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }
}
