package com.pellavex.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pellavex.IM.core.ChatManager;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.ShowNormalFileActivity;

import org.junit.After;
import org.junit.Test;


/** A chat room: history, messages both ways over the broker, who may speak, the admin's actions. */
public class ImChatTest extends ImTestSupport {

    /** Another member's phone in the room, on the same broker. */
    private Member other;

    @After
    public void leaveBroker() throws Exception {
        if (other != null) {
            other.leave();
        }
    }

    /** Her message with this text as the other member heard it (other runs may speak in the same rooms). */
    private JsonObject heard(String text) {
        for (JsonObject m : other.heard) {
            if (text.equals(m.get("text").getAsString()) && "10001".equals(m.get("fromId").getAsString())) {
                return m;
            }
        }
        return null;
    }

    /**
     * C4: the history; an empty message is refused; hers reaches the room and its history; another
     * member's arrives; back in the room later, what arrived is shown again from the phone's store.
     */
    @Test
    public void chatBothWaysAndTheLocalStore() throws Exception {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        runChatService();
        other = new Member();
        other.listensIn("101");
        ChatActivity chat = openMyRoom(home, "美妆交流群");
        assertNotNull(rowWith(chat.listView, "最近有什么好用的面霜推荐吗？"));

        click(chat, R.id.im_chat_send);
        assertEquals("不能发送空消息", toast());
        type(chat, R.id.im_chat_input, "你好<b>");
        click(chat, R.id.im_chat_send);
        waitFor("the room hears it", () -> heard("你好&lt;b&gt;") != null);
        String uuid = heard("你好&lt;b&gt;").get("uuid").getAsString();
        waitFor("kept in the room's history", () -> im().history.get("101").stream()
                .anyMatch(m -> uuid.equals(m.get("uuid").getAsString())));

        other.says("101", "900002", "阿强", "欢迎欢迎");
        waitFor("received", () -> rowWith(chat.listView, "欢迎欢迎") != null);
        assertTrue(shows(rowWith(chat.listView, "欢迎欢迎"), "阿强"));
        chat.finish();

        im().history.get("101").removeIf(m -> m.has("text") && "欢迎欢迎".equals(m.get("text").getAsString()));
        ChatActivity again = openMyRoom(home, "美妆交流群");
        waitFor("from the phone's store", () -> rowWith(again.listView, "欢迎欢迎") != null);
    }

    /** A file in the chat downloads, and once it is on the phone a tap on it opens it. */
    @Test
    public void aDownloadedChatFileOpens() {
        loginAs(ZHANG);
        ChatActivity chat = openMyRoom(imHome().get(), "美妆交流群");
        waitFor("the file", () -> rowWith(chat.listView, "活动规则.txt") != null);
        rowWith(chat.listView, "活动规则.txt").findViewById(R.id.ll_file_container).performClick();
        ShowNormalFileActivity file = startNext(ShowNormalFileActivity.class).get();
        waitFor("downloaded", () -> file.findViewById(R.id.im_normal_open).getVisibility() == View.VISIBLE);
        file.finish();

        rowWith(chat.listView, "活动规则.txt").findViewById(R.id.ll_file_container).performClick();
        Intent open = nextStarted();
        assertNotNull("opened", open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("活动规则.txt"));
    }

    /** The admin silences, frees and moves out a member from the member's head in the chat. */
    @Test
    public void theAdminSilencesAndMovesOut() throws Exception {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        runChatService();
        other = new Member();
        ChatActivity chat = openMyRoom(home, "美妆交流群");
        other.says("101", "900002", "阿强", "欢迎欢迎");
        waitFor("received", () -> rowWith(chat.listView, "欢迎欢迎") != null);

        rowWith(chat.listView, "欢迎欢迎").findViewById(R.id.iv_userhead).performClick();
        assertEquals("禁言", text(popup(), R.id.message_popup_silent));
        popup().findViewById(R.id.message_popup_silent).performClick();
        waitFor("silenced", () -> "禁言成功".equals(toast()));
        assertEquals(3, im().members.get("101").get("900002").get("userStatus").getAsInt());
        waitFor("the room learns it", () -> "3".equals(ChatManager.getEConversation().getUsers("900002").getUserStates()));

        rowWith(chat.listView, "欢迎欢迎").findViewById(R.id.iv_userhead).performClick();
        assertEquals("取消禁言", text(popup(), R.id.message_popup_silent));
        popup().findViewById(R.id.message_popup_silent).performClick();
        waitFor("unsilenced", () -> "取消禁言成功".equals(toast()));
        assertEquals(0, im().members.get("101").get("900002").get("userStatus").getAsInt());

        rowWith(chat.listView, "欢迎欢迎").findViewById(R.id.iv_userhead).performClick();
        popup().findViewById(R.id.message_popup_remove).performClick();
        waitFor("moved out", () -> "移出成功！".equals(toast()));
        assertFalse(im().members.get("101").containsKey("900002"));
    }

    /** Who may speak: in a frozen room only admins; a silenced member nowhere. Nothing is sent then. */
    @Test
    public void aFrozenRoomOrASilencedMemberCannotSpeak() {
        JsonObject li = new JsonObject();
        li.addProperty("userId", "10002");
        li.addProperty("userRole", 3);
        li.addProperty("userStatus", 3);
        li.addProperty("joinTime", 1733000000000L);
        im().members.get("101").put("10002", li);
        loginAs(LI);
        ChatActivity silenced = openMyRoom(imHome().get(), "美妆交流群");
        type(silenced, R.id.im_chat_input, "我要说话");
        click(silenced, R.id.im_chat_send);
        assertEquals("您已被禁言，暂时不能发言", toast());
        assertEquals("我要说话", text(silenced, R.id.im_chat_input));

        // 健身打卡 is frozen and 张小花 is a plain member there
        loginAs(ZHANG);
        ChatActivity frozen = openMyRoom(imHome().get(), "健身打卡");
        type(frozen, R.id.im_chat_input, "打卡");
        click(frozen, R.id.im_chat_send);
        assertEquals("聊天室已冻结，只有管理员可以发言", toast());
        assertEquals("not sent", "打卡", text(frozen, R.id.im_chat_input));
    }
}
