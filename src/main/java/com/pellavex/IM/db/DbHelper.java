/*
 * Opens the single SQLite database "Des_Chat" that the user and message tables share, and builds
 * its schema. getInstance hands out one lazily created helper that HistoryMsg and UserInfo both
 * hold. onCreate makes the fixed user and role tables when the file is first created, while each
 * room's message table is made later through createHistoryMsg. closeDB closes the connection and
 * drops the shared instance, so the next getInstance builds a fresh helper.
 */
package com.pellavex.IM.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 创建数据库表结构
 */
@NBSInstrumented
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Shared helper; null until the first getInstance and null again after closeDB.
	 */
	private static DbHelper instance;


	/**
	 * onUpgrade is empty, so raising this number changes no existing table.
	 */
	private static final int DATABASE_VERSION = 1;

	// webim用户信息表
	private static final String UserInfo_TABLE_CREATE =
			"CREATE TABLE " + UserInfo.TABLE_NAME + " (" + UserInfo.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + UserInfo.COLUMN_user_id
						+ " TEXT, " + UserInfo.COLUMN_user_name
						+ " TEXT, " + UserInfo.COLUMN_user_identity_card_name
						+ " TEXT, " + UserInfo.COLUMN_nick_name
						+ " TEXT, " + UserInfo.COLUMN_user_mobile
						+ " TEXT, " + UserInfo.COLUMN_user_photo_url
						+ " TEXT, " + UserInfo.COLUMN_user_local_url
						+ " TEXT, " + UserInfo.COLUMN_tt + " TEXT); ";

	private static final String UserRole_TABLE_CREATE =
			"CREATE TABLE chatroom_ur_role (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, room_id TEXT, user_role TEXT, user_state TEXT, tt TEXT); ";


	/**
	 * Holds only the column list; createHistoryMsg adds "CREATE TABLE" and the room's table name
	 * in front, because that name depends on the current room id.
	 */
	private final String History_MESSAGE_TABLE_CREATE =
			" (" +HistoryMsg.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + HistoryMsg.COLUMN_from_id
					+ " TEXT, " + HistoryMsg.COLUMN_to_id
					+ " TEXT, " + HistoryMsg.COLUMN_to_type
					+ " INTEGER, " + HistoryMsg.COLUMN_msg_type
					+ " TEXT, " + HistoryMsg.COLUMN_uuid
					+ " TEXT, " + HistoryMsg.COLUMN_text
					+ " TEXT, " + HistoryMsg.COLUMN_url
					+ " TEXT, " + HistoryMsg.COLUMN_duration
					+ " INTEGER, " + HistoryMsg.COLUMN_title
					+ " TEXT, " + HistoryMsg.COLUMN_target
					+ " TEXT, " + HistoryMsg.COLUMN_send_time
					+ " LONG, " + HistoryMsg.COLUMN_param
					+ " TEXT, " + HistoryMsg.COLUMN_extra
					+ " TEXT, " + HistoryMsg.COLUMN_direct
					+ " TEXT," + HistoryMsg.COLUMN_tt + " TEXT); ";


	private DbHelper(Context context) {
		super(context, "Des_Chat", null, DATABASE_VERSION);
	}

	public static DbHelper getInstance(Context context){

		if (instance == null) {
			// Keeping the application context means the singleton does not hold on to the caller's
			// own context.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        // db is typed SQLiteDatabase, so the instanceof test holds for any non-null db and the
        // statement runs through NBSSQLiteInstrumentation.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(UserInfo_TABLE_CREATE);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, UserInfo_TABLE_CREATE);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(UserRole_TABLE_CREATE);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, UserRole_TABLE_CREATE);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	public void init(){
		
	}
	/****
	 * 创建历史消息数据库
	 */
	public void createHistoryMsg() {
		SQLiteDatabase     db = getReadableDatabase();
        String            tableName = HistoryMsg.getTableName();
		// The statement has no IF NOT EXISTS, so it is for a room whose table is absent;
		// getMessageList checks isExitTable before calling it.
		if(!(db instanceof SQLiteDatabase)){

			db.execSQL("CREATE TABLE "+tableName+History_MESSAGE_TABLE_CREATE);
		}else{
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE "+tableName+History_MESSAGE_TABLE_CREATE);
		}

	}
	
	public void closeDB() {
			if (instance != null) {
				try {
					SQLiteDatabase db = instance.getWritableDatabase();
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing the field makes the next getInstance create a new helper.
				instance = null;
			}
	}
}
