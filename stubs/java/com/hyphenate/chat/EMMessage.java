// Stand-in for the live chat-room SDK's message (not served by any registry): a text message
// to a user or, once its chat type is ChatRoom, to a chat room, from the user of the device that
// sends it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, ChatRoom
    }

    private final Type type;
    private final EMTextMessageBody body;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    String from;
    EMCallBack statusCallback;

    private EMMessage(Type type, EMTextMessageBody body, String from, String to) {
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
    }

    /** A text message to the user {@code to}, or to the chat room {@code to} once its chat type is ChatRoom. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), null, to);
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

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** Told the outcome of {@link EMChatManager#sendMessage(EMMessage)}. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }
}
