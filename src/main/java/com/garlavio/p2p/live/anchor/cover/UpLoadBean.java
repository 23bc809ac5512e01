/*
 * Holds the image-upload response, with a public field and a plain getter for each value. The file
 * path sits one level down, in the nested Data holder.
 */
package com.garlavio.p2p.live.anchor.cover;

/**
 * 上传图片的返回：code 为 0 时 data.filePath 是图片地址。
 */
public class UpLoadBean {

    public int code;
    public String message;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
