// Stand-in for the live chat-room SDK's chat-room manager (not served by any registry):
// in-process rooms, shared by every device on the service, that the logged-in user joins and
// leaves; a join is reported to the room's other members.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {

    private final EMClient client;
    private static final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    /**
     * Unlike the real SDK, where chat rooms live on the server and joining an unknown room id
     * fails, this stub creates the room on its first join, makes the joiner its owner, and answers
     * before returning.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user = client.getCurrentUser();
        EMChatRoom room;
        String error = null;
        int code = 0;
        boolean joined = false;
        synchronized (EMChatRoomManager.class) {
            room = rooms.get(roomId);
            if (user == null) {
                code = EMClient.ERROR_NOT_LOGGED_IN;
                error = "User is not logged in";
            } else if (roomId == null || roomId.isEmpty()) {
                code = EMClient.ERROR_INVALID_ROOM;
                error = "Invalid chat room id";
            } else if (room != null && !room.members.contains(user) && room.members.size() >= EMChatRoom.MAX_USERS) {
                code = EMClient.ERROR_ROOM_FULL;
                error = "Chat room is full";
            } else {
                if (room == null) {
                    room = new EMChatRoom(roomId, user);
                    rooms.put(roomId, room);
                }
                joined = room.members.add(user);
            }
        }
        if (joined) {
            for (EMClient other : EMClient.othersIn(roomId, user)) {
                for (EMChatRoomChangeListener listener : other.chatroomManager().listeners) {
                    listener.onMemberJoined(roomId, user);
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(code, error);
        } else {
            callback.onSuccess(room);
        }
    }

    /**
     * A leave here is not reported to the room's other members: onMemberExited is never called,
     * whereas the real SDK reports members who leave.
     */
    public void leaveChatRoom(String roomId) {
        synchronized (EMChatRoomManager.class) {
            EMChatRoom room = rooms.get(roomId);
            if (room != null) {
                room.members.remove(client.getCurrentUser());
                if (room.members.isEmpty()) {
                    rooms.remove(roomId);
                }
            }
        }
    }

    /** Told when another member joins a room this device's user is in. */
    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    boolean isMember(String roomId, String user) {
        synchronized (EMChatRoomManager.class) {
            EMChatRoom room = rooms.get(roomId);
            return room != null && user != null && room.members.contains(user);
        }
    }

    void leaveAll(String user) {
        synchronized (EMChatRoomManager.class) {
            for (String roomId : new ArrayList<>(rooms.keySet())) {
                EMChatRoom room = rooms.get(roomId);
                room.members.remove(user);
                if (room.members.isEmpty()) {
                    rooms.remove(roomId);
                }
            }
        }
    }
}
