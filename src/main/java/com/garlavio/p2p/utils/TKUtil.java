package com.garlavio.p2p.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 行为统计事件。统计服务的地址不在应用里，事件只整理成一条 JSON 记到日志（标签 TKUtil）。
 */
public class TKUtil {

    private static final String TAG = "TKUtil";

    /**
     * @param event         事件名，如 click_add_cart、index
     * @param distributorId 店铺（分销商）id
     * @param id            商品等对象的 id
     * @param label         附加标签
     * @param type          1 为页面浏览，2 为点击
     * @param extra         事件参数，可为 null
     */
    public static void upload(Context context, String event, String distributorId, String id, String label,
                              int type, Map<String, Object> extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("distributorId", distributorId);
            json.put("id", id);
            json.put("label", label);
            json.put("type", type);
            json.put("time", System.currentTimeMillis());
            json.put("package", context.getPackageName());
            if (extra != null) {
                json.put("extra", new JSONObject(extra));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad event " + event, e);
            return;
        }
        Log.i(TAG, json.toString());
    }
}
