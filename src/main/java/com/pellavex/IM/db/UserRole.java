/*
 * Stores and reads each user's role and state within a chat room in the chatroom_ur_role table,
 * through the DbHelper obtained from the Context. Inserts come in two forms: a single insert that
 * skips pairs already stored and reports the new row id, and a batch insert that writes every item
 * with no such check. Reads join chatroom_user to this table, so only users present in both tables
 * come back. Updates change stored pairs in place and report how many rows changed.
 */
package com.pellavex.IM.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.pellavex.IM.model.URole;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class UserRole {
	private DbHelper dbHelper;

	public static final String TABLE_NAME = "chatroom_ur_role";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_user_id = "user_id";
	public static final String COLUMN_room_id = "room_id";
	public static final String COLUMN_user_role = "user_role";// 用户在 房间里的角色
	public static final String COLUMN_user_state = "user_state";// 用户在房间里的状态
	public static final String COLUMN_tt = "tt";

	public UserRole(Context ctx) {
		dbHelper = DbHelper.getInstance(ctx);
	}

	/**
	 * 保存用户在房间里的角色，已存在时不保存
	 * 
	 * @param urole
	 * @return 新记录的行号，未保存时为 -1
	 */
	public Integer saveURole(URole urole) {

		// Stays -1 when the pair is already stored or the database is not open.
		int result = -1;

		// The lookup reads chatroom_ur_role directly, so a stored pair is found whether or not
		// the user has a row in chatroom_user.
		if (hasURole(urole.getUserId(), urole.getRoomId())) {
			// 数据已存在
			result = -1;

		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db.isOpen()) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(COLUMN_user_id, urole.getUserId());
				initialValues.put(COLUMN_room_id, urole.getRoomId());
				initialValues.put(COLUMN_user_role, urole.getUserRole());
				initialValues.put(COLUMN_user_state, urole.getUserStates());

				// db is declared as SQLiteDatabase, so this check holds for any non-null db and
				// the write goes through NBSSQLiteInstrumentation.
				if (!(db instanceof SQLiteDatabase)) {
					db.insert(TABLE_NAME, null, initialValues);
				} else {
					NBSSQLiteInstrumentation.insert((SQLiteDatabase) db,
							TABLE_NAME, null, initialValues);
				}

				// last_insert_rowid() gives the row id of the latest insert on this connection;
				// selecting it from the table repeats that value once per row, and only the first
				// row is read.
				String sql = "select last_insert_rowid() from " + TABLE_NAME;
				Cursor cursor;
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(sql, null);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(
							(SQLiteDatabase) db, sql, null);
				}

				if (cursor.moveToFirst()) {
					// getInt narrows SQLite's 64-bit row id to an int.
					result = cursor.getInt(0);
				}
				cursor.close();
			}
		}

		return result;

	}

	/**
	 * 将获取的群中成员数据保存到数据库
	 * 
	 * @param roleList
	 */
	public void saveURole(List<URole> roleList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			ContentValues initialValues = null;
			// Unlike the single-item form there is no duplicate check, so a list holding pairs
			// already stored adds further rows for them; an empty list writes nothing.
			for (URole urole : roleList) {
				initialValues = new ContentValues();
				initialValues.put(COLUMN_user_id, urole.getUserId());
				initialValues.put(COLUMN_room_id, urole.getRoomId());
				initialValues.put(COLUMN_user_role, urole.getUserRole());
				initialValues.put(COLUMN_user_state, urole.getUserStates());

				if (!(db instanceof SQLiteDatabase)) {
					db.insert(TABLE_NAME, null, initialValues);
				} else {
					NBSSQLiteInstrumentation.insert((SQLiteDatabase) db,
							TABLE_NAME, null, initialValues);
				}
			}

		}
	}

	private boolean hasURole(String user_id, String room_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean found = false;
		if (db.isOpen()) {
			String sql = "select 1 from " + TABLE_NAME + " where "
					+ COLUMN_user_id + "=? and " + COLUMN_room_id + "=?";
			// String.valueOf turns a null id into the text "null", so a null id matches only rows
			// holding that text.
			String[] args = { String.valueOf(user_id), String.valueOf(room_id) };
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(
						(SQLiteDatabase) db, sql, args);
			}
			// moveToFirst is true exactly when at least one row matched.
			found = cursor.moveToFirst();
			cursor.close();
		}
		return found;
	}

	/**
	 * 获取用户在这个聊天组内的信息
	 * 
	 * @param user_id
	 * @param room_id
	 * @return
	 */
	public URole getURole(String user_id, String room_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		URole result = null;

		if (db.isOpen()) {
			// The where clause on B drops the rows the left join would pad with nulls, so a pair
			// stored here without a chatroom_user row for that user yields no result.
			String sql = "select B.* from chatroom_user as A left join  chatroom_ur_role as B on A."
					+ "user_id"
					+ "= B."
					+ COLUMN_user_id
					+ " where  B."
					+ COLUMN_user_id
					+ "=? and B."
					+ COLUMN_room_id + "=?";
			String[] args = { String.valueOf(user_id), String.valueOf(room_id) };
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(
						(SQLiteDatabase) db, sql, args);
			}

			// If the join yields several rows, for example from two chatroom_user rows with the
			// same user_id, each one overwrites result and the last is returned; null means
			// nothing matched or the database was not open.
			while (cursor.moveToNext()) {
				result = new URole();

				result.setUserId(Utils.getString(cursor.getString(cursor
						.getColumnIndex(COLUMN_user_id))));
				result.setRoomId(Utils.getString(cursor.getString(cursor
						.getColumnIndex(COLUMN_room_id))));

				result.setUserStates(Utils.getString(cursor.getString(cursor
						.getColumnIndex(COLUMN_user_state))));

				result.setUserRole(Utils.getString(cursor.getString(cursor
						.getColumnIndex(COLUMN_user_role))));

			}
			cursor.close();
		}

		return result;
	}

	/**
	 * 获取 所有在这个房间内的 所有用户
	 * 
	 * @param room_id
	 * @return Map<String, Users>
	 */
	public Map<String, Users> getAllUser(String room_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Map<String, Users> result = new HashMap<String, Users>();

		if (db.isOpen()) {
			// A.* and B.* both carry a user_id column; the join condition makes them equal, so
			// whichever one getColumnIndex picks gives the same value.
			String sql = "select A.*,B.* from chatroom_user as A left join  chatroom_ur_role as B on A."
					+ "user_id"
					+ "= B."
					+ COLUMN_user_id + " where  B." + COLUMN_room_id + "=?";
			String[] args = { String.valueOf(room_id) };
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(
						(SQLiteDatabase) db, sql, args);
			}

			while (cursor.moveToNext()) {
				Users user = new Users();
				user.setUserId(Utils.getString(cursor.getString(cursor
								.getColumnIndex("user_id"))));
				user.setUserName(Utils.getString(cursor.getString(cursor
						.getColumnIndex("user_name"))));

				user.setUserIdentity_card_name(Utils.getString(cursor.getString(cursor
						.getColumnIndex("user_identity_card_name"))));

				user.setNickName(Utils.getString(cursor.getString(cursor
						.getColumnIndex("nick_name"))));

				user.setUserMobile(Utils.getString(cursor.getString(cursor
								.getColumnIndex("user_mobile"))));

				user.setUserPhoto_url(Utils.getString(cursor.getString(cursor
								.getColumnIndex("user_photo_url"))));

				user.setUserLocal_url(Utils.getString(cursor.getString(cursor
								.getColumnIndex("user_local_url"))));

				user.setRoom_id(Utils.getString(cursor.getString(cursor
						.getColumnIndex(COLUMN_room_id))));
				user.setUserStates(Utils.getString(cursor.getString(cursor
						.getColumnIndex(COLUMN_user_state))));

				user.setUserRole(Utils.getString(cursor.getString(cursor
								.getColumnIndex(COLUMN_user_role))));
				// The map is keyed by user id, so a user appearing in several joined rows keeps
				// only the last one read.
				result.put(user.getUserId(), user);

			}
			cursor.close();
		}

		return result;
	}

	public int updateURole(String user_id, String room_id,
			ContentValues contentValues) {
		// Becomes the count of rows changed, 0 when no row holds this pair, and stays -1 when the
		// database is not open or the update throws.
		int result = -1;

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// These literal column names match COLUMN_user_id and COLUMN_room_id.
				String whereClause = "user_id=? and room_id=?";
				String[] whereArgs = { user_id, room_id };

				if (!(db instanceof SQLiteDatabase)) {
					result = db.update(TABLE_NAME, contentValues, whereClause,
							whereArgs);
				} else {
					result = NBSSQLiteInstrumentation.update(
							(SQLiteDatabase) db, TABLE_NAME, contentValues,
							whereClause, whereArgs);
				}
			}
		} catch (Exception e) {
			MyLog.e(MyLog.getFullMsg(e));
			result = -1;
		}

		return result;
	}

}
