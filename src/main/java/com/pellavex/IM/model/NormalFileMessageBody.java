/*
 * Describes a file attachment by name, byte size, local path and remote url. The name and both
 * urls come from FileMessageBody; the size is kept here. The public constructor sets the received
 * side, leaving localUrl as inherited. Parcelling writes name, size, local path and remote url,
 * and the private constructor reads them back in that same order, so the two must change together.
 */
package com.pellavex.IM.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件消息：文件名、大小（字节）、本地路径与服务器地址。
 */
public class NormalFileMessageBody extends FileMessageBody {

    /**
     * Size in bytes, fixed at construction; there is no setter.
     */
    private long fileSize;

    public NormalFileMessageBody(String fileName, long fileSize, String remoteUrl) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.remoteUrl = remoteUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        // The long sits between two strings, so the reader must call readLong at the same point.
        // Unlike ImageMessageBody, no secret is written.
        dest.writeLong(fileSize);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
    }

    private NormalFileMessageBody(Parcel src) {
        fileName = src.readString();
        // Must mirror writeToParcel exactly, or every later field shifts.
        fileSize = src.readLong();
        localUrl = src.readString();
        remoteUrl = src.readString();
    }

    public static final Parcelable.Creator<NormalFileMessageBody> CREATOR = new Parcelable.Creator<NormalFileMessageBody>() {
        public NormalFileMessageBody createFromParcel(Parcel source) {
            return new NormalFileMessageBody(source);
        }

        public NormalFileMessageBody[] newArray(int size) {
            return new NormalFileMessageBody[size];
        }
    };
}
