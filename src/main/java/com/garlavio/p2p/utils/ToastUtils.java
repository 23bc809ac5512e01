/*
 * Shows short or long toasts through the application context from any thread: every public method
 * forwards to show, which drops null or empty text, builds the toast at once on the main thread
 * and otherwise posts the same work to a main-looper Handler.
 */
package com.garlavio.p2p.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garlavio.p2p.base.OdyApplication;

/**
 * 吐司提示，使用应用的 Context，可在任意线程调用。
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the thread
     * where the toast is made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showStr(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * 操作失败的提示
     */
    public static void failToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 操作成功的提示
     */
    public static void sucessToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(OdyApplication.gainContext(), msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OdyApplication.gainContext(), msg, duration).show();
                }
            });
        }
    }
}
