/*
 * Holds a voice message's length together with its file name, local path and server address, and
 * turns them into an Android Parcel and back through CREATOR. That lets the body be passed in a
 * Bundle or Intent extra.
 */
package com.pellavex.IM.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 语音消息：时长（秒）与本地文件或服务器地址。
 */
public class VoiceMessageBody extends FileMessageBody {

    private int length;

    /**
     * Only the length is set; the file fields keep whatever FileMessageBody starts them with.
     */
    public VoiceMessageBody(int length) {
        this.length = length;
    }

    /**
     * Fills localUrl and fileName from the file; remoteUrl is left as the superclass has it.
     */
    public VoiceMessageBody(File file, int length) {
        this.localUrl = file.getAbsolutePath();
        this.fileName = file.getName();
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private Parcel constructor reads the fields back in this same order (length,
        // fileName, localUrl, remoteUrl). Changing the order on one side only mixes up the fields.
        dest.writeInt(length);
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
    }

    private VoiceMessageBody(Parcel src) {
        length = src.readInt();
        fileName = src.readString();
        localUrl = src.readString();
        remoteUrl = src.readString();
    }

    public static final Parcelable.Creator<VoiceMessageBody> CREATOR = new Parcelable.Creator<VoiceMessageBody>() {
        public VoiceMessageBody createFromParcel(Parcel source) {
            return new VoiceMessageBody(source);
        }

        public VoiceMessageBody[] newArray(int size) {
            return new VoiceMessageBody[size];
        }
    };
}
