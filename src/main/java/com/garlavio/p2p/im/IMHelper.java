/*
 * Singleton wrapper over the EMClient chat SDK for live-stream chat rooms. It logs in, joins and
 * leaves rooms, and sends text messages. It keeps at most one message listener and one room-change
 * listener registered through it. Each add method first unregisters the listener it stored before,
 * so screens can re-register without piling up SDK registrations. Send results and room events are
 * passed on through the small callback interfaces declared here.
 */
package com.garlavio.p2p.im;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * 直播聊天室：登录、进出聊天室、收发文字消息、成员变化监听。
 */
public class IMHelper {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final IMHelper instance = new IMHelper();

    private Context context;
    /**
     * These two fields remember exactly what this helper registered, so the remove methods can
     * unregister that object; null means nothing is registered.
     */
    private EMMessageListener messageListener;
    private EMChatRoomChangeListener chatRoomChangeListener;

    /** 聊天室成员变化（简化版） */
    public interface NewEMChatRoomChangeListener {
        void MemberJoined(String roomId, String participant);

        void ChatRoomDestroyed(String roomId, String roomName);
    }

    /** 消息发送结果 */
    public interface NewMessageStatusCallback {
        void onSuccess(EMMessage message);

        void onError(int code, String message);
    }

    public static IMHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** 聊天账号跟随应用当前的用户：已登录的是另一个账号时先退出它 */
    public void login(String userName, String password, EMCallBack callBack) {
        // Another logged-in account is logged out first, so login never runs on top of a different
        // user's session. The same user, or no user, goes straight to login.
        String current = EMClient.getInstance().getCurrentUser();
        if (current != null && !current.equals(userName)) {
            EMClient.getInstance().logout(true);
        }
        EMClient.getInstance().login(userName, password, callBack);
    }

    public void enterRoom(String roomId, EMValueCallBack<EMChatRoom> callBack) {
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, callBack);
    }

    public void leaveChatroom(String roomId) {
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
    }

    /**
     * 发送文字消息到聊天室 roomId；chatType 2 为聊天室消息（目前只有聊天室）。发送方即当前登录用户 userName。
     */
    public void sendTextMessage(String content, String userName, String roomId, int chatType, final NewMessageStatusCallback callback) {
        // The room id is passed as the message recipient; the message carries no sender argument
        // from this method.
        final EMMessage message = EMMessage.createTxtSendMessage(content, roomId);
        // Any chatType other than 2 leaves the SDK's default chat type on the message.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The status callback is attached before sendMessage, so a result cannot arrive with no
        // callback in place. A null callback is allowed and results are then ignored.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        // Removing first keeps a single registration: after two calls with different listeners,
        // only the second stays attached.
        removeMessageListener();
        messageListener = listener;
        EMClient.getInstance().chatManager().addMessageListener(listener);
    }

    public void removeMessageListener() {
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        // Same replace-then-add rule as for message listeners, so only the latest room listener
        // stays registered.
        removeEMChatRoomChangeListener();
        chatRoomChangeListener = listener;
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(listener);
    }

    /**
     * Adapts the SDK room listener to the two-method interface: room destruction and member joins
     * are passed on, while member exits and kicks are dropped. Because it goes through
     * addChatRoomChangeListener, it replaces any earlier room listener, and
     * removeEMChatRoomChangeListener removes this wrapper. A null listener is accepted here but
     * fails as soon as an event arrives.
     */
    public void addNewChatRoomChangeListener(final NewEMChatRoomChangeListener listener) {
        addChatRoomChangeListener(new EMChatRoomChangeListener() {
            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                listener.ChatRoomDestroyed(roomId, roomName);
            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
                listener.MemberJoined(roomId, participant);
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
            }

            @Override
            public void onMemberKicked(String roomId, String roomName, String participant) {
            }
        });
    }

    public void removeEMChatRoomChangeListener() {
        if (chatRoomChangeListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
            chatRoomChangeListener = null;
        }
    }
}
