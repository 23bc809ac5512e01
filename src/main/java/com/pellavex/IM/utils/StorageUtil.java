/*
 * Reports whether external storage is mounted and, only in that case, returns its absolute root
 * path with a trailing slash; otherwise callers get false or null.
 */
package com.pellavex.IM.utils;

import android.os.Environment;
import android.util.Log;

/**
 * 文件操作类
 */

public class StorageUtil {

    private static String TAG = StorageUtil.class.getName();

    /**
     * 检测SD卡是否可用
     */
    public static boolean isStorageAvailable() {
        boolean isSuccess = true;
        String state = Environment.getExternalStorageState();
        // Any state other than mounted, including a read-only mount, counts as unavailable.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.v(TAG, "SD卡不可用");
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 取得SD 卡路径
     */
    public static String getSDPath() {
        String dir = null;
        if (isStorageAvailable()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }

        return dir;
    }

}
