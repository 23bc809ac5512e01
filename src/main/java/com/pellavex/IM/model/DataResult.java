/*
 * Collects one API response. appendJSONObject copies code and message and routes data either into
 * the data item or into the items list, while errorRecord marks the request as failed and logs it.
 * The append methods and clear work on items only. Paged results can therefore build up across
 * calls, while code, message and data reflect the latest response.
 */
package com.pellavex.IM.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一次接口调用的结果：code / message / data，以及给列表用的 items。
 * hasError 表示请求本身失败（网络、解析），localError 表示回了空内容。
 */
public class DataResult {

    public String code = "";
    public String message = "";
    public boolean hasError = false;
    public boolean localError = false;
    public DataItem data = new DataItem();
    public DataItemArray items = new DataItemArray();

    /** 取接口返回的 code、message、data（data 为数组时放进 items） */
    public void appendJSONObject(JSONObject json) {
        // Missing fields become "" rather than null.
        code = json.optString("code", "");
        message = json.optString("message", "");
        Object value = json.opt("data");
        if (value instanceof JSONObject) {
            // An object replaces data, but an array is appended to the existing items, so two
            // calls with array data hold both pages.
            data = new DataItem((JSONObject) value);
        } else if (value instanceof JSONArray) {
            items.append(new DataItemArray((JSONArray) value));
        }
    }

    public void errorRecord(Throwable e) {
        hasError = true;
        // The server's message is kept when the exception carries none.
        if (e != null && e.getMessage() != null) {
            message = e.getMessage();
        }
        // Logged with its stack trace under the tag "Des_Chat".
        Log.e("Des_Chat", "DataResult error", e);
    }

    public DataItem getItem(int index) {
        return items.getItem(index);
    }

    public int getItemsCount() {
        return items.size();
    }

    public void clear() {
        // Leaves code, message, data and both error flags unchanged.
        items.clear();
    }

    public void append(DataItemArray array) {
        items.append(array);
    }

    public void append(DataResult other) {
        if (other != null) {
            items.append(other.items);
        }
    }
}
