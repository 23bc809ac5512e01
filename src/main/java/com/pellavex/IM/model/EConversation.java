/*
 * Keeps the message list and the user map of one chat room, all guarded by the object's own lock
 * so several threads can add and read. reset swaps the room id and empties both collections, so
 * readers see an empty conversation until new data arrives. Messages keep the order in which
 * addMessage was called; nothing here sorts them.
 */
package com.pellavex.IM.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前打开的聊天室里的会话：按时间排好的消息，以及房间里的用户（按 userId）。
 */
public class EConversation {

    private String roomId;
    private final List<EMsg> messages = new ArrayList<>();
    private final Map<String, Users> users = new HashMap<>();

    public EConversation(String roomId) {
        this.roomId = roomId;
    }

    /** 换到另一个聊天室：清空消息与用户 */
    public synchronized void reset(String roomId) {
        this.roomId = roomId;
        messages.clear();
        users.clear();
    }

    public synchronized void addMessage(EMsg message) {
        // Null messages are ignored, so getMsgCount counts only real entries.
        if (message != null) {
            messages.add(message);
        }
    }

    public synchronized EMsg getMessage(int position) {
        // Throws for a position outside the list, unlike DataItemArray.getItem. A reset on another
        // thread between getMsgCount and this call can empty the list.
        return messages.get(position);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized void addUser(Users user) {
        // Users without an id are dropped, and a later user with the same id replaces the earlier
        // one.
        if (user != null && user.getUserId() != null) {
            users.put(user.getUserId(), user);
        }
    }

    public synchronized Users getUsers(String userId) {
        return userId == null ? null : users.get(userId);
    }
}
