/*
 * Text-only message body carrying one string that moves through a Parcel. writeToParcel writes
 * that string and the private Parcel constructor reads it back, so both must keep the same field
 * order. CREATOR lets Android rebuild instances from a Parcel. toString wraps the text, e.g. hi
 * gives txt:"hi".
 */
package com.pellavex.IM.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextMessageBody extends MessageBody {
    String message;

    public TextMessageBody(String message) {
        super();
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    private TextMessageBody(Parcel src) {
        message = src.readString();
    }

    public static final Parcelable.Creator<TextMessageBody> CREATOR = new Parcelable.Creator<TextMessageBody>() {
        public TextMessageBody createFromParcel(Parcel source) {
            return new TextMessageBody(source);
        }

        public TextMessageBody[] newArray(int size) {
            return new TextMessageBody[size];
        }
    };

}
