/*
 * Static bitmap helpers that decode Base64 text, with or without a data URI header, into a Bitmap
 * and read the status bar height from the system dimension resource. They also clip a bitmap to
 * rounded corners by drawing a round rectangle and then painting the source over it with SRC_IN.
 */
package com.garlavio.p2p.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

/**
 * Bitmap 工具
 */
public class BitmapUtils {

    /**
     * Base64 图片（可带 data:image/...;base64, 前缀）→ Bitmap
     */
    public static Bitmap BitmapBase64(String base64) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        // The header is cut only when the text starts with data: and contains a comma. For
        // data:image/png;base64,AAAA the decoder sees AAAA.
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such resource, because getIdentifier gives 0 for
        // unknown names.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 圆角图片，角外的部分透明；color 为绘制圆角时的画笔颜色
     */
    public static Bitmap radiusBitmap(int color, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the round rectangle already drew, so the corners
        // stay transparent. The paint colour only marks that area and does not show in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
