/*
 * Loads an image through Glide as a bitmap, shrinks it to a quarter of its size and blurs it with
 * repeated box averages. It then shows the result on the given ImageView and stores it as Base64
 * PNG text under Constants.USER_IMAGE through OdyApplication. UrlToDrawable drives the flow. blur
 * downsizes the image and calls boxBlur twice in each direction on one shared pixel array.
 */
package com.garlavio.p2p.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;

import java.io.ByteArrayOutputStream;

/**
 * 网络图片模糊后作背景
 */
public class BitmapBlurUtil {

    /** 先缩小再模糊 */
    private static final int SCALE = 4;
    /**
     * Half-width of the averaging window. Each pixel becomes the mean of up to 13 values along a
     * row or column: 6 on each side plus itself.
     */
    private static final int RADIUS = 6;

    /**
     * 加载 url 的图片，模糊后显示在 imageView 上，并以 Base64 存入 Constants.USER_IMAGE
     * （BitmapUtil.getBitmap 读回），下次头像地址不变时直接用
     */
    public static void UrlToDrawable(String url, final ImageView imageView) {
        // The work runs in onResourceReady, so display and storage happen later, when Glide
        // delivers the bitmap. A failed load does neither.
        Glide.with(imageView.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap blurred = blur(resource);
                imageView.setImageBitmap(blurred);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
                OdyApplication.putValueByKey(Constants.USER_IMAGE, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
            }
        });
    }

    private static Bitmap blur(Bitmap source) {
        // Math.max keeps each side at least 1 pixel. A 3x10 source gives 1x2 rather than 0x2,
        // which createScaledBitmap would reject.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // Copying with ARGB_8888 gives a mutable bitmap, which setPixels below requires.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // 横向、纵向各做两遍均值模糊
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, true);
            boxBlur(pixels, w, h, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] pixels, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] a = new int[length];
        int[] r = new int[length];
        int[] g = new int[length];
        int[] b = new int[length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // Channels are copied out first because the pixels array is overwritten in place,
                // while later windows on the same line still need the original values.
                int p = pixels[horizontal ? line * w + i : i * w + line];
                // The unsigned shift keeps alpha in 0-255 instead of going negative for opaque
                // pixels.
                a[i] = p >>> 24;
                r[i] = (p >> 16) & 0xff;
                g[i] = (p >> 8) & 0xff;
                b[i] = p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // The window is clipped at the edges, and n counts only the pixels inside it. With
                // length 20 at i = 0, the window runs from 0 to 6, so the mean is over 7 pixels.
                int from = Math.max(0, i - RADIUS);
                int to = Math.min(length - 1, i + RADIUS);
                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int k = from; k <= to; k++) {
                    sa += a[k];
                    sr += r[k];
                    sg += g[k];
                    sb += b[k];
                }
                int n = to - from + 1;
                pixels[horizontal ? line * w + i : i * w + line] =
                        (sa / n) << 24 | (sr / n) << 16 | (sg / n) << 8 | (sb / n);
            }
        }
    }
}
