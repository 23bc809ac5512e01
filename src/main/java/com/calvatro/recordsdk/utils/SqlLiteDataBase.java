/*
 * Keeps queued events in one SQLite table and remembers which rows the last select returned.
 * select picks the oldest eligible rows and fills that list; deleteSelected or markSelectedFailed
 * then act on exactly those ids and clear the list, so a select in between replaces the batch.
 * Every method synchronizes on the instance.
 */
package com.calvatro.recordsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传的埋点事件队列（SQLite）。select 取出一批后，上传成功调 deleteSelected，失败调 markSelectedFailed；
 * 失败过的事件要过了 failHours 小时才会再被取出。
 */
public class SqlLiteDataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "recordsdk.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "record_event";

    /** 上一次 select 取出的事件 id */
    private final List<Long> selectedIds = new ArrayList<>();

    public SqlLiteDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fail_time of 0 means the event never failed; any other value is the millisecond time
        // of its last failed upload.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, "
                + "create_time INTEGER NOT NULL, fail_time INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops all queued events rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 事件（一个 JSON 对象）入队 */
    public synchronized void insert(String json) {
        ContentValues values = new ContentValues();
        values.put("data", json);
        values.put("create_time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized int count() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) yields one row; the guard returns 0 for a cursor without one.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 最早的至多 count 条可上传事件，拼成 JSON 数组；没有时返回空串
     */
    public synchronized String select(int count, int failHours) {
        selectedIds.clear();
        // The long multiplier keeps the product from overflowing int. With failHours 2, rows that
        // failed more than 7,200,000 ms ago may be retried.
        long retryBefore = System.currentTimeMillis() - failHours * 3600000L;
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id, data FROM " + TABLE + " WHERE fail_time = 0 OR fail_time < ? ORDER BY _id LIMIT ?",
                new String[]{String.valueOf(retryBefore), String.valueOf(count)});
        StringBuilder json = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                selectedIds.add(cursor.getLong(0));
                // The first row opens the array and later ones are joined by commas, so rows a and
                // b give [a,b]; with no rows the result is the empty string, not [].
                json.append(json.length() == 0 ? "[" : ",").append(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return json.length() == 0 ? "" : json.append("]").toString();
    }

    /** 删除上一次 select 取出的事件 */
    public synchronized void deleteSelected() {
        SQLiteDatabase db = getWritableDatabase();
        for (Long id : selectedIds) {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
        selectedIds.clear();
    }

    /** 上一次 select 取出的事件记下失败时间 */
    public synchronized void markSelectedFailed() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // One timestamp is shared by the whole batch, so its rows become eligible again together.
        values.put("fail_time", System.currentTimeMillis());
        for (Long id : selectedIds) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        }
        selectedIds.clear();
    }
}
