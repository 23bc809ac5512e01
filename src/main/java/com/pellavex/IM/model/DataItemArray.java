/*
 * Keeps DataItem elements in order, built from a JSON array or by add and append. Elements that
 * are not JSON objects are wrapped into a DataItem under the key "value", and JSON nulls are
 * dropped, so indices can differ from those of the source array. Reads outside the range return
 * null rather than throwing. toJson is package-private and is used by DataItem.toJson.
 */
package com.pellavex.IM.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DataItem 的有序列表。
 */
public class DataItemArray {

    private final List<DataItem> items = new ArrayList<>();

    public DataItemArray() {
    }

    /** 由 JSON 数组建立；不是对象的元素以 {"value": 元素} 保存 */
    public DataItemArray(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof JSONObject) {
                items.add(new DataItem((JSONObject) value));
            } else if (value != null && value != JSONObject.NULL) {
                DataItem item = new DataItem();
                item.setObject("value", value);
                items.add(item);
            }
        }
    }

    public int size() {
        return items.size();
    }

    /** 越界时返回 null */
    public DataItem getItem(int index) {
        // For example, with size 2, getItem(2) and getItem(-1) both return null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public DataItem get(int index) {
        return getItem(index);
    }

    public void add(DataItem item) {
        items.add(item);
    }

    public void append(DataItemArray other) {
        if (other != null) {
            // The same DataItem instances end up in both arrays, so changing one shows in the
            // other.
            items.addAll(other.items);
        }
    }

    public void clear() {
        items.clear();
    }

    JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (DataItem item : items) {
            // Wrapped primitives come back as {"value": …} objects, not as the original
            // primitives.
            array.put(item.toJson());
        }
        return array;
    }
}
