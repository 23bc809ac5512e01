/*
 * Turns server message data into EMsg objects and applies system messages to local user state.
 * SysMessageHandle reads a system message's paramData and extraData, then writes user and role
 * records through UserInfo and UserRole and mirrors changes into the logged-in user and the
 * current room's conversation held by MyApplication and ChatManager. getMsgByJson walks a synced
 * DataItemArray, drops some type 9 items and builds each remaining message with structMsgByJson,
 * which sets send or receive direction against the logged-in user id and attaches an image or
 * voice body. isExitMsgText tells callers whether a type 9 message has no text to show.
 */
package com.pellavex.IM.ui;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pellavex.IM.core.ChatManager;
import com.pellavex.IM.db.HistoryMsg;
import com.pellavex.IM.db.UserInfo;
import com.pellavex.IM.db.UserRole;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.model.EMsg;
import com.pellavex.IM.model.FileMessageBody;
import com.pellavex.IM.model.ImageMessageBody;
import com.pellavex.IM.model.URole;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.model.VoiceMessageBody;
import com.pellavex.IM.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理工具类
 */
@NBSInstrumented
public class UtiMessage {
	/**
	 * 系统消息处理（修改用户角色等）
	 * 
	 * @param m
	 * @param context
	 */
	public static void SysMessageHandle(EMsg m, Context context) {
		// paramData:targetUserId,targetUserRole,targetUserStatus
		// extraData:userPhotoUrl,userName,nickName
		String cmd = m.getCmd();
		// Each value read here that is null is replaced by an empty string below, so later equals,
		// isEmpty and ContentValues calls see an empty string rather than null.
		String targetUserId = m.paramData.get("targetUserId");
		String targetUserRole = m.paramData.get("targetUserRole");
		String targetUserStatus = m.paramData.get("targetUserStatus");

		String userPhotoUrl = m.extraData.get("userPhotoUrl");
		String userName = m.extraData.get("userName");
		String nickName = m.extraData.get("nickName");
		String roomId = m.getToId();
		if (targetUserId == null) {
			targetUserId = "";
		}
		if (targetUserRole == null) {
			targetUserRole = "";
		}
		if (targetUserStatus == null) {
			targetUserStatus = "";
		}
		if (userPhotoUrl == null) {
			userPhotoUrl = "";
		}
		if (userName == null) {
			userName = "";
		}
		if (nickName == null) {
			nickName = "";
		}
		if (roomId == null) {
			roomId = "";
		}
		// Both database helpers are created up front and shared by the command 20 branch and the
		// role and status branch.
		UserInfo uinfo = new UserInfo(context);
		UserRole userRole = new UserRole(context);

		// 需要将用户保存，并且保存用户的角色
		if (!TextUtils.isEmpty(cmd) && cmd.equals("20")) {
			// Command 20 adds a user: the record goes into the in-memory conversation when the
			// message's room is the current room, then into the users and role tables.
			Users u = new Users();
			u.setUserId(targetUserId);
			u.setUserName(userName);
			u.setNickName(nickName);
			u.setUserPhoto_url(userPhotoUrl);
			u.setUserRole(targetUserRole);
			u.setUserStates(targetUserStatus);
			URole uRole = new URole();
			// The room id is only recorded on the role when the message is addressed to type 2;
			// for other types the role is saved without a room.
			if (m.getToType()==2) {
				uRole.setRoomId(roomId);	
			}
			uRole.setUserId(targetUserId);
			uRole.setUserRole(targetUserRole);
			uRole.setUserStates(targetUserStatus);
			// 先保存，保存失败就更新
			try {
				if (MyApplication.getInstance().getRoomId().equals(roomId)) {
					ChatManager.getEConversation().addUser(u);
				}
				// A negative result from saveUsers falls back to updateUsers keyed by user id,
				// writing the same fields.
				if (uinfo.saveUsers(u) < 0) {
					ContentValues content = new ContentValues();
					content.put("user_id", targetUserId);
					content.put("user_name", userName);
					content.put("nick_name", nickName);
					content.put("user_role", targetUserRole);
					content.put("user_photo_url", userPhotoUrl);
					content.put("user_state", targetUserStatus);
					uinfo.updateUsers(targetUserId, content);
				}
				// A negative result from saveURole falls back to updateURole keyed by user id and
				// room id, with room_id included only for type 2.
				if (userRole.saveURole(uRole) < 0) {
					ContentValues contentUserRole = new ContentValues();
					if (m.getToType()==2) {
						contentUserRole.put("room_id", roomId);
					}
					contentUserRole.put("user_id", targetUserId);
					contentUserRole.put("user_role", targetUserRole);
					contentUserRole
							.put("user_state", targetUserStatus);

					userRole.updateURole(targetUserId,
							roomId, contentUserRole);
				}
			} catch (Exception e) {
				// Any failure in the save or update steps is logged with a fixed message and
				// swallowed, so the role and status branch below still runs.
				Log.d("Des_Chat", "\u6570\u636e\u5e93\u5f02\u5e38");
			}

		}

		// Role and status changes: the logged-in user, the current room's copy of the user and the
		// role table are each updated, but only with the fields that are non-empty.
		if (cmd.matches("[4|5|6|7]") | cmd.equals("10") | cmd.equals("11")) {
			// 角色 状态 更新了
			// 首先更改用户信息对象的数据
			// 内存中的

			if (targetUserId.equals(MyApplication.getInstance().getUser()
					.getUserId())) {
				// An empty role or status in the message leaves the existing value untouched.
				if (!targetUserRole.isEmpty()) {
					MyApplication.getInstance().getUser()
							.setUserRole(targetUserRole);
				}
				if (!targetUserStatus.isEmpty()) {
					MyApplication.getInstance().getUser()
							.setUserStates(targetUserStatus);
				}

			}
			// 当前所在房间有没有该用户。需要更改内存中的用户
			// 再更新数据库
			ContentValues content = new ContentValues();
			// Only non-empty fields are added; for example role empty and status "3" gives user_id
			// and user_state only, so the stored role is kept.
			content.put("user_id", targetUserId);
			Users users = null;
			// The in-memory user is looked up only when the message's room is the room currently
			// open; otherwise users stays null and only the database is updated.
			if (MyApplication.getInstance().getRoomId().equals(roomId)) {

				users = ChatManager.getEConversation().getUsers(targetUserId);
			}
			if (!targetUserRole.isEmpty()) {
				if (users != null) {
					users.setUserRole(targetUserRole);
				}
				content.put("user_role", targetUserRole);
			}
			if (!targetUserStatus.isEmpty()) {
				if (users != null) {
					users.setUserStates(targetUserStatus);
				}
				content.put("user_state", targetUserStatus);
			}

			if (!targetUserId.isEmpty()) {
				try {
					if (m.getToType()==2) {
						content.put("room_id", roomId);
					}
					// With an empty room id nothing is written and a fixed message is logged,
					// since updateURole is keyed by user id and room id.
					if (!roomId.isEmpty()) {
						(userRole).updateURole(targetUserId,
								roomId, content);
						// 更新房间内的用户
						if (users != null) {
							// The modified user object is passed back to the conversation after
							// the table update.
							ChatManager.getEConversation().addUser(users);
						}
					} else {
						Log.d("Des_Chat", "\u66f4\u65b0\u7528\u6237\u72b6\u6001\uff0c\u4f46\u662f\u7ed9\u7684roomId\u4e3a\u7a7a");

					}

				} catch (Exception e) {
					Log.d("Des_Chat", "\u6570\u636e\u5e93\u5f02\u5e38");
				}
			}
		}

	}

