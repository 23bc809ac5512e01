/*
 * Takes every SDK request, POST or GET, without sending it: each is written to the log with its
 * method, address and parameters, and any callback then gets onError on the main thread. Upload
 * batches therefore stay in the local queue, marked failed.
 */
package com.calvatro.recordsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * 埋点 SDK 的请求。埋点与可视化服务的地址不在本应用的运行环境里，请求不发出：
 * 地址和参数记到日志（标签 RecordSDK），回调 onError。所以 SDK 校验不通过，事件只留在本地队列。
 */
public class NetworkRequestUtil {

    private static final String TAG = "RecordSDK";
    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread made the
     * request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(String response);

        void onError(String error);
    }

    public static void sendPOSTRequest(String url, Map<String, String> params, RequestCallback callback) {
        notSent("POST", url, params, callback);
    }

    /** 可视化埋点的请求（同 sendPOSTRequest，回调在主线程） */
    public static void sendPOSTRequestConnect(String url, Map<String, String> params, RequestCallback callback) {
        notSent("POST", url, params, callback);
    }

    public static void getRequest(String url, Map<String, String> params, RequestCallback callback) {
        notSent("GET", url, params, callback);
    }

    private static void notSent(String method, String url, Map<String, String> params, final RequestCallback callback) {
        Log.i(TAG, method + " " + url + " " + (params == null ? "{}" : params.toString()) + " (not sent)");
        // A null callback means only the log line is written.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError("analytics service not available");
            }
        });
    }
}
