// Stand-in for the live chat-room SDK's client (not served by any registry): a small in-process
// chat-room service. getInstance() is this app's client; a client made with the constructor is
// another member's device on the same service (there is no network here, so other members'
// devices live in this process too). Callbacks run on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    static final int ERROR_INVALID_USER = 101;
    /** Login while a user is logged in. */
    static final int ERROR_ALREADY_LOGGED_IN = 200;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_INVALID_ROOM = 600;
    static final int ERROR_ROOM_FULL = 601;
    static final int ERROR_NOT_IN_ROOM = 602;

    /** Every device on the service. */
    private static final List<EMClient> CLIENTS = new CopyOnWriteArrayList<>();
    private static final EMClient INSTANCE = new EMClient();

    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();

    public EMClient() {
        CLIENTS.add(this);
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** The other devices whose user is in the room, user excepted: they hear what happens there. */
    static List<EMClient> othersIn(String roomId, String user) {
        List<EMClient> others = new ArrayList<>();
        for (EMClient c : CLIENTS) {
            String member = c.currentUser;
            if (member != null && !member.equals(user) && c.chatRoomManager.isMember(roomId, member)) {
                others.add(c);
            }
        }
        return others;
    }

    /** The devices whose user is user: they get the messages sent to that user. */
    static List<EMClient> signedInAs(String user) {
        List<EMClient> devices = new ArrayList<>();
        for (EMClient c : CLIENTS) {
            if (user != null && user.equals(c.currentUser)) {
                devices.add(c);
            }
        }
        return devices;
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

    /** Leaves every room the user is in; 0 when done. */
    public int logout(boolean unbindToken) {
        String user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
        }
        if (user != null) {
            chatRoomManager.leaveAll(user);
        }
        return 0;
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
