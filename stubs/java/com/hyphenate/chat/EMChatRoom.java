// Stand-in for the live chat-room SDK's chat room (not served by any registry): an in-process
// room made when its first member joins.
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {

    static final int MAX_USERS = 5000;

    private final String id;
    private final String owner;
    final Set<String> members = new LinkedHashSet<>();

    EMChatRoom(String id, String owner) {
        this.id = id;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public String getDescription() {
        return "";
    }

    public String getOwner() {
        return owner;
    }

    public int getAffiliationsCount() {
        return members.size();
    }

    public int getMaxUsers() {
        return MAX_USERS;
    }
}
