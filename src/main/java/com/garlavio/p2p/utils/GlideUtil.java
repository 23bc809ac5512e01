/*
 * Starts Glide requests for URLs or resources and returns the builder, so callers add into,
 * override or other options. URL requests share the placeholder OdyApplication.resPlaceHolder.
 * displaySource alone completes the request itself, caching the source image on disk.
 */
package com.garlavio.p2p.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlavio.p2p.base.OdyApplication;

/**
 * 图片加载。display 返回 Glide 的请求，调用方再接 into/placeholder/override 等。
 */
public class GlideUtil {

    public static DrawableRequestBuilder<String> display(Context context, String url) {
        return Glide.with(context).load(url).placeholder(OdyApplication.resPlaceHolder);
    }

    public static DrawableRequestBuilder<String> display(Fragment fragment, String url) {
        // This overload ties the request to the fragment's lifecycle instead of a context.
        return Glide.with(fragment).load(url).placeholder(OdyApplication.resPlaceHolder);
    }

    /**
     * 按 size x size 像素加载
     */
    public static DrawableRequestBuilder<String> display(Context context, String url, int size) {
        return display(context, url).override(size, size);
    }

    public static DrawableRequestBuilder<Integer> display(Context context, int resId) {
        // Resource loads get no placeholder, unlike the URL overloads.
        return Glide.with(context).load(resId);
    }

    /**
     * 缓存原图后直接显示到 imageView 上
     */
    public static void displaySource(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(OdyApplication.resPlaceHolder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
