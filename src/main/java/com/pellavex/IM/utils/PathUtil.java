/*
 * Lazily created holder of the chat image, voice and file directories. initDirs builds them under
 * the app's external files directory, or internal files when that is unavailable, and must run
 * before getImagePath and getFilePath for them to return those locations. Until then the getters
 * fall back to subfolders of the JVM temp directory.
 */
package com.pellavex.IM.utils;

import android.content.Context;

import java.io.File;

/**
 * 聊天文件的本地目录：&lt;应用文件目录&gt;/&lt;name&gt;/image、voice、file。
 */
public class PathUtil {

    private static PathUtil instance;
    private File imagePath;
    private File voicePath;
    private File filePath;

    public static PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    public void initDirs(String name, Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files directory is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        File base = new File(root, name);
        imagePath = mkdir(new File(base, "image"));
        voicePath = mkdir(new File(base, "voice"));
        filePath = mkdir(new File(base, "file"));
    }

    private static File mkdir(File dir) {
        if (!dir.exists()) {
            // Creates missing parent directories too; an existing directory is returned untouched.
            dir.mkdirs();
        }
        return dir;
    }

    /** 没初始化时用临时目录 */
    public File getImagePath() {
        // The fallback is rebuilt from java.io.tmpdir on every call until initDirs sets imagePath.
        return imagePath != null ? imagePath : mkdir(new File(System.getProperty("java.io.tmpdir"), "chat/image"));
    }

    public File getFilePath() {
        return filePath != null ? filePath : mkdir(new File(System.getProperty("java.io.tmpdir"), "chat/file"));
    }
}
