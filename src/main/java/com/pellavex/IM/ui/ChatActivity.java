/*
 * Runs one chat room screen. onCreate reads the room extras, resets the shared EConversation to
 * this room, sets up the list and buttons, registers mEventHandler with ChatService and starts the
 * "enter" task. onResume points ChatService at this room's topic and subscribes in the background.
 * The "enter" task fetches the user's relation, the room detail, the members, the stored history
 * and the server messages newer than the last stored time. onAsyncTaskEnd loads all of these into
 * the conversation. mShownUuids is shared by sending, receiving, history and sync, so a message
 * whose uuid is already known is added only once.
 */
package com.pellavex.IM.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavex.IM.R;
import com.pellavex.IM.adapter.MessageRecyAdapter;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.constant.PubConst;
import com.pellavex.IM.core.ChatManager;
import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.db.HistoryMsg;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.model.EConversation;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.NormalFileMessageBody;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.utils.PathUtil;
import com.pellavex.IM.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 聊天室：本地历史（Des_Chat 数据库）加上服务器上更新的消息，文字消息经 MQTT 发到房间，
 * 房间里其他人的消息经 ChatService 送到这里。extras：room_ID、room_Name、room_status。
 */
public class ChatActivity extends BaseUI {

    /** 房间状态：被冻结的房间只有管理员能发言 */
    private static final String ROOM_FROZEN = "1";
    /** 用户状态：禁言 */
    private static final String USER_SILENT = "3";
    /**
     * Largest number of messages requested from syncMessage when entering the room.
     */
    private static final int SYNC_PAGE_SIZE = 50;

    public String roomId;
    public String playMsgId;
    public RecyclerView listView;

    private String roomStatus;
    /**
     * Filled from the room detail and passed on to the details screen; stays "" until the enter
     * task ends.
     */
    private String isCanJoin = "";
    private EConversation conversation;
    private MessageRecyAdapter adapter;
    private EditText mInput;
    private TextView mNotice;
    /**
     * Uuids already put into the conversation. A message arriving later with one of these uuids,
     * through the subscription or sync, is skipped by show().
     */
    private final Set<String> mShownUuids = new HashSet<>();

    /**
     * onReceive is the only callback that does anything; it passes each message to receive(),
     * which filters by room.
     */
    private final ChatService.EventHandler mEventHandler = new ChatService.EventHandler() {
        @Override
        public void onSend(EMsg message) {
        }

        @Override
        public void onReceive(EMsg message) {
            receive(message);
        }

        @Override
        public String onError() {
            return null;
        }

        @Override
        public void onNotify(String key, String value) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        Intent intent = getIntent();
        roomId = intent.getStringExtra(PubConst.Intent_Key.ROOM_ID);
        roomStatus = intent.getStringExtra(PubConst.Intent_Key.ROOM_STATUS);
        ((TextView) findViewById(R.id.im_chat_title)).setText(intent.getStringExtra(PubConst.Intent_Key.ROOM_NAME));
        MyApplication.getInstance().setRoomId(roomId);
        conversation = ChatManager.getEConversation();
        // The conversation comes from ChatManager and is shared, so it is reset to this room
        // before the adapter is built on it.
        conversation.reset(roomId);

        mNotice = (TextView) findViewById(R.id.im_chat_notice);
        mInput = (EditText) findViewById(R.id.im_chat_input);
        listView = (RecyclerView) findViewById(R.id.im_chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest message at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        adapter = new MessageRecyAdapter(this, MyApplication.getInstance().getUser().getUserName(), conversation);
        listView.setAdapter(adapter);

        findViewById(R.id.im_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.im_chat_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("room_ID", roomId);
                bundle.putString("isCanJoin", isCanJoin);
                Redirect(ImChatRoomDetailsActivity.class, bundle);
            }
        });
        findViewById(R.id.im_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        // Only the hint changes here; sendText enforces the frozen-room rule.
        if (ROOM_FROZEN.equals(roomStatus)) {
            mInput.setHint(R.string.im_room_frozen);
        }

        // Registered before the enter task starts, so live messages that arrive while it runs
        // still reach receive(). The uuid set then keeps sync from adding them a second time.
        ChatService.setChatActivityHandler(mEventHandler);
        executeAsyncTask("enter");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setRoomId(roomId);
        // The topic and subscription are renewed on every resume; the subscribe call itself runs
        // in the background task.
        ChatService.setMyTopic(roomId);
        executeAsyncTask("subscribe");
    }

