/*
 * Decodes images at reduced size, writes bitmaps as JPEG files at quality 90, and turns Base64
 * text back into bitmaps. Both saveBitmapFile variants go through the shared write helper. The
 * first writes at once into the cache directory and returns a path, or null. The second defers the
 * write until subscription and reports failure through the Observable.
 */
package com.garlavio.p2p.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garlavio.p2p.base.OdyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 图片压缩与保存
 */
public class BitmapUtil {

    /**
     * 按目标宽高缩小采样读入图片
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills in the image size on options and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still meets both targets. A 4000x3000 file with a
        // 1000x1000 target reaches 2, giving 2000x1500, then stops because 3000/4 = 750 is below
        // 1000.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 存成缓存目录里的临时 jpg，返回其路径；bitmap 为空时返回 null
     */
    public static String saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(OdyApplication.gainContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            write(bitmap, file);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 存到 dir 目录下，订阅时写文件，发出保存的路径；写失败时走 onError
     */
    public static Observable<String> saveBitmapFile(Activity activity, final Bitmap bitmap, final String dir) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File folder = new File(dir);
                // mkdirs is tried only when the folder is not already a directory. The IOException
                // thrown here reaches the subscriber's onError.
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                File file = new File(folder, System.currentTimeMillis() + ".jpg");
                write(bitmap, file);
                return file.getAbsolutePath();
            }
        });
    }

    /**
     * Base64 编码的图片数据 → Bitmap；为空或不是图片时为 null
     */
    public static Bitmap getBitmap(String base64) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
