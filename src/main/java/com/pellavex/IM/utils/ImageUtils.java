/*
 * Maps image locations to files in the chat image directory, naming each after the last path
 * segment of its source so the same source always lands on the same file.
 */
package com.pellavex.IM.utils;

import java.io.File;

/**
 * 聊天图片在本地的存放路径。
 */
public class ImageUtils {

    /** 服务器图片下载后的本地路径 */
    public static String getImagePath(String remoteUrl) {
        return new File(PathUtil.getInstance().getImagePath(), fileName(remoteUrl)).getAbsolutePath();
    }

    /** 本地图片对应的缩略图路径 */
    public static String getThumbnailImagePath(String imagePath) {
        // Thumbnails share the directory and take the same name with a "th" prefix: "a.jpg" gives
        // "tha.jpg".
        return new File(PathUtil.getInstance().getImagePath(), "th" + fileName(imagePath)).getAbsolutePath();
    }

    private static String fileName(String path) {
        String name = path == null ? "" : path;
        // The query is cut before the last segment is taken, so "/img/a.jpg?size=2" yields
        // "a.jpg".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        // A path ending in "/" or an empty or null path falls back to the decimal hash of the
        // original text (the text "null" for null), so such inputs still get a fixed name.
        return name.isEmpty() ? String.valueOf(Math.abs(String.valueOf(path).hashCode())) : name;
    }
}
