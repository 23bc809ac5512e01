/*
 * Builds analytics events and moves them through the SQLite queue and the request helper.
 * sendRequest stamps each event with app, device, session and location values from ToolUtil and
 * BasicInfoUtil, stores it, and asks RecordHelper to upload once the queue is large enough.
 * sendUpLoad posts a batch and tells the queue to delete, or mark as failed, the rows its last
 * select picked. appVisualConn requests a token and, when one arrives, saves it and broadcasts the
 * screenshot action.
 */
package com.calvatro.recordsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvatro.recordsdk.utils.BasicInfoUtil;
import com.calvatro.recordsdk.utils.Constants;
import com.calvatro.recordsdk.utils.NetworkRequestUtil;
import com.calvatro.recordsdk.utils.SqlLiteDataBase;
import com.calvatro.recordsdk.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点事件的入队与上传、页面埋点信息上传、可视化连接
 */
public class RecordSDKPresenterImpl {

    private static final String TAG = "RecordSDK";

    public RecordSDKPresenterImpl() {
    }

    /**
     * 给事件补上应用、设备和会话信息后存入队列；攒够一批就上传
     */
    public void sendRequest(Map<String, String> map, SqlLiteDataBase dataBase) {
        // Copying keeps the caller's map untouched; caller keys with the same names as the fields
        // below are overwritten.
        Map<String, String> event = new HashMap<>(map);
        event.put("ak", ToolUtil.getValueByKey("appKey", ""));
        event.put("pl", ToolUtil.getValueByKey("productLine", ""));
        event.put("ch", ToolUtil.getValueByKey("appChannel", ""));
        event.put("sid", BasicInfoUtil.getSessionId());
        event.put("os", String.valueOf(BasicInfoUtil.getOS()));
        event.put("ov", BasicInfoUtil.getOSVersion());
        event.put("av", BasicInfoUtil.getAppVersion());
        event.put("dn", BasicInfoUtil.getDeviceName());
        event.put("nt", BasicInfoUtil.getNetworkType());
        event.put("sr", BasicInfoUtil.getScreenResolution());
        event.put("ip", ToolUtil.getValueByKey("cip", ""));
        event.put("lo", ToolUtil.getValueByKey("longitude", ""));
        event.put("la", ToolUtil.getValueByKey("latitude", ""));
        // The user type is stored as an int, with 1 when unset, and sent as text such as "1".
        event.put("ut", String.valueOf(ToolUtil.getValueByKey("userType", 1)));
        event.put("t", String.valueOf(BasicInfoUtil.getTimeMs()));
        dataBase.insert(new JSONObject(event).toString());
        // count covers every row, including failed ones still waiting out their retry delay, so
        // those also push the queue toward an upload.
        if (dataBase.count() >= RecordHelper.SQL_OPERATION_NUMBER) {
            RecordHelper.getInstance().upLoadingData();
        }
    }

    /**
     * 上传 select 取出的一批事件：成功则删掉，失败则记下失败时间
     */
    public void sendUpLoad(Map<String, String> params, final SqlLiteDataBase dataBase, int count) {
        Log.d(TAG, "upload " + count + " events at most");
        // Both callbacks act on the ids kept from the most recent select, so that select must come
        // right before this call. With the request helper shown here the reply is always onError,
        // so the batch is marked failed and kept.
        NetworkRequestUtil.sendPOSTRequest(Constants.UPLOAD_DATA, params, new NetworkRequestUtil.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                dataBase.deleteSelected();
            }

            @Override
            public void onError(String error) {
                dataBase.markSelectedFailed();
            }
        });
    }

    public void uploadPageInfo(Map<String, String> map) {
        NetworkRequestUtil.sendPOSTRequest(Constants.UPLOAD_POINT_INFO, map, new NetworkRequestUtil.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "page point info uploaded");
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "page point info not uploaded: " + error);
            }
        });
    }

    /**
     * 摇一摇后连接可视化埋点：拿到 token 后截当前页面
     */
    public void appVisualConn(final Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", ToolUtil.getValueByKey("appKey", ""));
        params.put("deviceName", BasicInfoUtil.getDeviceName());
        params.put("sessionId", BasicInfoUtil.getSessionId());
        NetworkRequestUtil.sendPOSTRequest(Constants.CONNECT, params, new NetworkRequestUtil.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    // A missing data object or token gives an empty string, and then nothing is
                    // stored or broadcast.
                    String token = data == null ? "" : data.optString("token");
                    if (token.length() > 0) {
                        ToolUtil.putValueByKey("token", token);
                        ToolUtil.putValueByKey("openByThird", true);
                        context.sendBroadcast(new Intent(RecordHelper.RECORDHELPER_TAKESHOT));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object lands here and is only logged; callbacks
                    // from the request helper run on the main thread.
                    Log.d(TAG, "bad visual connection reply", e);
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "visual connection failed: " + error);
            }
        });
    }
}
