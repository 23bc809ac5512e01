package com.pellavex.IM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.ds.des_app.MainActivity;
import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.db.DbHelper;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.utils.PathUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.Socket;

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

    @Before
    public void freshChatState() {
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

    /** mosquitto on 127.0.0.1:1883, started when nothing listens there (an already running one is used as it is). */
    static void broker() throws Exception {
        if (listening()) {
            return;
        }
        String bin = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "mosquitto").canExecute()) {
                bin = new File(dir, "mosquitto").getPath();
            }
        }
        Process p = new ProcessBuilder(bin, "-p", "1883").redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "im-test-mosquitto.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", 1883)) {
            return true;
        } catch (Exception e) {
            return false;
        }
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
