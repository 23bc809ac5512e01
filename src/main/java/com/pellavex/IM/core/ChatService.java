/*
 * Runs the chat's MQTT link as an Android Service built around one static Paho client. onCreate
 * builds a main-thread Handler and a client from the values set by setLinkInfo and PubConst.HOST;
 * an ACTION_START intent starts a scheduler that reconnects on a worker thread while the client is
 * down. A successful connect posts what=2 so the Handler subscribes every registered topic, and a
 * failure posts what=3 so listeners get onError. Arriving payloads become EMsg objects, and those
 * not sent by the current user go as what=1 to the two registered EventHandlers. onSendMsg
 * publishes to myTopic, so setMyTopic must be called first.
 */
package com.pellavex.IM.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellavex.IM.constant.PubConst;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.ImageMessageBody;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.ui.UtiMessage;
import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.Utils;
import com.pellavex.IM.weight.ByteMessage;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ChatService extends Service {

    private static final String ACTION_START = "START";
    private static final String ACTION_STOP = "STOP";

    /**
     * Static so that the static onSendMsg and subScribe can reach it; it is null before initMQTT
     * succeeds and after stop.
     */
    private static MqttClient client;
    private static String mUserName = "test3";
    private static String mPassWord = "YOUR_MQTT_PASSWORD";
    /**
     * The publish target of onSendMsg and the topic that subScribe registers; empty until
     * setMyTopic runs.
     */
    private static String myTopic = "";
    /** 要订阅的房间（连上服务器后逐个订阅） */
    private static final Set<String> topics = new LinkedHashSet<>();
    /**
     * Empty until setLinkInfo prefixes it; initMQTT reads it once, so later changes need a new
     * client.
     */
    private static String mClientId = "";
    private MqttConnectOptions options;
    private Handler handler;
    private ScheduledExecutorService scheduler;
    private static EventHandler mMessageEventHandler;  // 监视MessageActivity的接口
    private static EventHandler mChatActivityEventHandler; // 监视ChatActivity的接口


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created without a Looper, so it binds to the thread running onCreate, which is the main
        // thread for a Service, and every listener callback below runs there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (msg.what == 1) {
                        EMsg message = (EMsg) msg.obj;
                        if (!TextUtils.isEmpty(message.getCmd())) {
                            // Command "13" addressed to this user exits the chat room and shows an
                            // alert with the "ip" value from paramData; any other command goes to
                            // both listeners, as a message with no command does.
                            if ((message.getCmd().equals("13") && !TextUtils.isEmpty(message.getToId()) && message.getToId()
                                    .equals(MyApplication.getInstance().getUser().getUserId()))) {
                                // 退出登录
                                Utils.exitChatRoom(getApplicationContext());
                                Utils.ShowSystemOKAlertDialog(getApplicationContext(), "",
                                        "对方ip：" + (String) message.paramData.get("ip"));
                            } else {
                                // 系统消息
                                // 回调方法通知MessageActivity
                                if (mMessageEventHandler != null) {
                                    mMessageEventHandler.onReceive(message);
                                }
                                // 回调方法通知ChatActivity
                                if (mChatActivityEventHandler != null) {
                                    mChatActivityEventHandler.onReceive(message);
                                }
                                if (PubConst.SHOW_LOG)
                                    MyLog.v(MyLog
                                            .getFullMsg("Hander Receive------------------------"));
                            }
                        } else {
                            // 普通消息
                            // 回调方法通知MessageActivity
                            if (mMessageEventHandler != null) {
                                mMessageEventHandler.onReceive(message);
                            }
                            // 回调方法通知ChatActivity
                            if (mChatActivityEventHandler != null) {
                                mChatActivityEventHandler.onReceive(message);
                            }
                            if (PubConst.SHOW_LOG)
                                MyLog.v(MyLog
                                        .getFullMsg("Hander Receive------------------------"));
                        }

                    } else if (msg.what == 2) {
                        // 连上服务器后订阅登记过的每个房间
                        synchronized (topics) {
                            for (String topic : topics) {
                                client.subscribe(topic, 1);
                            }
                        }
                    } else if (msg.what == 3) {
                        if (mMessageEventHandler != null) {
                            mMessageEventHandler.onError();
                        }
                        if (mChatActivityEventHandler != null) {
                            mChatActivityEventHandler.onError();
                        }
                    }
                } catch (Exception e) {
                    MyLog.e(MyLog.getFullMsg(e.getMessage()));
                }
            }
        };
        initMQTT();
    }

    /**
     * Reads HOST, mClientId, mUserName and mPassWord at call time, so changes made after onCreate
     * need a new client. MemoryPersistence keeps in-flight state in memory only; the connect
     * timeout and the keep-alive are both 120 seconds. If construction fails, the error is logged
     * and client keeps its earlier value.
     */
    private synchronized void initMQTT() {
        try {
            client = new MqttClient(PubConst.HOST, mClientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setUserName(mUserName);
            options.setPassword(mPassWord.toCharArray());
            options.setConnectionTimeout(120);
            options.setKeepAliveInterval(120);
            client.setCallback(new MqttCallback() {

                @Override
                public void connectionLost(Throwable cause) {
                    // Only logs; recovery comes from the startReconnect scheduler, which sees
                    // isConnected false at its next tick.
                    if (PubConst.SHOW_LOG)
                        MyLog.v(MyLog.getFullMsg("connectionLost----------"));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken arg0) {

                }

                @Override
                public void messageArrived(String topicName, MqttMessage message) throws Exception {
                    // The payload goes through ByteMessage.decode before JSON parsing. Type "1"
                    // gets an ImageMessageBody; every other type, text included, gets a
                    // VoiceMessageBody built from the parsed duration, and both point at the
                    // parsed URL.
                    EMsg m = new EMsg();
                    m.direct = EMsg.Direct.RECEIVE;
                    String jsonmsg = new String(ByteMessage.decode(message.getPayload()));
                    m.fromJson(jsonmsg);
                    // chat message parse, create the message body by type
                    if (m.getMsgType().equals("1")) {
                        ImageMessageBody body = new ImageMessageBody();
                        body.setRemoteUrl(m.getUrl());
                        m.addBody(body);
                    } else {
                        VoiceMessageBody body = new VoiceMessageBody(m.getDuration());
                        body.setRemoteUrl(m.getUrl());
                        m.addBody(body);
                    }

                    MyLog.v(MyLog.getFullMsg(m.toJson()
                            .toString()));

                    // Type "9" goes first to UtiMessage.SysMessageHandle and then still falls
                    // through to the sender check.
                    if (m.getMsgType().equals("9"))
                        UtiMessage.SysMessageHandle(m, getApplicationContext());
                    // onSendMsg publishes to the same myTopic that subScribe registers, so the
                    // client receives its own messages; this check drops them and sends the rest
                    // to the Handler.
                    if (!m.getFromId().equals(
                            MyApplication.getInstance().getUser()
                                    .getUserId()))
                        handler.sendMessage(handler.obtainMessage(1, m));

                }
            });
        } catch (MqttException e) {
            MyLog.e(MyLog.getFullMsg(e));
        } catch (Exception e) {
            MyLog.e(MyLog.getFullMsg(e));
        }
    }

    private void startReconnect() {
        // A new single-thread scheduler checks the connection 1 second after start and then every
        // 120 seconds, and calls connect only while disconnected.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                if (!client.isConnected()) {
                    connect();
                }
            }
        }, 1 * 1000, 120 * 1000, TimeUnit.MILLISECONDS);
    }

    private void connect() {

        // client.connect blocks, so it runs on its own thread and reports back to the Handler:
        // what=2 on success, or what=3 with the error text on failure.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    client.connect(options);
                    Message msg = new Message();
                    msg.what = 2; // LoginSuc
                    if (PubConst.SHOW_LOG)
                        MyLog.v(MyLog.getFullMsg("isConnected的状态："
                                + (client.isConnected() ? "成功" : "失败")));
                    handler.sendMessage(msg);
                } catch (MqttSecurityException e) {
                    // Security failures are only logged, whatever their reason code, and post
                    // nothing, so listeners get no onError for them.
                    int code = e.getReasonCode();
                    if (code == 0) {// 连接成功
                        if (PubConst.SHOW_LOG)
                            MyLog.v(MyLog.getFullMsg("成功"));
                    } else {
                        if (PubConst.SHOW_LOG)
                            MyLog.v(MyLog.getFullMsg(e.getMessage()));
                    }
                } catch (Exception e) {
                    if (PubConst.SHOW_LOG)
                        MyLog.v(MyLog.getFullMsg(e.getMessage()));
                    Message msg = new Message();
                    msg.what = 3; // Error Lost notice
                    msg.obj = e.getMessage();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 接收发送消息的入口
     */
    public static void onSendMsg(EMsg m) {
        // With no client or no connection, the message is dropped without notice. Otherwise its
        // bytes go to myTopic at QoS 1 and are not retained; publish errors are only logged.
        try {
            if (client != null && client.isConnected()) {
                MqttMessage mqttMessage = new MqttMessage(m.getBytes());
                mqttMessage.setId(123);
                mqttMessage.setQos(1);
                mqttMessage.setRetained(false);
                client.publish(myTopic, mqttMessage);
            }
        } catch (MqttException e) {
            if (PubConst.SHOW_LOG) {
                MyLog.v(MyLog.getFullMsg(e.getMessage()));
            }
        }
    }

    /**
     * 接收ChatActivity返回的接口
     */
    public static void setChatActivityHandler(EventHandler eventHandler) {
        mChatActivityEventHandler = eventHandler;
    }

    /**
     * 接收MessageActivity返回的接口
     */
    public static void setMessageHandler(EventHandler eventHandler) {
        mMessageEventHandler = eventHandler;
    }

    /**
     * 创建接口
     */
    public interface EventHandler {
        /**
         * Within this class only onReceive and onError are invoked, and the return value of
         * onError is ignored.
         */
        public void onSend(EMsg message);

        public void onReceive(EMsg message);

        public String onError();

        public void onNotify(String key, String value);
    }

    /*   设置连接MQTT服务器的信息   */
    public static void setLinkInfo(String username, String password, String ClientId) {
        // Stored for the next initMQTT, that is, the next onCreate; e.g. ClientId "42" gives the
        // client id "vendor$tenant$42".
        mUserName = username;
        mPassWord = password;
        mClientId = "vendor$tenant$" + ClientId;
    }

    /* 设置发送接收的MQTT地址*/
    public static void setMyTopic(String RoomID) {
        // E.g. RoomID "7" gives "r/vendor/tenant/7". Only the publish target changes; topics added
        // earlier stay in the set.
        myTopic = "r/vendor/tenant/" + RoomID;
    }

    /* 订阅消息 */
    public static void subScribe() {
        // Adding the topic to the set makes every later connect resubscribe it, and it is
        // subscribed at once if already connected; adding a topic that is already there leaves the
        // set unchanged.
        synchronized (topics) {
            topics.add(myTopic);
        }
        try {
            if (client != null && client.isConnected()) {
                client.subscribe(myTopic, 1);
            }
        } catch (MqttException e) {
            MyLog.d(MyLog.getFullMsg(e));
        }
    }

    /*  启动服务  */
    public static void actionStart(Context ctx) {
        Intent i = new Intent(ctx, ChatService.class);
        i.setAction(ACTION_START);
        ctx.startService(i);
    }

    /*  结束服务 */
    public static void actioStop(Context ctx) {
        // This also goes through startService, because onStartCommand is where the STOP action is
        // handled.
        Intent i = new Intent(ctx, ChatService.class);
        i.setAction(ACTION_STOP);
        ctx.startService(i);
    }

    /**
     * Shuts down the scheduler, clears the topics and disconnects; nulling client makes onSendMsg
     * and subScribe skip, and removing queued Handler messages drops pending dispatches. It runs
     * for STOP and again in onDestroy, where the null checks keep the second pass short.
     */
    private void stop() {
        try {
            if (scheduler != null)
                scheduler.shutdown();

            synchronized (topics) {
                topics.clear();
            }
            if (client != null) {
                client.disconnect();
                client = null;
                handler.removeCallbacksAndMessages(null);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

    }

    /**
     * class的入口
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent that is null or has no action is ignored.
        if (intent != null && intent.getAction() != null) {
            try {
                if (intent.getAction().equals(ACTION_START)) {
                    startReconnect();
                } else if (intent.getAction().equals(ACTION_STOP)) {
                    stop();
                    //执行stopSelf后，service会执行onDestroy()方法
                    stopSelf();
                }
            } catch (Exception e) {
                MyLog.v(MyLog.getFullMsg(e.getMessage()));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // stop runs here too, so cleanup also happens when the service is destroyed without a STOP
        // intent.
        super.onDestroy();
        stop();
    }
}
