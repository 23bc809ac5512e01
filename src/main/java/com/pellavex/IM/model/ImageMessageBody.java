/*
 * Describes an image message by file name, local path, remote url and secret, all fields inherited
 * from FileMessageBody. The File constructor fills in the local side for sending. The parcel
 * methods write and read the four strings in one fixed order, so the two must change together.
 */
package com.pellavex.IM.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 图片消息：本地文件或服务器地址。
 */
public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody() {
    }

    public ImageMessageBody(File file) {
        // Only the local path and name are set here; the remote url and secret are left as
        // inherited.
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fileName, localUrl, remoteUrl, secret, and it must match the private
        // constructor below.
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }

    /**
     * Reads in exactly the write order; only CREATOR calls it.
     */
    private ImageMessageBody(Parcel src) {
        fileName = src.readString();
        localUrl = src.readString();
        remoteUrl = src.readString();
        secret = src.readString();
    }

    public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
        public ImageMessageBody createFromParcel(Parcel source) {
            return new ImageMessageBody(source);
        }

        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };
}
