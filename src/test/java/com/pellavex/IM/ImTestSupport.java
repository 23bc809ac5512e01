package com.pellavex.IM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.ds.des_app.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.db.DbHelper;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.utils.PathUtil;
import com.pellavex.IM.weight.ByteMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ImRoutes;

/**
 * The chat rooms as the app opens them ("我的" → 聊天室), with the chat module's process-wide state
 * (MyApplication, the file folder, the shared database helper) back to a fresh start for each test.
 */
abstract class ImTestSupport extends AppTestBase {

    /** 10001 张小花: admin of 101 美妆交流群, owner of 102 数码发烧友, member of 104 健身打卡. */
    static final String ZHANG = "13800138000";
    /** 10002 李大山: in no room. */
    static final String LI = "13900139000";

    private ServiceController<ChatService> chatService;
    /** The broker these tests started, stopped with the test JVM; null while another one serves. */
    private static Process broker;

    /** mosquitto on 127.0.0.1:1883 for the chat rooms; one already listening there is used as it is. */
    @BeforeClass
    public static void broker() throws Exception {
        if (listening() || (broker != null && broker.isAlive())) {
            return;
        }
        String bin = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(bin, "-p", "1883").redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "im-test-mosquitto.log")).start();
        Process mine = broker;
        Runtime.getRuntime().addShutdownHook(new Thread(mine::destroy));
        for (int i = 0; i < 100 && !listening() && mine.isAlive(); i++) {
            Thread.sleep(50);
        }
    }

    /** A new process's chat state, on a broker (again, should one started elsewhere have gone meanwhile). */
    @Before
    public void freshChatState() throws Exception {
        broker();
        ChatService.setMessageHandler(null);
        ChatService.setChatActivityHandler(null);
        MyApplication.applicationContext = null;
        MyApplication.getInstance().mUsers = null;
        MyApplication.haveNewMessageRoom.clear();
        File[] old = PathUtil.getInstance().getFilePath().listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    @After
    public void closeChat() {
        if (chatService != null) {
            chatService.destroy();
        }
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
    }

    static ImRoutes im() {
        return ImRoutes.of(server);
    }

    /** "我的" tab → 聊天室: the IM home the app starts (kept by its controller, to come back to it). */
    static ActivityController<ImHomeActivity> imHome() {
        MainActivity main = open("main");
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(4).performClick();
        settle();
        click(main, R.id.linear_chatroom);
        ActivityController<ImHomeActivity> home = Robolectric.buildActivity(ImHomeActivity.class, next(ImHomeActivity.class)).setup();
        settle();
        return home;
    }

    /** Runs the chat service the home asked for (the host's part) until it is on the broker. */
    void runChatService() throws Exception {
        Intent[] start = new Intent[1];
        waitFor("the home starts the chat service", () -> start[0] != null
                || (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        chatService = Robolectric.buildService(ChatService.class, start[0]).create().startCommand(0, 1);
        java.lang.reflect.Field client = ChatService.class.getDeclaredField("client");
        client.setAccessible(true);
        waitFor("chat service on the broker", () -> {
            try {
                MqttClient c = (MqttClient) client.get(null);
                return c != null && c.isConnected();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        settle();
    }

    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", 1883)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The home's "我的聊天室" tab: my rooms. */
    static RecyclerView myRooms(ImHomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.im_home_tabs)).getChildAt(1).performClick();
        settle();
        return home.findViewById(R.id.my_recycler);
    }

    /** My rooms, then the room by its name: the chat with its history in. */
    static ChatActivity openMyRoom(ImHomeActivity home, String name) {
        RecyclerView mine = myRooms(home);
        waitFor("my rooms", () -> rowWith(mine, name) != null);
        rowWith(mine, name).performClick();
        ChatActivity chat = startNext(ChatActivity.class).get();
        waitFor("history", () -> count(chat.listView) >= 1);
        return chat;
    }

    /** Another member's phone on the broker: says things in rooms and hears what is said in one. */
    static class Member {
        private final MqttClient client;
        final List<JsonObject> heard = new CopyOnWriteArrayList<>();

        Member() throws Exception {
            client = new MqttClient("tcp://127.0.0.1:1883", "test-" + System.nanoTime(), new MemoryPersistence());
            client.connect();
        }

        void listensIn(String roomId) throws Exception {
            client.subscribe("r/vendor/tenant/" + roomId, 1, (topic, m) -> heard.add(new JsonParser()
                    .parse(new String(ByteMessage.decode(m.getPayload()), StandardCharsets.UTF_8)).getAsJsonObject()));
        }

        void says(String roomId, String fromId, String name, String text) throws Exception {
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
            client.publish("r/vendor/tenant/" + roomId, message);
        }

        void leave() throws Exception {
            if (client.isConnected()) {
                client.disconnect();
            }
        }
    }

    /** A finger pulling the list down from its top and letting go: the refresh gesture. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        settle();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen of this kind the app asks for. */
    static Intent next(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            for (Intent i = found[0] == null ? nextStarted() : null; i != null; i = nextStarted()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    break;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, next(type)).setup();
        settle();
        return c;
    }

    static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row that shows the text (null if none). */
    static View rowWith(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays the whole screen (a list inside it) out and returns the child of the list that shows the text. */
    static View childWith(Activity a, ViewGroup list, String text) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
