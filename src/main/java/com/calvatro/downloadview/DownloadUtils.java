/*
 * Helpers for the upgrade package: its save location in the public downloads folder, a file name
 * taken from the URL, a check that a saved file is non-empty, a hand-off to the system installer,
 * and a DownloadManager check for unfinished downloads of a URL.
 */
package com.calvatro.downloadview;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 升级包下载：保存位置、文件名、安装与下载状态
 */
public class DownloadUtils {

    /** 公共目录类型，下载到其中 */
    public static String DOWNLOAD_PATH = Environment.DIRECTORY_DOWNLOADS;
    /** 下载目录的完整路径，以 “/” 结尾 */
    public static String FILEPATH = Environment.getExternalStoragePublicDirectory(DOWNLOAD_PATH).getAbsolutePath() + "/";

    /** 升级包文件名：下载地址的最后一段，不是 .apk 时用 update.apk */
    public static String getFileName(String url) {
        // The last path segment ignores any query string. A path ending in /pkg/shop.apk gives
        // shop.apk, while a path ending in /download, a URL with no path, a null URL, or a name
        // ending in .APK all give update.apk, because the check is case-sensitive.
        String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            return "update.apk";
        }
        return name;
    }

    public static boolean apkIsExists(String path) {
        File file = new File(path);
        // A zero-length file counts as absent, so an empty leftover is not reported as a saved
        // package.
        return file.isFile() && file.length() > 0;
    }

    /**
     * 调起系统安装界面
     */
    public static void installAPK(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, file URIs cannot be passed to other apps, so a content URI is
            // used instead. Its authority, the package name plus .fileprovider, must match a
            // provider the app declares, and read permission is granted with the intent.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 这个地址是否还有没下完的下载（等待、进行中或暂停）
     */
    public static boolean isDownLoadPaused(DownloadManager manager, String url) {
        if (manager == null || url == null) {
            return false;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        // Pending and running downloads match too, not only paused ones; URIs are compared by
        // exact string equality.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor cursor = manager.query(query);
        if (cursor == null) {
            return false;
        }
        try {
            int column = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
            while (cursor.moveToNext()) {
                if (column >= 0 && url.equals(cursor.getString(column))) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }
}
