/*
 * Models one chat message whose wire fields all live as strings in the ordered map dict, and the
 * typed accessors read and write that map, converting numbers to and from text. A new message
 * starts as an outgoing one-to-one draft with empty ids, default toType and msgType, and its
 * creation time as sendTime. toJson copies dict into a JSONObject, and getBytes turns that into
 * text and passes its bytes to ByteMessage.encode. fromJson rebuilds dict from text, then unpacks
 * the param and extra strings into paramData and extraData. compareTo orders messages by sendTime,
 * so sorting gives chronological order.
 */
package com.pellavex.IM.model;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pellavex.IM.weight.ByteMessage;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EMsg implements Comparable<EMsg> {
    /**
     * Lives outside dict, so toJson and getBytes never carry the body.
     */
    MessageBody body;
    public boolean isAcked;
    boolean isListened;
    public boolean playing;
    private String cmd;
    private Integer duration;
    private String extra;
    private String fromId;
    private String msgType;
    private String param;
    /**
     * Filled by fromJson from the param string. fromJson clears only dict, so entries from earlier
     * calls stay here and keys with the same name are overwritten.
     */
    public LinkedHashMap<String, String> paramData = new LinkedHashMap<>();
    public LinkedHashMap<String, String> extraData = new LinkedHashMap<>();
    private String poi;
    private Long sendTime;
    private String target;
    private String text;
    private String title;
    private String toId;
    private Integer toType;
    private String url;
    private String uuid;
    public transient int progress = 0;
    /**
     * Backing store for every wire field. As a LinkedHashMap it makes toJson emit keys in
     * first-insertion order, so the constructor's five keys come first.
     */
    private LinkedHashMap<String, String> dict = new LinkedHashMap<>();

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD

    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * status, direct and chatType are local state only; none of them is written to dict or the
     * JSON.
     */
    public Status status;
    public Direct direct;
    ChatType chatType;

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }


    public enum ChatType {
        Chat, GroupChat
    }

    /**
     * sendTime is fixed when the object is built, not when it is sent, unless setSendTime
     * overrides it.
     */
    public EMsg() {
        dict.put("fromId", "");
        dict.put("toType", "2");
        dict.put("toId", "");
        dict.put("sendTime", String.valueOf(System.currentTimeMillis()));
        dict.put("msgType", "0");

        status = Status.CREATE;
        direct = Direct.SEND;
        chatType = ChatType.Chat;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public boolean isListened() {
        return isListened;
    }

    public void setIsListened(boolean isListened) {
        this.isListened = isListened;
    }

    public String getCmd() {
        return dict.get("cmd");
    }

    public void setCmd(String cmd) {
        dict.put("cmd", cmd);
    }

    /**
     * A missing key yields 0; a present value that is not a number, such as an empty string,
     * throws NumberFormatException.
     */
    public Integer getDuration() {
        return dict.get("duration") == null ? 0 : Integer.valueOf(dict.get("duration"));
    }

    /**
     * duration must be non-null; it is stored as decimal text, e.g. 15 becomes "15".
     */
    public void setDuration(Integer duration) {
        dict.put("duration", duration.toString());
    }

    public class ExtraBean {

        private String userName;
        private String userPhotoUrl;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhotoUrl(String userPhotoUrl) {
            this.userPhotoUrl = userPhotoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }
    }

    public String getExtra() {
        return dict.get("extra");
    }

    public void setExtra(String extra) {
        dict.put("extra", extra);
    }

    public String getFromId() {
        return dict.get("fromId");
    }

    public void setFromId(String fromId) {
        dict.put("fromId", fromId);
    }

    public String getMsgType() {
        return dict.get("msgType");
    }

    public class ParamsBean {

        private String targetUserRole;
        private String targetUserStatus;
        private String targetUserId;
        private String targetUserMessage;
        private String roomStatus;

        /**
         * Every field starts as the empty string, so the getters return "" rather than null until
         * set.
         */
        public ParamsBean() {
            this.targetUserRole = "";
            this.targetUserStatus = "";
            this.targetUserId = "";
            this.targetUserMessage = "";
            this.roomStatus = "";
        }

        public String getRoomStatus() {
            return roomStatus;
        }

        public void setRoomStatus(String roomStatus) {
            this.roomStatus = roomStatus;
        }

        public String getTargetUserRole() {
            return targetUserRole;
        }

        public void setTargetUserRole(String targetUserRole) {
            this.targetUserRole = targetUserRole;
        }

        public void setTargetUserStatus(String targetUserStatus) {
            this.targetUserStatus = targetUserStatus;
        }

        public void setTargetUserId(String targetUserId) {
            this.targetUserId = targetUserId;
        }

        public void setTargetUserMessage(String targetUserMessage) {
            this.targetUserMessage = targetUserMessage;
        }

        public String getTargetUserStatus() {
            return targetUserStatus;
        }

        public String getTargetUserId() {
            return targetUserId;
        }

        public String getTargetUserMessage() {
            return targetUserMessage;
        }
    }

    /**
     * msgType must be non-null, since toString is called on it.
     */
    public void setMsgType(String msgType) {
        dict.put("msgType", msgType.toString());
    }

    public String getParam() {
        return dict.get("param");
    }

    public void setParam(String param) {
        dict.put("param", param);
    }

    public String getPoi() {
        return dict.get("poi");
    }

    public void setPoi(String poi) {
        dict.put("poi", poi);
    }

    /**
     * Throws NumberFormatException when sendTime is missing, as after clear or after fromJson on
     * text without that key; compareTo depends on this.
     */
    public Long getSendTime() {
        return Long.valueOf(dict.get("sendTime"));
    }

    public void setSendTime(Long sendTime) {
        dict.put("sendTime", sendTime.toString());
    }

    public String getTarget() {
        return dict.get("target");
    }

    public void setTarget(String target) {
        dict.put("target", target);
    }

    public String getText() {
        return dict.get("text");
    }

    public void setText(String text) {
        dict.put("text", text);
    }

    public String getTitle() {
        return dict.get("title");
    }

    public void setTitle(String title) {
        dict.put("title", title);
    }

    public String getToId() {
        return dict.get("toId");
    }

    public void setToId(String toId) {
        dict.put("toId", toId);
    }

    /**
     * Same rule as getSendTime: a missing or non-numeric toType throws, while the constructor
     * default "2" yields 2.
     */
    public Integer getToType() {
        return Integer.valueOf(dict.get("toType"));
    }

    public void setToType(Integer toType) {
        dict.put("toType", String.valueOf(toType));
    }

    public String getUrl() {
        return dict.get("url");
    }

    public void setUrl(String url) {
        dict.put("url", url);
    }

    public String getUuid() {
        return dict.get("uuid");
    }

    public void setUuid(String uuid) {
        dict.put("uuid", uuid);
    }

    /**
     * Also removes the constructor defaults, so getSendTime and getToType throw until those keys
     * are set again; paramData and extraData are left as they are.
     */
    public void clear() {
        dict.clear();
    }


    /**
     * Keys whose value is null are left out, because JSONObject.put with a null value removes the
     * key. On a JSONException the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            for (String key : dict.keySet()) {
                obj.put(key, dict.get(key));
            }
        } catch (JSONException e) {
            Log.e("Des_Chat", e.getMessage());
        }
        return obj;
    }

    public byte[] getBytes() {

        JSONObject object = toJson();

        String json = object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString();

        // The JSON text becomes bytes in the platform default charset, which is UTF-8 on Android.
        return ByteMessage.encode(json.getBytes());
    }

    /**
     * Parsing happens before clear, so text that is not valid JSON throws before dict is touched
     * and the old fields survive. optString turns non-string values into text, e.g. a numeric
     * duration 42 becomes "42", which getDuration can parse again.
     */
    public void fromJson(String js) {
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(js);
            clear();
            Iterator<?> itor = json.keys();
            while (itor.hasNext()) {
                String key = (String) itor.next();
                String value = json.optString(key);
                dict.put(key, value != null ? value : "");
            }


            // Only string-valued entries are kept: for param {"a":"x","b":2}, paramData gains a=x
            // and b is skipped. If param is not valid JSON the exception ends the method here,
            // with dict already replaced and extra left unparsed.
            if (!TextUtils.isEmpty(getParam())) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(getParam());
                if (jsonObject != null) {
                    for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        Object jo = jsonObject.opt(key);

                        if (jo instanceof String) {
                            paramData.put(key, (String) jo);
                        }
                    }
                }
            }
            // Runs after the param step, so it is skipped whenever param parsing threw.
            if (!TextUtils.isEmpty(getExtra())) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(getExtra());
                if (jsonObject != null) {
                    for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        Object jo = jsonObject.opt(key);

                        if (jo instanceof String) {
                            extraData.put(key, (String) jo);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("Des_Chat", e.getMessage());
        }
    }

    /**
     * Ascending by sendTime. A message lacking a numeric sendTime makes this throw, which also
     * aborts any sort that calls it.
     */
    @Override
    public int compareTo(EMsg another) {
        return Long.compare(getSendTime(), another.getSendTime());
    }
}
