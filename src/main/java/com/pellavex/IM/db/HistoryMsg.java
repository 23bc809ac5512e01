/*
 * Stores and reads a chat room's message history in a per-room table of the shared DbHelper
 * database. getTableName derives the table from the current room id, so every method here works on
 * whichever room MyApplication reports at call time. getMessageList checks isExitTable and creates
 * the table on first use; the save, lookup and latest-time methods need it to exist already. Rows
 * are written from EMsg fields column by column and read back into EMsg objects, with a file body
 * rebuilt for image and voice messages.
 */
package com.pellavex.IM.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.FileMessageBody;
import com.pellavex.IM.model.ImageMessageBody;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.ui.MyApplication;
import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * 历史聊天纪录
 */
@NBSInstrumented
public class HistoryMsg {

	/**
	 * Rows per page in getMessageList; page n skips (n-1)*20 rows.
	 */
	public static final int    PageSize             = 20;  //分页行数
	public static final String COLUMN_NAME_ID       = "id";
	public static final String COLUMN_from_id       = "from_id";
	public static final String COLUMN_to_id         = "to_id";
	public static final String COLUMN_to_type       = "to_type";
	public static final String COLUMN_msg_type      = "msg_type";
	public static final String COLUMN_uuid          = "uuid";
	public static final String COLUMN_text          = "text";
	public static final String COLUMN_url           = "url";
	public static final String COLUMN_duration      = "duration";
	public static final String COLUMN_title      = "title";
	public static final String COLUMN_target      = "target";
	public static final String COLUMN_send_time		= "send_time";
	public static final String COLUMN_param  = "param";
	public static final String COLUMN_extra  = "extra";
	public static final String COLUMN_direct  = "direct";
	public static final String COLUMN_tt		    = "tt";

	/**
	 * Shared helper from DbHelper.getInstance, so every HistoryMsg works on the same database.
	 */
	private DbHelper dbHelper;

