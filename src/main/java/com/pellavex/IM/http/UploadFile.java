/*
 * Sends one local file as a single-part multipart/form-data POST and returns the response body as
 * UTF-8 text. The request body is written by hand: an opening boundary with the part headers, the
 * raw file bytes, then the closing boundary. The reply is read only after the request stream is
 * closed. Any exception, including an error status surfaced by getInputStream, yields null.
 */
package com.pellavex.IM.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以 multipart/form-data（字段 "file"）上传一个本地文件，返回服务器的回复原文；失败返回 null。
 */
public class UploadFile {

    public static String uploadFile(String url, String path) {
        // A random boundary makes it unlikely that the file bytes contain the delimiter.
        String boundary = "----im" + UUID.randomUUID().toString().replace("-", "");
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            // This must be the same boundary written into the body, where each delimiter adds a
            // leading "--".
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // The file name goes into the part header as-is.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closes the file even if writing to the connection fails.
                in.close();
            }
            // The CRLF ends the file bytes, and the trailing "--" marks this as the last part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();
            // For statuses of 400 and above, HttpURLConnection throws here, which ends in the
            // catch and returns null.
            InputStream reply = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int n; (n = reply.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            reply.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
