/*
 * Gives the chat module one entry point for HTTP. sendMessage passes straight to the net package's
 * HttpClient, and download and downloadCallBack stream a url into a file. A download opens a
 * connection, requires HTTP 200, and copies the body in 8 KB chunks while reporting whole-percent
 * progress, then reports success. Any exception deletes the target file, reports an error message
 * and returns null. Streams and the connection are closed on both paths.
 */
package com.pellavex.IM.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 聊天模块的 HTTP：接口请求（交给 net.HttpClient）与文件下载。
 */
public final class HttpClient {

    /**
     * 下载进度：onProgress 在下载线程里调用。
     */
    public interface CallBack {
        /**
         * Values run from 0 to 100. When the length is unknown, progress stays 0 until the final
         * 100.
         */
        void onProgress(int progress);

        void onSuccess(String path);

        void onError(String message);
    }

    public static String sendMessage(String strUrl, byte[] data) throws IOException {
        return com.pellavex.IM.net.HttpClient.sendMessage(strUrl, data);
    }

    /**
     * 把 url 下载到目录 pDirFile 下（文件名取 url 最后一段），返回本地路径；失败返回 null。
     */
    public static String download(String url, File pDirFile) {
        return downloadCallBack(url, pDirFile, null, null);
    }

    /**
     * 下载到 pDirFile 下，文件名用 titleDis（为空时取 url 最后一段）；进度与结果报给 callBack。
     */
    public static String downloadCallBack(String url, File pDirFile, String titleDis, CallBack callBack) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File target = null;
        try {
            // The mkdirs result is not checked; if the directory is still missing,
            // FileOutputStream throws and the catch reports it.
            if (!pDirFile.exists()) {
                pDirFile.mkdirs();
            }
            // Any failure after this point deletes this file in the catch, even a file that
            // already existed under that name.
            target = new File(pDirFile, fileName(url, titleDis));
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 30 seconds to connect and 60 seconds per read before a timeout exception.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Every status other than 200 becomes an error carrying the code in its message.
                throw new IOException("下载失败（" + conn.getResponseCode() + "）");
            }
            // This is -1 when the server sends no length, which makes progress stay at 0.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Computed in long to avoid overflow. For example, total 200000 and done 8192
                // gives 819200 / 200000 = 4. The callback fires only when the percent changes.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (callBack != null && progress != lastProgress) {
                    lastProgress = progress;
                    callBack.onProgress(progress);
                }
            }
            out.flush();
            if (callBack != null) {
                // Always ends with a 100 before success, even if the length was unknown.
                callBack.onProgress(100);
                callBack.onSuccess(target.getAbsolutePath());
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            if (target != null) {
                target.delete();
            }
            if (callBack != null) {
                // Falls back to a fixed message when the exception has none.
                callBack.onError(e.getMessage() == null ? "下载失败" : e.getMessage());
            }
            return null;
        } finally {
            try {
                // Close errors are ignored because the return value is already decided.
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileName(String url, String titleDis) {
        // An explicit name wins, with slashes replaced so it cannot point into a subdirectory:
        // "a/b.pdf" becomes "a_b.pdf".
        if (titleDis != null && !titleDis.trim().isEmpty()) {
            return titleDis.trim().replace('/', '_');
        }
        String name = url;
        // The query is stripped first, then the last path segment is kept. For example,
        // ".../files/report.pdf?sig=1" gives "report.pdf", and a url ending in "/" gives
        // "download".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
