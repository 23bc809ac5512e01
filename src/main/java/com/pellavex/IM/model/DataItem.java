/*
 * Holds a JSON-like record as an insertion-ordered map, used both for request parameters and for
 * parsed responses. The JSON constructor recursively turns nested objects and arrays into DataItem
 * and DataItemArray and drops JSON nulls. toJson converts back, keeping only strings, numbers,
 * booleans and the two nested types, so other objects stored with setObject stay in memory only.
 * The typed getters never throw for a missing or badly typed value; they fall back to "", 0 or
 * false. Parcelling writes the toJson string and reads it back through the JSON constructor, so it
 * keeps exactly what toJson keeps.
 */
package com.pellavex.IM.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条键值数据：接口参数与接口返回的对象。值为字符串、数字、布尔、DataItem、DataItemArray，
 * 也可以放界面自用的对象（如 File，只在内存里，不进 JSON 也不进 Parcel）。
 */
public class DataItem implements Parcelable {

    /**
     * LinkedHashMap keeps keys in insertion order, which toJson and the parcel follow.
     */
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public DataItem() {
    }

    /** 由 JSON 对象建立；嵌套对象成为 DataItem，数组成为 DataItemArray */
    public DataItem(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Nulls are skipped, so a missing key and an explicit JSON null read the same.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof JSONObject) {
                values.put(key, new DataItem((JSONObject) value));
            } else if (value instanceof JSONArray) {
                values.put(key, new DataItemArray((JSONArray) value));
            } else {
                values.put(key, value);
            }
        }
    }

    /** 没有这个键时返回空串 */
    public String getString(String key) {
        Object value = values.get(key);
        // Non-string values are turned into text; for example, 12 gives "12" and true gives
        // "true".
        return value == null ? "" : String.valueOf(value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        // Numbers are truncated: 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Parsed as a double and then cast, so "3.5" gives 3 and "abc" gives 0. Out-of-range
            // values clamp to the int limits.
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Unlike getInt, strings parse only as whole numbers: "3.5" gives 0.
            return value == null ? 0L : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0D : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    public boolean getBool(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value == null ? "" : String.valueOf(value);
        // Only "true" in any case, or "1", counts as true. A stored number 1 gives "1" and is
        // true, while 1.0 gives "1.0" and is false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    /** 没有这个键或它不是数组时返回 null */
    public DataItemArray getDataItemArray(String key) {
        Object value = values.get(key);
        // A key holding a nested DataItem also gives null.
        return value instanceof DataItemArray ? (DataItemArray) value : null;
    }

    public void setString(String key, String value) {
        // A null value removes the key, unlike the primitive setters.
        put(key, value);
    }

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    public void setLong(String key, long value) {
        values.put(key, value);
    }

    public void setBool(String key, boolean value) {
        values.put(key, value);
    }

    public void setObject(String key, Object value) {
        put(key, value);
    }

    /**
     * Keeps null out of the map, so getObject returns null both for a key never set and for one
     * set to null.
     */
    private void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object value = e.getValue();
                if (value instanceof DataItem) {
                    json.put(e.getKey(), ((DataItem) value).toJson());
                } else if (value instanceof DataItemArray) {
                    json.put(e.getKey(), ((DataItemArray) value).toJson());
                } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    json.put(e.getKey(), value);
                }
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** 作为请求体的 JSON 字节（UTF-8） */
    public byte[] toJsonBytes() {
        return toJson().toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole item travels as one JSON string.
        dest.writeString(toJson().toString());
    }

    public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel source) {
            try {
                // A malformed string yields an empty item rather than an exception.
                return new DataItem(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new DataItem();
            }
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };
}
