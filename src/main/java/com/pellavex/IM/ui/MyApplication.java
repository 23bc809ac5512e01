/*
 * Holds process-wide state as a lazily created singleton: the current Users object, the mUt, room
 * and type strings, a list of JSON objects, and static room, paging and nick fields.
 * getInstance(Application) has to run before getString, putString or createDir, since it stores
 * the context and opens the "haveNewMessage" preferences they read. setUsers fills the Users
 * object from a DataResult's data.
 */
package com.pellavex.IM.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.utils.PathUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyApplication {
    public static Context applicationContext;
    private static MyApplication instance;

    public Users mUsers;
    public String mUt;
    public List<JSONObject> list = new ArrayList<>();
    public String roomId = "";
    public String mType = "";

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public static MyApplication getInstance(Application application){
        // Only the first call made while no context is stored sets the context and preferences;
        // later calls with another Application leave both unchanged.
        if(applicationContext == null){
            applicationContext = application;
            mPreferences = application.getSharedPreferences("haveNewMessage",Context.MODE_PRIVATE);
        }
        if(instance == null){
            instance = new MyApplication();
        }
        return instance;
    }


    public static MyApplication getInstance(){
        if(instance == null){
            instance = new MyApplication();
        }
        return instance;
    }
    public static LinkedHashMap<String,String> haveNewMessageRoom = new LinkedHashMap<>();
    public static boolean refreshRoomList = false;
    public static String last_time = "0";
    public static int page = 0;
    public static String currentUserNick = "";
    private static SharedPreferences mPreferences;


    public void createDir(){
        PathUtil.getInstance().initDirs("chat", applicationContext);
    }

    // 获取用户信息
    public Users getUser() {
        if (mUsers == null)
            mUsers = new Users();
        return mUsers;
    }

    public String getmUt() {
        return mUt;
    }

    public void setmUt(String mUt) {
        this.mUt = mUt;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String rId) {
        roomId = rId;
    }

    // 设置用户信息
    public void setUsers(DataResult ret,boolean isUpdateToken) {
        if (mUsers == null)
            mUsers = new Users();
        // Fields are set in order and any exception is swallowed. If "userStatus" is missing, the
        // role is updated but the id, photo and name keep their old values.
        try {
            mUsers.setUserRole("" + ret.data.getInt("userRole"));
            mUsers.setUserStates("" + ret.data.getInt("userStatus"));
            String userId ,userName;
            userId = ret.data.getString("userId");
            userName = ret.data.getString("userName");
            // When isUpdateToken is true, the userName value is stored as the user id.
            userId = (isUpdateToken ? userName : userId);
            mUsers.setUserId(userId);
            mUsers.setUserPhoto_url(ret.data.getString("userPhotoUrl"));
            mUsers.setUserName(userName);
        } catch (Exception ex) {

        }
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously before returning.
        mPreferences.edit().putString(key, value).commit();
    }
}
