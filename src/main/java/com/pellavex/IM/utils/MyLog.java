/*
 * Writes chat module logs under one fixed tag, each call doing nothing unless PubConst.SHOW_LOG is
 * set. The Throwable variant of e and both getFullMsg helpers prefix the text with the caller's
 * simple class name, method and line, found by walking the current stack. getFullMsg itself is not
 * gated by the flag and only builds the string.
 */
package com.pellavex.IM.utils;

import android.util.Log;

import com.pellavex.IM.constant.PubConst;

/**
 * 聊天模块的日志：标签 PubConst.TAG，PubConst.SHOW_LOG 为 false 时不输出。
 * getFullMsg 在内容前加上调用处（类.方法:行）。
 */
public class MyLog {

    public static void v(String msg) {
        if (PubConst.SHOW_LOG) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.
            Log.v(PubConst.TAG, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (PubConst.SHOW_LOG) {
            // The tag argument only becomes a prefix of the message; the log tag stays
            // PubConst.TAG.
            Log.v(PubConst.TAG, tag + " " + msg);
        }
    }

    public static void d(String msg) {
        if (PubConst.SHOW_LOG) {
            Log.d(PubConst.TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (PubConst.SHOW_LOG) {
            Log.e(PubConst.TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (PubConst.SHOW_LOG) {
            Log.e(PubConst.TAG, getFullMsg(e));
        }
    }

    public static String getFullMsg(String msg) {
        return caller() + " " + msg;
    }

    public static String getFullMsg(Throwable e) {
        return caller() + " " + Log.getStackTraceString(e);
    }

    /** 调用 MyLog 的那一处 */
    private static String caller() {
        // A new Throwable captures the current stack, with caller() itself as the top frame.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            // The frames of caller, getFullMsg and e all belong to MyLog, so the first frame
            // outside it is the code that called MyLog, giving text such as
            // "ChatActivity.onResume:N".
            if (!element.getClassName().equals(MyLog.class.getName())) {
                String cls = element.getClassName();
                // Only the text after the last dot is kept, so nested classes appear as
                // Outer$Inner.
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + element.getMethodName()
                        + ":" + element.getLineNumber();
            }
        }
        // Reached only when every frame on the stack is in MyLog.
        return "";
    }
}
