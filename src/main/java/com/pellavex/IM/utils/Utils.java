/*
 * Groups unrelated static helpers for the chat module; the ones with side effects touch files, the
 * chat service, the application's room state or the alert activity. close and writeToLocal report
 * failures through MyLog instead of throwing, and writeToLocal relies on close to release its
 * stream.
 */
package com.pellavex.IM.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.weight.FXAlertDialog;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天模块的小工具。
 */
public class Utils {

    /** 搜索历史最多保存的条数 */
    private static final int HISTORY_MAX = 10;

    /** null 当作空串 */
    public static String getString(String value) {
        return value == null ? "" : value;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static int px2dip(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density; adding 0.5 before truncating rounds positive values to
        // the nearest integer: at density 2.0, 25 px gives 12.5 + 0.5 = 13 dp.
        return (int) (px / density + 0.5f);
    }

    public static int dip2px(int dip) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // At density 2.0, 10 dp gives 20 px; at 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 友好的时间：刚刚、N分钟前、N小时前、昨天 HH:mm，更早的显示日期。
     */
    public static String getformatFriendly(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // Times in the future make diff negative and also read as "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Minutes are truncated: 150000 ms ago reads "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        // today becomes local midnight, the boundary between "hours ago" and "yesterday".
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (time >= today.getTimeInMillis()) {
            // An hour or more ago but after midnight shows truncated hours: 5400000 ms ago reads
            // "1小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Yesterday is the 24 hours before midnight; anything older falls through to the plain
        // date.
        if (time >= today.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            // Nulls are skipped and each close has its own try, so a failure is logged and the
            // remaining closeables are still closed.
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }
    }

    /**
     * 把 text 放到搜索历史最前面（去重，最多 HISTORY_MAX 条），整张表写到 path。
     */
    public static void writeToLocal(ArrayList<String> history, String text, String path) {
        ArrayList<String> list = history == null ? new ArrayList<String>() : history;
        // remove drops the first equal entry, so the text moves to the front: [a, b, c] plus "b"
        // becomes [b, a, c]; a null history gets a fresh list, otherwise the caller's list is
        // changed in place.
        list.remove(text);
        list.add(0, text);
        // Entries at the end, the oldest, are dropped until at most HISTORY_MAX remain.
        while (list.size() > HISTORY_MAX) {
            list.remove(list.size() - 1);
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(path));
            // The whole list is written with Java serialization, replacing the file's contents;
            // I/O errors are logged rather than thrown, and finally closes the stream even then.
            out.writeObject(list);
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            close(out);
        }
    }

    /**
     * 退出聊天：断开聊天服务，清掉当前房间与新消息标记。
     */
    public static void exitChatRoom(Context context) {
        ChatService.actioStop(context);
        // After the service is stopped, the current room id is reset to the empty string and the
        // set of rooms flagged with new messages is emptied.
        MyApplication.getInstance().setRoomId("");
        MyApplication.haveNewMessageRoom.clear();
    }

    /**
     * 只有“确定”按钮的提示框（可从非界面的 Context 调用）。
     */
    public static void ShowSystemOKAlertDialog(Context context, String title, String msg) {
        // Started without asking for a result, so the dialog's OK result is not delivered to
        // anyone; NEW_TASK allows starting it from a service or application context.
        Intent intent = new Intent(context, FXAlertDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        // cancel false keeps the dialog's cancel button hidden.
        intent.putExtra("cancel", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
