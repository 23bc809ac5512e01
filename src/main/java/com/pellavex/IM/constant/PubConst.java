/*
 * Holds shared constants: SHOW_LOG gates ChatService's verbose logging, and HOST, which is
 * non-final and can be reassigned, is the broker URI that ChatService reads when it builds its
 * MQTT client in onCreate.
 */
package com.pellavex.IM.constant;

public final class PubConst
{
	public static final String TAG = "Tenant_Chat";
	public static final boolean SHOW_LOG = true;
	public static final String URL_Avatar = "http://203.0.113.10/fanxin3/upload/";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static String HOST = "tcp://172.16.1.12:1883";
	public static String SORT = "sort";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

	public final class Intent_Key
	{
		public static final String ROOM_ID = "room_ID";
		public static final String ROOM_NAME = "room_Name";
		public static final String ROOM_STATUS = "room_status";
	}

}
