/*
 * Shows a chat image thumbnail without blocking the main thread, then wires the image up for a
 * tap. doInBackground picks a source in this order: an existing thumbnail file, the local full
 * image, or a copy downloaded next to the thumbnail as "full_" plus its name. It downsamples the
 * source and writes the result as a JPEG thumbnail. onPostExecute caches the bitmap under the
 * thumbnail path and adds a click handler that opens ShowBigImage, passing either the local file
 * URI or the server address and secret. The fields are filled in doInBackground and read in
 * onPostExecute, so each instance serves its single execute call.
 */
package com.pellavex.IM.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pellavex.IM.http.HttpClient;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.FileMessageBody;
import com.pellavex.IM.ui.ShowBigImage;
import com.pellavex.IM.utils.ImgCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 显示一条图片消息的缩略图：参数依次为 缩略图本地路径、原图本地路径、原图服务器地址、ImageView、Activity、消息。
 * 缩略图已在本地就直接读；否则由原图（本地有就用本地，没有就先下载）缩成缩略图存下，放进 ImgCache，
 * 点击图片打开大图。
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

    /**
     * Target size in pixels: decodeScaled keeps doubling the sample size only while both sides
     * would stay at least this large.
     */
    private static final int THUMB_SIZE = 240;

    private String thumbPath;
    private String localFullPath;
    private String remoteUrl;
    private ImageView imageView;
    private Activity activity;
    private EMsg message;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbPath = (String) args[0];
        localFullPath = (String) args[1];
        remoteUrl = (String) args[2];
        imageView = (ImageView) args[3];
        activity = (Activity) args[4];
        message = (EMsg) args[5];
        // A thumbnail already on disk is returned as it is, without rescaling or rewriting.
        if (thumbPath != null && new File(thumbPath).exists()) {
            return BitmapFactory.decodeFile(thumbPath);
        }
        String source = localFullPath;
        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            // Without a server address, or without a thumbnail path to take the download folder
            // and name from, there is nothing to fetch. The task returns null and onPostExecute
            // marks the message FAIL.
            if (TextUtils.isEmpty(remoteUrl) || thumbPath == null) {
                return null;
            }
            File dir = new File(thumbPath).getParentFile();
            source = HttpClient.downloadCallBack(remoteUrl, dir, "full_" + new File(thumbPath).getName(), null);
            if (source == null) {
                return null;
            }
            // The downloaded path is kept so the click handler opens the local copy rather than
            // the server address.
            localFullPath = source;
        }
        Bitmap thumb = decodeScaled(source);
        if (thumb != null && thumbPath != null) {
            FileOutputStream out = null;
            boolean written = false;
            try {
                out = new FileOutputStream(thumbPath);
                written = thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception ignored) {
            } finally {
                try {
                    if (out != null) out.close();
                } catch (Exception ignored) {
                    written = false;
                }
                // A failed or partial write is deleted, so a later run does not treat a broken
                // file as an existing thumbnail.
                if (!written) {
                    new File(thumbPath).delete();
                }
            }
        }
        return thumb;
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Example: a 1000x800 image. At sample 1 the check is 500 and 400, both at least 240, so
        // sample becomes 2. At sample 2 the check is 250 and 200, and 200 is below 240, so the
        // loop stops. The image decodes at about 500x400.
        while (bounds.outWidth / (sample * 2) >= THUMB_SIZE && bounds.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            if (message != null) {
                message.status = EMsg.Status.FAIL;
            }
            return;
        }
        ImgCache.getInstance().put(thumbPath, bitmap);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigImage.class);
                // The local full image is preferred; the server path and the body's secret are
                // passed only when no local copy exists.
                if (localFullPath != null && new File(localFullPath).exists()) {
                    intent.putExtra("uri", Uri.fromFile(new File(localFullPath)));
                } else {
                    if (message != null && message.getBody() instanceof FileMessageBody) {
                        intent.putExtra("secret", ((FileMessageBody) message.getBody()).getSecret());
                    }
                    intent.putExtra("remotepath", remoteUrl);
                }
                activity.startActivity(intent);
            }
        });
    }
}