	/**
	 * 同步的历史消息 解析成消息对象
	 * 
	 * @param listSyncMessages
	 * @param dataItemArray
	 * @return
	 */
	public static List<EMsg> getMsgByJson(List<EMsg> listSyncMessages,
			DataItemArray dataItemArray) {
		List<EMsg> syncMessages = new ArrayList<EMsg>();
		for (int i = 0; i < dataItemArray.size(); i++) {
			DataItem item = dataItemArray.getItem(i);			
			// A type 9 item is skipped when both text and param are null or empty; other items go
			// to structMsgByJson.
			if (item.getString("msgType").equals("9")) {
				// 类型9的消息没有text也没有param时跳过
				if (item.getString("text") == null
						|| item.getString("text").equals("")){
					if (item.getString("param") == null || item.getString("param").equals("")) {
						continue;
					}
				}
			}
			// Items for which structMsgByJson returns null are left out of the result.
			if (structMsgByJson(item) != null) {
				syncMessages.add(structMsgByJson(item));
			}

		}
		return syncMessages;
	}

	/**
	 * 解析消息
	 * 
	 * @param item
	 * @return
	 */
	public static EMsg structMsgByJson(DataItem item) {
		EMsg m;
		try {
			m = new EMsg();
			m.setFromId(item.getString("fromId"));
			m.setToId(item.getString("toId"));
			m.setMsgType(item.getString("msgType"));
			m.setUuid(item.getString("uuid"));
			// With no text, the text comes from targetUserMessage inside the param JSON; a type 9
			// message whose targetUserId is not the logged-in user returns null so it is dropped.
			if (item.getString("text") == null
					|| item.getString("text").equals("")) {
				if (item.getString("param") != null
						&& !item.getString("param").equals("")) {
					JSONObject object = NBSJSONObjectInstrumentation.init(item.getString("param"));
					if (object.optString("targetUserMessage") != null) {
						m.setText(object.optString("targetUserMessage"));
						if (!MyApplication.getInstance().getUser().getUserId()
								.equals(object.optString("targetUserId"))) {
							if (item.getString("msgType").equals("9")) {
								return null;					
							}
						}
					}

				}
			} else {
				m.setText(item.getString("text"));
			}
			// These fields are copied whichever branch ran above, so param is kept even when its
			// message was used as the text.
			m.setUrl(item.getString("url"));
			m.setTitle(item.getString("title"));
			m.setTarget(item.getString("target"));
			m.setSendTime(item.getLong("sendTime"));
			m.setParam(item.getString("param"));
			m.setExtra(item.getString("extra"));
			m.setDuration(item.getInt("duration"));
			// Direction is SEND when the sender is the logged-in user and RECEIVE otherwise.
			if (item.getString("fromId").equals(
					MyApplication.getInstance().getUser().getUserId())) {
				m.direct = EMsg.Direct.SEND;
			} else {
				m.direct = EMsg.Direct.RECEIVE;
			}

			FileMessageBody body = null;
			// Type 1 gets an image body and type 2 a voice body built from the duration, both
			// pointing at the message url; any other type adds a null body.
			if (m.getMsgType().equals("1")) {
				// 图片消息
				body = new com.pellavex.IM.model.ImageMessageBody();
				body.setRemoteUrl(m.getUrl());
			} else if (m.getMsgType().equals("2")) {
				// 语音消息
				int intValue = m.getDuration();
				body = new com.pellavex.IM.model.VoiceMessageBody(intValue);	
				body.setRemoteUrl(m.getUrl());						
			}
			m.addBody(body);
			return m;
		} catch (JSONException e) {
			// Parse or lookup failures are logged and return null, which getMsgByJson treats as an
			// item to skip.
			MyLog.e(MyLog.getFullMsg(e));
			return null;
		} catch (Exception e) {
			MyLog.e(MyLog.getFullMsg(e));
			return null;
		}
	}
	
	/**
	 * Returns true when a type 9 message has no text to show. When targetUserMessage is set and
	 * targetUserId is the logged-in user, that message first becomes the text, so such a message
	 * returns false.
	 */
	public static boolean isExitMsgText(EMsg m){
		if (!TextUtils.isEmpty(m.paramData.get("targetUserMessage"))) {
			if (MyApplication.getInstance().getUser().getUserId()
					.equals(m.paramData.get("targetUserId"))) {
				if (!TextUtils.isEmpty(m.paramData.get("targetUserMessage"))) {
					m.setText(m.paramData.get("targetUserMessage"));
				}
			}
		}
		//如果text为空,msgtype 为9的才可以过滤
		if (TextUtils.isEmpty(m.getText())
				&& m.getMsgType().equals("9")) {
			return true;
		}else {
			return false;
		}
				
	}
}
