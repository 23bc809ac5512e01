// Stand-in for the live chat-room SDK's message (not served by any registry): a text message
// from a user to a chat room; the sender is the logged-in user unless setFrom names another member.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

    public enum Type {
        TXT
    }

    private final Type type;
    private final EMTextMessageBody body;
    private final String to;
    private String from;
    EMCallBack statusCallback;

    private EMMessage(Type type, EMTextMessageBody body, String from, String to) {
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
    }

    /** A text message to the chat room {@code to}, from the logged-in user. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), EMClient.getInstance().getCurrentUser(), to);
    }

    public Type getType() {
        return type;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** Told the outcome of {@link EMChatManager#sendMessage(EMMessage)}. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }
}
