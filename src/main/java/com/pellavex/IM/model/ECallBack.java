/*
 * Callback contract for file downloads: progress updates, then either success or an error code
 * with a message.
 */
package com.pellavex.IM.model;

/**
 * 文件（图片、语音、附件）下载的进度与结果回调。
 */
public interface ECallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
