/*
 * Process-wide LRU cache of decoded bitmaps keyed by local path, created on first use, with sizes
 * counted in kilobytes against an eighth of the VM heap limit.
 */
package com.pellavex.IM.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片的内存缓存（按本地路径），占用不超过可用内存的 1/8。
 */
public class ImgCache {

    private static ImgCache instance;
    private final LruCache<String, Bitmap> cache;

    private ImgCache() {
        // Capacity is in kilobytes: a 64 MB heap limit gives 65536 KB / 8 = 8192 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Same unit as the capacity; at least 1 so bitmaps under 1 KB still count toward
                // the limit.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImgCache getInstance() {
        if (instance == null) {
            instance = new ImgCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        // LruCache throws on null keys and values, so a null lookup returns null here and null
        // puts are dropped.
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        // Removes every entry; the bitmaps themselves are not recycled here.
        cache.evictAll();
    }
}