	public HistoryMsg(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public static String getTableName(){
		// The room id is concatenated into the name, so a room id of 7 gives the table
		// chatroom_message_7.
		String            tableName = "chatroom_message_"+MyApplication.getInstance().getRoomId();
		return tableName;
	}

	public Integer saveMessage(EMsg messages) {
		int id = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();

			values.put(COLUMN_from_id, messages.getFromId());
			values.put(COLUMN_to_id, messages.getToId());
			// to_type is written as the string "2"; the column's INTEGER affinity stores it as the
			// number 2.
			values.put(COLUMN_to_type, "2");
			values.put(COLUMN_msg_type, messages.getMsgType());
			values.put(COLUMN_uuid, messages.getUuid());
			values.put(COLUMN_text, messages.getText());
			values.put(COLUMN_url, messages.getUrl());
			// With no duration the column is left out and stays NULL.
			if(messages.getDuration()!=null){
				values.put(COLUMN_duration, messages.getDuration());
			}

			values.put(COLUMN_title, messages.getTitle());
			values.put(COLUMN_target, messages.getTarget());
			values.put(COLUMN_send_time, messages.getSendTime());
			values.put(COLUMN_param, messages.getParam());
			values.put(COLUMN_extra, messages.getExtra());
			// direct is stored by its enum name, which the readers match against "SEND".
			values.put(COLUMN_direct, messages.direct.toString());

			String            tableName = getTableName();

			if(!(db instanceof SQLiteDatabase)){
				db.insert(tableName, null, values);
			}else{
				NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, tableName, null, values);
			}

			// last_insert_rowid() gives the rowid of this connection's latest insert. The query
			// returns that same value once per row in the table, so only the first row is read. On
			// an empty table no row comes back and -1 is returned.
			String sql = "select last_insert_rowid() from "+ tableName;
			Cursor cursor =null;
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
	 * 保存消息体
	 * @param messages
	 */
	public void saveMessage(List<EMsg> messages) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Same column mapping as the single-message saveMessage, one insert per message, with
			// no id returned.
			for (final EMsg msg : messages) {
				ContentValues values = new ContentValues();

				values.put(COLUMN_from_id, msg.getFromId());
				values.put(COLUMN_to_id, msg.getToId());
				values.put(COLUMN_to_type, "2");
				values.put(COLUMN_msg_type, msg.getMsgType());
				values.put(COLUMN_uuid, msg.getUuid());
				values.put(COLUMN_text, msg.getText());
				values.put(COLUMN_url, msg.getUrl());
				if(msg.getDuration()!=null){
					values.put(COLUMN_duration, msg.getDuration());
				}

				values.put(COLUMN_title, msg.getTitle());
				values.put(COLUMN_target, msg.getTarget());
				values.put(COLUMN_send_time, msg.getSendTime());
				values.put(COLUMN_param, msg.getParam());
				values.put(COLUMN_extra, msg.getExtra());
				values.put(COLUMN_direct, msg.direct.toString());
				String            tableName = getTableName();
				if(!(db instanceof SQLiteDatabase)){
					db.insert(tableName, null, values);
				}else{
					NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, tableName, null, values);
				}
			}
		}
	}
	
	/**
	 * 数据库判断表是否存在
	 * @return
	 */
	public int isExitTable(){
		// Stays 0 when the database is closed or any exception is thrown, and the caller reads 0
		// as a missing table.
		int i = 0;
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if(db.isOpen()){
				// sqlite_master lists every table; the count is 1 when the current room's table
				// exists and 0 otherwise.
				String sql = "select count(*) "
							 + " from sqlite_master where type='table' and name = '"+getTableName()+"'";
				Cursor cursor ;
				if(!(db instanceof SQLiteDatabase)){
					 cursor = db.rawQuery(sql, null);
				}else{
					 cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
				}
				while(cursor.moveToNext()){
					i = cursor.getInt(0);
				}
				cursor.close();
			}
		}catch(Exception e){
		}
		return i;
	}


	/***
	 * 获取历史聊天纪录
	 * @param pageNum 页码
	 * @return
	 */
	public List<EMsg> getMessageList(int pageNum) {

		List<EMsg> mList = new ArrayList<EMsg>();
		try{
			int IsExitTable = isExitTable();
			if(IsExitTable==1){
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				if (db.isOpen()) {
					// The inner query takes the page newest first and the outer one reverses it to
					// oldest first. Example: pageNum 2 gives offset (2-1)*20 = 20, so it returns
					// rows 21 to 40 counted back from the latest send_time, in ascending time.
					String sql = "select * from ( select * from "+getTableName()+" order by "+COLUMN_send_time+" desc limit "+PageSize+" offset "+((pageNum-1)*PageSize) +" ) order by "+COLUMN_send_time+" ";
					Cursor  cursor;
					if(!(db instanceof SQLiteDatabase)){
						 cursor = db.rawQuery(sql, null);
					}else{
						 cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
					}

					while (cursor.moveToNext()) {

						EMsg m = new EMsg();
						m.setFromId(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_from_id))));
						m.setToId(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_to_id))));
						m.setMsgType(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_msg_type))));
						m.setUuid(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_uuid))));
						m.setText(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_text))));
						m.setUrl(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_url))));
						m.setTitle(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_title))));
						m.setTarget(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_target))));
						m.setSendTime(cursor.getLong(cursor.getColumnIndex(COLUMN_send_time)));
						m.setParam(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_param))));
						m.setExtra(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_extra))));
						m.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_duration)));
						// Any stored direct other than "SEND" is read as RECEIVE.
						if(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_direct))).equals("SEND")){
							m.direct = EMsg.Direct.SEND;
						}else{
							m.direct = EMsg.Direct.RECEIVE;
						}
						FileMessageBody body =null;
						// Type "1" rebuilds an image body and "2" a voice body from the stored
						// url; any other type adds a null body.
						if(m.getMsgType().equals("1")){
							body = new ImageMessageBody(new File(m.getUrl()));
						}else if(m.getMsgType().equals("2")){
							body = new VoiceMessageBody(new File(m.getUrl()) ,m.getDuration().intValue());
						}
						m.addBody(body);
						mList.add(m);
					}
					cursor.close();
				}
			}else{
				//建表
				dbHelper.createHistoryMsg();
			}

		}catch(Exception e){
			// Exceptions are logged and the rows read so far are returned.
			MyLog.e(MyLog.getFullMsg(e));
		}
		return mList;
	}

	/***
	 * 获取最后一条消息时间
	 * @return
	 */
	public Long getLastTime() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays 0 when the database is closed or the table has no rows.
		Long time = 0l;
		if (db.isOpen()) {
			// Unlike getMessageList this does not check isExitTable; a missing room table makes
			// the query throw, and the exception is not caught here.
			String sql = "select * from " + getTableName()+" order by "+ COLUMN_send_time+" desc limit 0,1 ";
			Cursor cursor = null;
			if(!(db instanceof SQLiteDatabase)){
				cursor = db.rawQuery(sql,null);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql,null);
			}

			while (cursor.moveToNext()) {

				time = cursor.getLong(cursor.getColumnIndex(COLUMN_send_time));
			}
			cursor.close();
		}

		return time;
	}

	/***
	 * 通过时间去重消息
	 * @param time
	 * @return
	 */
	public List<EMsg> getDuplicateMsg(long time) {

		List<EMsg> mList = new ArrayList<EMsg>();
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// send_time was declared LONG, which SQLite gives numeric affinity, so the quoted
				// time is compared as a number and matches rows saved with that exact send time.
				String sql = " select * from "+getTableName()+" where "+COLUMN_send_time +"='"+time+"'" ;
				Cursor cursor = null;
				if(!(db instanceof SQLiteDatabase)){
					cursor = db.rawQuery(sql, null);
				}else{
					cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
				}
				// Each matching row is mapped to an EMsg the same way as in getMessageList.
				while (cursor.moveToNext()) {

                    EMsg m = new EMsg();
					m.setFromId(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_from_id))));
					m.setToId(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_to_id))));
					m.setMsgType(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_msg_type))));
					m.setUuid(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_uuid))));
					m.setText(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_text))));
					m.setUrl(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_url))));
					m.setTitle(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_title))));
					m.setTarget(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_target))));
					m.setSendTime(cursor.getLong(cursor.getColumnIndex(COLUMN_send_time)));
					m.setParam(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_param))));
                    m.setExtra(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_extra))));
					m.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_duration)));

					if(Utils.getString(cursor.getString(cursor.getColumnIndex(COLUMN_direct))).equals("SEND")){
						m.direct = EMsg.Direct.SEND;
					}else{
						m.direct = EMsg.Direct.RECEIVE;
					}
					FileMessageBody body =null;
					if(m.getMsgType().equals("1")){
						body = new ImageMessageBody(new File(m.getUrl()));
					}else if(m.getMsgType().equals("2")){
						body = new VoiceMessageBody(new File(m.getUrl()) ,m.getDuration().intValue());
					}
					m.addBody(body);
					mList.add(m);
				}
				cursor.close();
			}
		}catch(Exception e){
			// On an exception the matches read so far are returned.
			MyLog.e(MyLog.getFullMsg(e));
		}


		return mList;
	}

}
