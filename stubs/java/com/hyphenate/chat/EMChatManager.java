// Stand-in for the live chat-room SDK's chat manager (not served by any registry): sends text
// messages to in-process chat rooms. A message, from the device's logged-in user, reaches the
// listeners of the room's other members; its sender is told the outcome through the message's
// status callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Messages are not stored, so there are no conversations to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        EMCallBack callback = message.statusCallback;
        if (user == null) {
            if (callback != null) {
                callback.onError(EMClient.ERROR_NOT_LOGGED_IN, "User is not logged in");
            }
            return;
        }
        boolean toRoom = message.getChatType() == EMMessage.ChatType.ChatRoom;
        if (toRoom && !client.chatroomManager().isMember(message.getTo(), user)) {
            if (callback != null) {
                callback.onError(EMClient.ERROR_NOT_IN_ROOM, "Not a member of chat room " + message.getTo());
            }
            return;
        }
        message.from = user;
        if (callback != null) {
            callback.onSuccess();
        }
        List<EMMessage> received = Collections.singletonList(message);
        for (EMClient other : toRoom ? EMClient.othersIn(message.getTo(), user) : EMClient.signedInAs(message.getTo())) {
            for (EMMessageListener listener : other.chatManager().listeners) {
                listener.onMessageReceived(received);
            }
        }
    }
}
