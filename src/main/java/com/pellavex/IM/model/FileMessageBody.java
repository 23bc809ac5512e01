/*
 * Abstract base for message bodies backed by a file, holding its name, local and remote URLs,
 * secret and a download callback. setDownloadCallback fires the callback at once if downloaded is
 * already true, reporting progress 100 and then success without storing it. Otherwise the callback
 * is kept in downloadCallback. Either way the callback must be non-null.
 */
package com.pellavex.IM.model;

public abstract class FileMessageBody extends MessageBody {

    public transient ECallBack downloadCallback = null;
    public transient boolean downloaded = false;

    public void setDownloadCallback(ECallBack callback) {
        if (downloaded) {
            callback.onProgress(100, null);
            callback.onSuccess();
        } else {
            this.downloadCallback = callback;
        }
    }

    String fileName = null;
    String localUrl = null;

    String remoteUrl = null;
    String secret = null;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }
}