    /**
     * Reads the global user's role, which the enter task updates from this room's relation; 0 and
     * 1 are the super admin and admin codes used in URole.
     */
    private boolean isAdmin() {
        String role = MyApplication.getInstance().getUser().getUserRole();
        return "0".equals(role) || "1".equals(role);
    }

    /**
     * Checks run in order: empty text, muted sender, then frozen room for non-admins. Each failed
     * check shows a toast and sends nothing.
     */
    private void sendText() {
        String text = mInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.im_empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        Users me = MyApplication.getInstance().getUser();
        if (USER_SILENT.equals(me.getUserStates())) {
            Toast.makeText(this, R.string.im_you_are_silent, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ROOM_FROZEN.equals(roomStatus) && !isAdmin()) {
            Toast.makeText(this, R.string.im_room_frozen, Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is HTML-escaped before the message is built, so "<b>" is sent as "&lt;b&gt;". A
        // null from structureMessage ends the send silently.
        EMsg message = ChatManager.structureMessage(TextUtils.htmlEncode(text), "0", this);
        if (message == null) {
            return;
        }
        // A fresh random uuid is recorded before sending, so the same message coming back later is
        // dropped by show().
        message.setUuid(UUID.randomUUID().toString());
        message.setExtra(extraOf(me));
        mShownUuids.add(message.getUuid());
        // The topic is set right before each send so the message goes to this room.
        ChatService.setMyTopic(roomId);
        ChatService.onSendMsg(message);
        mInput.setText("");
        refreshList();
    }

    /** 发送者资料，收到消息的人用它显示名字和头像 */
    private static String extraOf(Users me) {
        // A failed put is ignored, so the JSON may hold only some of the keys. On the receiving
        // side, extra() finds a missing key as an empty string through optString.
        JSONObject extra = new JSONObject();
        try {
            extra.put("userName", me.getUserName());
            extra.put("userPhotoUrl", me.getUserPhoto_url());
            extra.put("nickName", me.getNickName());
        } catch (Exception ignored) {
        }
        return extra.toString();
    }

    /** 重发（FXAlertDialog 确认后） */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data counts as a resend confirmation; the request code is not
        // checked.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        int position = data.getIntExtra("position", -1);
        // The position is bounds-checked, so a missing extra (-1) or a stale index does nothing.
        if (position >= 0 && position < conversation.getMsgCount()) {
            EMsg message = conversation.getMessage(position);
            // The same message object, with its original uuid, goes back to CREATE, is sent again,
            // and only its row is redrawn.
            message.status = EMsg.Status.CREATE;
            ChatService.setMyTopic(roomId);
            ChatService.onSendMsg(message);
            adapter.notifyItemChanged(position);
        }
    }

    private void receive(EMsg message) {
        // The room is matched by the message's toId. Messages for other rooms, and every message
        // while roomId is null, are ignored.
        if (roomId == null || !roomId.equals(message.getToId())) {
            return;
        }
        // For type "9": cmd "3" aimed at this user closes the screen, and cmd "1" with text
        // updates the notice bar. Messages that UtiMessage.isExitMsgText accepts are not added to
        // the list.
        if ("9".equals(message.getMsgType())) {
            String target = message.paramData.get("targetUserId");
            boolean aboutMe = MyApplication.getInstance().getUser().getUserId().equals(target);
            if (aboutMe && "3".equals(message.getCmd())) {
                // 被移出聊天室
                String text = message.paramData.get("targetUserMessage");
                // Falls back to the built-in string when the message carries no text.
                Toast.makeText(this, TextUtils.isEmpty(text) ? getString(R.string.im_moved_out) : text,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if ("1".equals(message.getCmd()) && !TextUtils.isEmpty(message.getText())) {
                showNotice(message.getText());
            }
            if (UtiMessage.isExitMsgText(message)) {
                return;
            }
        }
        // A duplicate uuid stops here, so it is neither stored by memoryMessage nor redrawn.
        if (!show(message)) {
            return;
        }
        ChatManager.memoryMessage(message, this);
        refreshList();
    }

    /** 放进会话（同一 uuid 只放一次）；发送者不在用户表里时用消息带的资料补上 */
    private boolean show(EMsg message) {
        String uuid = message.getUuid();
        // A message without a uuid is never treated as a duplicate.
        if (!TextUtils.isEmpty(uuid) && !mShownUuids.add(uuid)) {
            return false;
        }
        String fromId = message.getFromId();
        String userName = extra(message, "userName");
        // A sender is added only when the conversation doesn't know the id and the extra gives a
        // user name; existing entries are never overwritten.
        if (!TextUtils.isEmpty(fromId) && conversation.getUsers(fromId) == null && !userName.isEmpty()) {
            Users user = new Users();
            user.setUserId(fromId);
            user.setUserName(userName);
            user.setUserPhoto_url(extra(message, "userPhotoUrl"));
            conversation.addUser(user);
        }
        // Type "6" messages get a NormalFileMessageBody built from the title, the extra's fileSize
        // and the url. A missing or non-numeric fileSize leaves the size at 0.
        if ("6".equals(message.getMsgType())) {
            long size = 0;
            try {
                size = Long.parseLong(extra(message, "fileSize"));
            } catch (Exception ignored) {
            }
            NormalFileMessageBody body = new NormalFileMessageBody(message.getTitle(), size, message.getUrl());
            // 下载后存放的位置（ShowNormalFileActivity 下载到这里），只取标题中的文件名部分
            String fileName = new File(Utils.getString(message.getTitle())).getName();
            // Only the last path part is kept, so the title "../../x.pdf" gives "x.pdf". A name of
            // "." or ".." becomes "_." or "_..", and an empty name becomes "_".
            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                fileName = "_" + fileName;
            }
            body.setLocalUrl(new File(PathUtil.getInstance().getFilePath(), fileName).getAbsolutePath());
            message.addBody(body);
        }
        conversation.addMessage(message);
        return true;
    }

    /** 消息 extra 里的一项（MQTT 收到的已拆进 extraData，历史消息只有 extra 原文） */
    private static String extra(EMsg message, String key) {
        // The parsed extraData map wins. The raw extra JSON is parsed only when the map lacks the
        // key; a parse failure leaves the value null for Utils.getString.
        String value = message.extraData.get(key);
        if (value == null && !TextUtils.isEmpty(message.getExtra())) {
            try {
                value = new JSONObject(message.getExtra()).optString(key, "");
            } catch (Exception ignored) {
            }
        }
        return Utils.getString(value);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        // Skips scrolling when the list is empty.
        if (conversation.getMsgCount() > 0) {
            listView.scrollToPosition(conversation.getMsgCount() - 1);
        }
    }

    private void showNotice(String notice) {
        // An empty notice hides the bar instead of showing only the prefix.
        if (TextUtils.isEmpty(notice)) {
            mNotice.setVisibility(View.GONE);
        } else {
            mNotice.setText(getString(R.string.im_notice_prefix) + notice);
            mNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        // "subscribe" only calls ChatService.subScribe; any tag other than "subscribe" or "enter"
        // returns null.
        if ("subscribe".equals(tag)) {
            ChatService.subScribe();
            return null;
        }
        if (!"enter".equals(tag)) {
            return null;
        }
        EnterResult result = new EnterResult();
        // Integer.parseInt needs a numeric room id. getRelation and detail take the int, while
        // listJoinedUser and syncMessage take the string.
        int id = Integer.parseInt(roomId);
        result.relation = (DataResult) ApiMain.getRelation(id);
        result.detail = (DataResult) ApiMain.detail(id);
        result.members = ApiMain.listJoinedUser(roomId, "");
        // 本地历史（第一次进入时建表），再取服务器上更新的消息
        result.history = ChatManager.getDBMessage(this, 1);
        long lastTime = new HistoryMsg(this).getLastTime();
        DataResult sync = ApiMain.syncMessage(roomId, lastTime, System.currentTimeMillis(), SYNC_PAGE_SIZE, "");
        DataItemArray items = sync.data.getDataItemArray("items");
        // A missing items array gives an empty list rather than null, so onAsyncTaskEnd can loop
        // over it.
        result.synced = items == null ? new ArrayList<EMsg>() : UtiMessage.getMsgByJson(null, items);
        return result;
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object data) {
        // Only "enter" has results to apply; "subscribe" ends here.
        if (!"enter".equals(tag)) {
            return;
        }
        EnterResult result = (EnterResult) data;
        DataResult relation = result.relation;
        // A failed relation request or a non-zero code only shows a toast; the detail, members and
        // messages are still applied.
        if (relation.hasError) {
            Toast.makeText(this, "访问出错了", Toast.LENGTH_SHORT).show();
        } else if ("0".equals(relation.code)) {
            // 本人在这个房间里的角色与状态
            MyApplication.getInstance().setUsers(relation, false);
            // A separate copy is added, so the conversation's entry is a different object from the
            // global user.
            conversation.addUser(copyOf(MyApplication.getInstance().getUser()));
        } else {
            Toast.makeText(this, relation.message, Toast.LENGTH_SHORT).show();
        }
        DataResult detail = result.detail;
        // The server's status replaces the one from the intent, so sendText's frozen check uses it
        // from here on.
        if (!detail.hasError && "0".equals(detail.code)) {
            isCanJoin = detail.data.getString("isCanJoin");
            roomStatus = detail.data.getString("status");
            showNotice(detail.data.getString("notice"));
        }
        DataResult members = result.members;
        DataItemArray users = members.data.getDataItemArray("items");
        // A missing items array adds no members.
        for (int i = 0; users != null && i < users.size(); i++) {
            DataItem item = users.getItem(i);
            Users user = new Users();
            user.setUserId(item.getString("userId"));
            user.setUserName(item.getString("userName"));
            user.setUserPhoto_url(item.getString("userPhotoUrl"));
            user.setUserRole(item.getString("userRole"));
            user.setUserStates(item.getString("userStatus"));
            user.setRoom_id(roomId);
            conversation.addUser(user);
        }
        // History is shown first so its uuids are recorded. Synced messages already in local
        // history then fail show(), and only the new ones are passed to memoryMessage.
        for (EMsg message : result.history) {
            show(message);
        }
        List<EMsg> fresh = new ArrayList<>();
        for (EMsg message : result.synced) {
            if (show(message)) {
                fresh.add(message);
            }
        }
        for (EMsg message : fresh) {
            ChatManager.memoryMessage(message, this);
        }
        refreshList();
    }

    private static Users copyOf(Users me) {
        Users user = new Users();
        user.setUserId(me.getUserId());
        user.setUserName(me.getUserName());
        user.setUserPhoto_url(me.getUserPhoto_url());
        user.setUserRole(me.getUserRole());
        user.setUserStates(me.getUserStates());
        return user;
    }

    /** 进入房间时后台取回的内容 */
    private static class EnterResult {
        DataResult relation;
        DataResult detail;
        DataResult members;
        List<EMsg> history;
        List<EMsg> synced;
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        // The handler is cleared so ChatService no longer calls into this finished screen.
        ChatService.setChatActivityHandler(null);
        super.onDestroy();
    }
}
