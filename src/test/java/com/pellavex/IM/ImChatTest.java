package com.pellavex.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellavex.IM.core.ChatManager;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.weight.ByteMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** I3 a new message marks my room, I4 the chat: history, MQTT both ways, the checks before sending, admin actions. */
public class ImChatTest extends ImTestSupport {

    /** Another member's phone in the room, on the same broker. */
    private MqttClient other;
    private final List<JsonObject> heard = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startBroker() throws Exception {
        broker();
    }

    @After
    public void leaveBroker() throws Exception {
        if (other != null && other.isConnected()) {
            other.disconnect();
        }
    }

    private void otherMemberIn(String roomId) throws Exception {
        other = new MqttClient("tcp://127.0.0.1:1883", "test-" + System.nanoTime(), new MemoryPersistence());
        other.connect();
        other.subscribe("r/vendor/tenant/" + roomId, 1, (topic, m) -> heard.add(new JsonParser()
                .parse(new String(ByteMessage.decode(m.getPayload()), StandardCharsets.UTF_8)).getAsJsonObject()));
    }

    private void otherSays(String roomId, String fromId, String name, String text) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("fromId", fromId);
        m.addProperty("toType", "2");
        m.addProperty("toId", roomId);
        m.addProperty("sendTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("msgType", "0");
        m.addProperty("text", text);
        m.addProperty("uuid", "u-" + System.nanoTime());
        m.addProperty("extra", "{\"userName\":\"" + name + "\",\"userPhotoUrl\":\"\"}");
        MqttMessage message = new MqttMessage(ByteMessage.encode(m.toString().getBytes(StandardCharsets.UTF_8)));
        message.setQos(1);
        other.publish("r/vendor/tenant/" + roomId, message);
    }

    /** The home's "我的聊天室" tab, then the room by its name. */
    private static ChatActivity openMyRoom(ImHomeActivity home, String name) {
        ((ViewGroup) home.findViewById(R.id.im_home_tabs)).getChildAt(1).performClick();
        settle();
        RecyclerView mine = home.findViewById(R.id.my_recycler);
        waitFor("my rooms", () -> rowWith(mine, name) != null);
        rowWith(mine, name).performClick();
        ChatActivity chat = startNext(ChatActivity.class).get();
        waitFor("history", () -> count(chat.listView) >= 1);
        return chat;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void chatBothWaysAndTheAdminSilencesAndMovesOut() throws Exception {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        runChatService();
        otherMemberIn("101");
        ChatActivity chat = openMyRoom(home, "美妆交流群");
        assertTrue(rowWith(chat.listView, "最近有什么好用的面霜推荐吗？") != null);

        click(chat, R.id.im_chat_send);
        assertEquals("不能发送空消息", toast());
        type(chat, R.id.im_chat_input, "你好<b>");
        click(chat, R.id.im_chat_send);
        waitFor("the room hears it", () -> !heard.isEmpty());
        JsonObject sent = heard.get(0);
        assertEquals("10001", sent.get("fromId").getAsString());
        assertEquals("你好&lt;b&gt;", sent.get("text").getAsString());
        String uuid = sent.get("uuid").getAsString();
        waitFor("kept in the room's history", () -> im().history.get("101").stream()
                .anyMatch(m -> uuid.equals(m.get("uuid").getAsString())));

        int before = count(chat.listView);
        otherSays("101", "900002", "阿强", "欢迎欢迎");
        waitFor("received", () -> count(chat.listView) == before + 1);
        View row = rowWith(chat.listView, "欢迎欢迎");
        assertTrue(shows(row, "阿强"));

        row.findViewById(R.id.iv_userhead).performClick();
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

    @Test
    public void newMessageMarksMyRoomAndAFrozenRoomIsForAdmins() throws Exception {
        loginAs(ZHANG);
        ActivityController<ImHomeActivity> home = imHome();
        runChatService();
        // back on the home once connected: it listens on each of my rooms
        home.pause().resume();
        ((ViewGroup) home.get().findViewById(R.id.im_home_tabs)).getChildAt(1).performClick();
        settle();
        RecyclerView mine = home.get().findViewById(R.id.my_recycler);
        waitFor("my rooms", () -> count(mine) == 3);
        otherMemberIn("102");
        int[] tries = {0};
        waitFor("red dot on 数码发烧友", () -> {
            if (tries[0]++ % 25 == 0) {
                try {
                    otherSays("102", "900003", "健身达人", "有人在吗");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            View row = rowWith(mine, "数码发烧友");
            return row != null && row.findViewById(R.id.message_img_notify).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, rowWith(mine, "美妆交流群").findViewById(R.id.message_img_notify).getVisibility());

        // 健身打卡 is frozen and she is a plain member there
        ChatActivity chat = openMyRoom(home.get(), "健身打卡");
        type(chat, R.id.im_chat_input, "打卡");
        click(chat, R.id.im_chat_send);
        assertEquals("聊天室已冻结，只有管理员可以发言", toast());
        assertEquals("not sent", "打卡", text(chat, R.id.im_chat_input));
    }

    @Test
    public void aSilencedMemberCannotSend() {
        JsonObject li = new JsonObject();
        li.addProperty("userId", "10002");
        li.addProperty("userRole", 3);
        li.addProperty("userStatus", 3);
        li.addProperty("joinTime", 1733000000000L);
        im().members.get("101").put("10002", li);
        loginAs(LI);
        ChatActivity chat = openMyRoom(imHome().get(), "美妆交流群");
        type(chat, R.id.im_chat_input, "我要说话");
        click(chat, R.id.im_chat_send);
        assertEquals("您已被禁言，暂时不能发言", toast());
        assertEquals("我要说话", text(chat, R.id.im_chat_input));
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
