/*
 * Reads and writes user profiles in the chatroom_user table of the shared DbHelper database,
 * looked up by user_id rather than by the autoincrement id. The single-user saveUsers first looks
 * the user up through getUsers(String) and inserts only when no row has that user_id, while the
 * list version inserts every entry without that check. getUsers() loads the whole table into a map
 * keyed by user_id. updateUsers rewrites the columns given in a ContentValues for rows with a
 * matching user_id.
 */
package com.pellavex.IM.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息表 userinfo，操作类
 */
@NBSInstrumented
public class UserInfo {

	public static final String TABLE_NAME         = "chatroom_user";
	public static final String COLUMN_NAME_ID     = "id";
	public static final String COLUMN_user_id     = "user_id";
	public static final String COLUMN_user_name   = "user_name";
	public static final String COLUMN_user_identity_card_name = "user_identity_card_name";
	public static final String COLUMN_nick_name     = "nick_name";
	public static final String COLUMN_user_mobile        = "user_mobile";
	public static final String COLUMN_user_photo_url = "user_photo_url";
	public static final String COLUMN_user_local_url = "user_local_url";
	/**
	 * user_role and user_state are not columns of chatroom_user; the same names appear in the
	 * chatroom_ur_role table created by DbHelper.
	 */
	public static final String COLUMN_user_role   = "user_role";
	public static final String COLUMN_user_state  = "user_state";
	/**
	 * tt is a column of chatroom_user, but none of the methods here write it.
	 */
	public static final String COLUMN_tt		    = "tt";



	private DbHelper dbHelper;

	public UserInfo(Context context) {

		dbHelper = DbHelper.getInstance(context);
	}
	/***
	 * 保存一个用户信息
	 * @param users
	 * @return
	 */
	public Integer saveUsers(Users users) {
		// Returns -1 without writing when the user_id is already stored.
		Users u = getUsers(users.getUserId());
		int     id = -1;
		if (u != null) {
			return id;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_user_id, users.getUserId());
			values.put(COLUMN_user_name, users.getUserName());
			values.put(COLUMN_user_identity_card_name, users.getUserIdentity_card_name());
			values.put(COLUMN_nick_name, users.getNickName());
			values.put(COLUMN_user_mobile, users.getUserMobile());
			values.put(COLUMN_user_photo_url, users.getUserPhoto_url());
			values.put(COLUMN_user_local_url, users.getUserLocal_url());

            if(!(db instanceof SQLiteDatabase)){
                db.insert(TABLE_NAME, null, values);
            }else{
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, TABLE_NAME, null, values);
            }

			// The query yields the last inserted rowid once per table row; only the first is read,
			// and after a successful insert it is the new row's id.
			String sql = "select last_insert_rowid() from "+TABLE_NAME;
			Cursor cursor ;
			if(!(db instanceof SQLiteDatabase)){
				cursor = db.rawQuery(sql,null);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql,null);
			}
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}


	/***
	 * 保存多个用户信息
	 * @param msg
	 */
	public void saveUsers(List<Users> msg) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// No duplicate check is made, so a user_id already stored gets a second row;
			// getUsers(String) then returns the last matching row read.
			for (Users users : msg) {
				ContentValues values = new ContentValues();

				values.put(COLUMN_user_id, users.getUserId());
				values.put(COLUMN_user_name, users.getUserName());
				values.put(COLUMN_user_identity_card_name, users.getUserIdentity_card_name());
				values.put(COLUMN_nick_name, users.getNickName());
				values.put(COLUMN_user_mobile, users.getUserMobile());
				values.put(COLUMN_user_photo_url, users.getUserPhoto_url());
				values.put(COLUMN_user_local_url, users.getUserLocal_url());

				if(!(db instanceof SQLiteDatabase)){
					db.insert(TABLE_NAME, null, values);
				}else{
					NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, TABLE_NAME, null, values);
				}
			}

		}

	}
	/****
	 * 根据用户ID 查找Users
	 * @param userId
	 * @return
	 */
	public Users getUsers(String userId) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Users       users = null;
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME+" where "+ COLUMN_user_id+"=?" ;
			// String.valueOf turns a null userId into the text "null", which is then matched
			// literally.
			String[] args = new String[] { String.valueOf(userId) };
			Cursor cursor ;
			if(!(db instanceof SQLiteDatabase)){
				cursor = db.rawQuery(sql,args);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql,args);
			}

			// If several rows share the user_id, each one overwrites users and the last one read
			// is returned; the result is null when none match.
			while (cursor.moveToNext()) {
				users = new Users();

				users.setUserId(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_id))));
				users.setUserName(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_name))));
				users.setUserIdentity_card_name(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_identity_card_name))));
				users.setNickName(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_nick_name))));
				users.setUserMobile(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_mobile))));
				users.setUserPhoto_url(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_photo_url))));
				users.setUserLocal_url(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_local_url))));
			}
			cursor.close();

		}
		return users;
	}
	/***
	 * 查找所有 存在本地数据库的用户信息
	 * @return
	 */
	public Map<String, Users> getUsers() {
		SQLiteDatabase     db = dbHelper.getReadableDatabase();
		// An empty map is returned when the database is closed or the table has no rows.
		Map<String, Users> um = new HashMap<String, Users>();
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME ;
			Cursor cursor;
			if(!(db instanceof SQLiteDatabase)){
				 cursor = db.rawQuery(sql, null);
			}else{
				 cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
			}
			while (cursor.moveToNext()) {
				Users users = new Users();

				users.setUserId(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_id))));
				users.setUserName(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_name))));
				users.setUserIdentity_card_name(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_identity_card_name))));
				users.setNickName(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_nick_name))));
				users.setUserMobile(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_mobile))));
				users.setUserPhoto_url(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_photo_url))));
				users.setUserLocal_url(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_user_local_url))));
				// Duplicate user_ids keep only the last row read, since put replaces the earlier
				// entry.
				um.put(users.getUserId(), users);
			}
			cursor.close();

		}


		return um;
	}

	/***
	 * 更新用户信息
	 * @param userId
	 * @param contents
	 * @return
	 */
	public int updateUsers(String userId, ContentValues contents) {
		// Returns the number of rows changed: 0 when no row has the user_id, and -1 when the
		// database is not open or the update throws.
		int ret = -1;
		SQLiteDatabase db;
		String[] where;
		try{
			db = dbHelper.getReadableDatabase();
			if(db.isOpen()){

				where = new String[] { userId };
				if(!(db instanceof SQLiteDatabase)){
					// Only the columns present in contents are changed; all other columns keep
					// their values.
					ret = db.update(UserInfo.TABLE_NAME, contents, UserInfo.COLUMN_user_id + "=?", where);
				}else{
					ret = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, UserInfo.TABLE_NAME, contents, UserInfo.COLUMN_user_id + "=?", where);
				}

			}
		}catch(Exception e){
			MyLog.e(MyLog.getFullMsg(e));
			ret = -1;
		}
		return ret;
	}



}
