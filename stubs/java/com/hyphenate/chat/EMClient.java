// Stand-in for the live chat-room SDK's client (not served by any registry): a small in-process
// chat-room service for one logged-in user. Callbacks run on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    static final int ERROR_INVALID_USER = 101;
    /** Login while a user is logged in. */
    static final int ERROR_ALREADY_LOGGED_IN = 200;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_INVALID_ROOM = 600;
    static final int ERROR_ROOM_FULL = 601;
    static final int ERROR_NOT_IN_ROOM = 602;

    private static final EMClient INSTANCE = new EMClient();

    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (currentUser != null) {
                code = ERROR_ALREADY_LOGGED_IN;
                error = "User is already logged in";
            } else if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
                code = ERROR_INVALID_USER;
                error = "Invalid user name or password";
            } else {
                currentUser = userName;
            }
        }
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(code, error);
        } else {
            callback.onSuccess();
        }
    }

    /** Leaves every room the user is in. */
    public void logout(EMCallBack callback) {
        String user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
        }
        if (user != null) {
            chatRoomManager.leaveAll(user);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
