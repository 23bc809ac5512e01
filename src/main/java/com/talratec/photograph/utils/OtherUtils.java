/*
 * Builds a timestamped jpg path in the app's pictures folder, or in the cache folder when that
 * can't be used.
 */
package com.talratec.photograph.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的图片文件
 */
public class OtherUtils {

    /**
     * 新的 jpg 文件（只取路径，不创建）：优先放在应用的外部图片目录，不可用时放在缓存目录
     */
    public static File createFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null means external storage is unavailable; mkdirs creates a missing folder.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        // Milliseconds in the name keep calls within one second apart.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
