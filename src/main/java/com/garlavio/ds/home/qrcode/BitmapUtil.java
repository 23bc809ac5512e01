/*
 * Static bitmap helpers for the share-code page: a centred circular crop, uniform scaling, loading
 * a remote image through Glide, and building a white poster. drawNewBitmap uses makeRoundCorner to
 * crop the avatar, then lays out the avatar, the title and the QR image on a canvas whose sizes
 * are dp values converted to pixels. None of the methods keep any state between calls.
 */
package com.garlavio.ds.home.qrcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.utils.PxUtils;

/**
 * 分享码页面的图片处理：圆角头像、缩放、远程图片和保存用的海报
 */
public class BitmapUtil {

    public interface LoadImageCallback {
        void callback(Bitmap bitmap);
    }

    /**
     * 裁成圆形（以短边为直径）
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Starts from a fully transparent canvas, so the corners outside the circle carry no
        // colour.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // With SRC_IN the bitmap is kept only where the white circle was drawn, so every pixel
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The square side is the shorter edge and the window is centred on the longer one. For
        // example, 200x120 gives size 120, left 40 and top 0, which keeps the middle 120 columns.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 载入网络图片，在主线程回调；载入失败时回调 null
     */
    public static void getBitmap(Context context, String url, final LoadImageCallback callback) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.callback(resource);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                callback.callback(null);
            }
        });
    }

    /**
     * 按比例缩放
     */
    public static Bitmap small(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The same factor is used on both axes, so the aspect ratio is kept; 0.5 turns 400x300
        // into 200x150. The final true turns on filtering while scaling.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存用的海报：白底，上方头像与“店铺名的分享码”，下方二维码
     */
    public static Bitmap drawNewBitmap(Activity activity, DrawBean bean) {
        int width = PxUtils.dipTopx(300);
        int padding = PxUtils.dipTopx(20);
        int headSize = PxUtils.dipTopx(48);
        int qrSize = width - padding * 2;
        // Everything is stacked top to bottom: padding, avatar row, padding, square QR, padding.
        // At a density of 1 the poster is 300 px wide and 20+48+20+260+20 = 368 px high.
        int height = padding + headSize + padding + qrSize + padding;
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap head = bean.getHeadIcon();
        int textLeft = padding;
        if (head != null) {
            Bitmap round = makeRoundCorner(head);
            canvas.drawBitmap(round, null, new RectF(padding, padding, padding + headSize, padding + headSize), paint);
            // With an avatar, the text starts half a padding to its right, 30+48 = 78 px at
            // density 1. Without one it starts at the left padding.
            textLeft = padding * 3 / 2 + headSize;
        }
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(PxUtils.spTopx(15));
        // A null name becomes empty, so the title never contains the word null.
        String name = bean.getName() == null ? "" : bean.getName();
        String title = activity.getString(R.string.de_share_concert) + " " + name;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text on the avatar row. Ascent is negative, so subtracting the mean of
        // ascent and descent puts the baseline below the row's midline by half the glyph height.
        float baseline = padding + headSize / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(title, textLeft, baseline, paint);

        Bitmap qr = bean.getQrImage();
        if (qr != null) {
            int top = padding + headSize + padding;
            // The QR image is stretched to fill the square whatever its own size. The null paint
            // draws it without anti-aliasing.
            canvas.drawBitmap(qr, null, new RectF(padding, top, padding + qrSize, top + qrSize), null);
        }
        return poster;
    }
}
