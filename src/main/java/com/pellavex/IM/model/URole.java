/*
 * Holds one user's membership in one room: the user id, the room id, and the role and state codes,
 * all kept as strings and read or changed through getters and setters.
 */
package com.pellavex.IM.model;

/**
 * 用户在某个聊天室里的角色（0 超管，1 管理员，2 嘉宾，3 成员）与状态（3 为禁言）。
 */
public class URole {
    /**
     * Every field starts as an empty string rather than null, so each getter returns "" until its
     * setter is called.
     */
    private String userId = "";
    private String roomId = "";
    private String userRole = "";
    private String userStates = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserStates() {
        return userStates;
    }

    public void setUserStates(String userStates) {
        this.userStates = userStates;
    }
}
