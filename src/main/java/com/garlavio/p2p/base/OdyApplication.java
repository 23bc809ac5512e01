/*
 * An application subclass that, in onCreate, opens one private SharedPreferences file and runs
 * OdySysEnv.init. When the server system property is set, it points the API, H5 and share bases at
 * that property and derives a chat broker address on port 1883. It also serves a process-wide
 * key-value store: String, Boolean, Integer, Long and Float values go to the preferences file,
 * while other non-null objects stay in an in-memory map that reads check first. The static getters
 * need onCreate to have run, because preferences and instance are set only there.
 */
package com.garlavio.p2p.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.config.OdySysEnv;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 应用基类：服务地址、路由 scheme，以及全应用共用的一个键值存储。
 * <p>
 * 系统属性 {@value #SERVER_PROPERTY}（如 http://127.0.0.1:8080）存在时，接口、H5 与分享地址都指向它，
 * 聊天室消息服务为同一主机的 1883 端口。
 */
public class OdyApplication extends Application {

    /** 指向本机服务的设置：接口、H5 与分享页的根地址 */
    public static final String SERVER_PROPERTY = "ds.server";

    /**
     * Assigned here only when the server property is set; otherwise it keeps whatever value other
     * code gave it, null by default.
     */
    public static String BASE_URL;
    public static String COMPANYID;
    public static String H5URL;
    public static String SCHEME;
    public static String VERSION_NAME;
    public static String SHAREURL;
    public static int resPlaceHolder;
    /** 聊天室消息服务（MQTT）的地址；有设置时为设置所指主机的 1883 端口，否则为空（用聊天模块自己的地址） */
    public static String MQTT_HOST;

    private static final String PREFS_NAME = "ody_prefs";
    private static final String GUID_KEY = "ody_guid";

    private static OdyApplication instance;
    private static SharedPreferences preferences;
    /** 不能放进 SharedPreferences 的值（列表、图片等）只存在内存里 */
    private static final Map<String, Object> objects = new HashMap<>();
    /**
     * Created once per process when the class loads, so every getSessionId call in one run returns
     * the same value and each new run gets a new one.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // OdySysEnv.init runs before the override below, so the server property wins over anything
        // init puts in BASE_URL, H5URL or SHAREURL.
        OdySysEnv.init(this);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            BASE_URL = server;
            H5URL = server;
            SHAREURL = server;
            MQTT_HOST = "tcp://" + android.net.Uri.parse(server).getHost() + ":1883";
        }
        // Copied only when non-null, so a null base leaves Constants.BASEURL as it was.
        if (BASE_URL != null) {
            Constants.BASEURL = BASE_URL;
        }
    }

    public String getRouterUrl(String key) {
        return SCHEME + "://" + key;
    }

    public static Context gainContext() {
        return instance;
    }

    /** 设备标识：首次取用时生成并保存 */
    public static String getGUID() {
        // Needs onCreate to have run, since preferences is set only there.
        String guid = preferences.getString(GUID_KEY, null);
        // The first call stores a random UUID with apply, which updates memory at once and writes
        // the file in the background. Later calls, and later runs, read the same value back.
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString(GUID_KEY, guid).apply();
        }
        return guid;
    }

    public static String getSessionId() {
        return sessionId;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValueByKey(String key, T defValue) {
        Object value = getValueByKey(key);
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller uses it; for example, getInt on a key that holds a String fails there.
        return value == null ? defValue : (T) value;
    }

    public static Object getValueByKey(String key) {
        synchronized (objects) {
            // The memory map is checked before the file. putValueByKey removes a key from the map
            // whenever it writes a preference, and clears the preference whenever it puts into the
            // map, so after the last put a key lives in only one place.
            if (objects.containsKey(key)) {
                return objects.get(key);
            }
        }
        // Returns the stored boxed value, for example an Integer for putInt, or null when the key
        // is absent.
        return preferences.getAll().get(key);
    }

    public static void putValueByKey(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        synchronized (objects) {
            objects.remove(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // A null or unsupported value clears the preference. A null is also kept out of
                // the map, so putValueByKey(key, null) deletes the key from both stores.
                editor.remove(key);
                if (value != null) {
                    objects.put(key, value);
                }
            }
        }
        // Commits outside the lock; apply returns at once and writes the file in the background.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return getValueByKey(key, defValue);
    }

    public static void putString(String key, String value) {
        putValueByKey(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getValueByKey(key, defValue);
    }

    public static void putInt(String key, int value) {
        putValueByKey(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getValueByKey(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putValueByKey(key, value);
    }
}
