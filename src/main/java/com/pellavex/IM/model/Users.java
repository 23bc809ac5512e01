/*
 * Holds one user's profile fields and room id as plain strings. Every field except room_id starts
 * as the empty string, so its getter returns "" until set, while getRoom_id returns null until
 * setRoom_id is called. All fields but userStates are public and can be written directly, skipping
 * the setters. userStates can be reached only through getUserStates and setUserStates.
 */
package com.pellavex.IM.model;

public class Users {

    public String userId = "";
    public String userName = "";
    public String userIdentity_card_name = "";
    public String nickName = "";
    public String userMobile = "";
    public String userPhoto_url = "";
    public String userLocal_url = "";
    private String userStates = "";
    public String userRole = "";
    /**
     * The only field without an initializer, so it is null by default.
     */
    public String room_id;

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdentity_card_name() {
        return userIdentity_card_name;
    }

    public String getUserLocal_url() {
        return userLocal_url;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto_url() {
        return userPhoto_url;
    }

    public String getUserStates() {
        return userStates;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdentity_card_name(String userIdentity_card_name) {
        this.userIdentity_card_name = userIdentity_card_name;
    }

    public void setUserLocal_url(String userLocal_url) {
        this.userLocal_url = userLocal_url;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto_url(String userPhoto_url) {
        this.userPhoto_url = userPhoto_url;
    }

    public void setRoom_id(String id) {
        this.room_id=id;
    }

    public void setUserStates(String states) {
        userStates = states;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
