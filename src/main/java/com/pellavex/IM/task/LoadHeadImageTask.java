/*
 * Makes sure an avatar image is on disk and then caches it. If the local file is missing, it is
 * downloaded from the server address first; the file is then decoded and stored in ImgCache, keyed
 * by its local path.
 */
package com.pellavex.IM.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pellavex.IM.http.HttpClient;
import com.pellavex.IM.utils.ImageUtils;
import com.pellavex.IM.utils.ImgCache;

import java.io.File;

/**
 * 把用户头像存到本地并放进 ImgCache。参数：本地路径（可空，空时按服务器地址取一个）、预览地址（不用）、服务器地址。
 */
public class LoadHeadImageTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... args) {
        String remote = args[2];
        if (TextUtils.isEmpty(remote)) {
            return null;
        }
        // With no local path given, ImageUtils.getImagePath(remote) picks one, and that path is
        // also the cache key.
        String local = TextUtils.isEmpty(args[0]) ? ImageUtils.getImagePath(remote) : args[0];
        File file = new File(local);
        if (!file.exists()) {
            String saved = HttpClient.downloadCallBack(remote, file.getParentFile(), file.getName(), null);
            // A null result from downloadCallBack is taken as failure, so nothing is decoded or
            // cached.
            if (saved == null) {
                return null;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(local);
        ImgCache.getInstance().put(local, bitmap);
        return null;
    }
}
