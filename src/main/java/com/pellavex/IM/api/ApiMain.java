/*
 * Wraps the chat server's HTTP endpoints as static methods, one per action. Each request method
 * puts its arguments into a DataItem and serializes it to JSON bytes. It then hands an endpoint
 * path to send, which builds the full URL with buildFullURL and passes both to DataOpt.send.
 * Uploads use the same URL builder but go through UploadFile. Downloads pass their name straight
 * to HttpClient, with no base URL and no token added.
 */
package com.pellavex.IM.api;

import com.pellavex.IM.http.DataOpt;
import com.pellavex.IM.http.HttpClient;
import com.pellavex.IM.http.UploadFile;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.ui.MyApplication;

import java.io.File;

public class ApiMain {

	/**
	 * The full target becomes URL + "chat-frontier-web/upload/uploadFile.do?&ut=" + the current
	 * token.
	 */
	public static String upload(String filename) {
		return upload(UrlParams.ProductSteel+"upload/uploadFile", filename);
	}

	/**
	 * Unlike the request methods, the name reaches HttpClient unchanged, with no base URL, suffix
	 * or token added.
	 */
	public static String download(String filename, File pDirFile) {
		return HttpClient.download(filename, pDirFile);
	}

	public static String downloadCallBack(String filename, File pDirFile, String titleDis,
			HttpClient.CallBack callBack) {
		return HttpClient.downloadCallBack(filename, pDirFile, titleDis, callBack);
	}

	/**
	 * This always asks for page 1 with a page size of 20, so later pages cannot be fetched through
	 * this method.
	 */
	public static DataResult listJoinApplication(int chatroomId) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		paramItem.setInt("pageNo", 1);
		paramItem.setInt("pageSize", 20);
		return send(UrlParams.ProductSteel+"chatroomUser/listJoinApplication", paramItem.toJsonBytes());
	}

	public static DataResult verifyJoin(int chatroomId, int userId, int pass) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		paramItem.setInt("userId", userId);
		paramItem.setInt("pass", pass);
		return send(UrlParams.ProductSteel+"chatroomUser/verifyJoin", paramItem.toJsonBytes());
	}

	public static DataResult applyJoin(int chatroomId, String joinApplication) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		paramItem.setString("joinApplication", joinApplication);
		return send(UrlParams.ProductSteel+"chatroomUser/applyJoin", paramItem.toJsonBytes());
	}

	public static DataResult listMyChatroom(String name) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomName", name);
		return send(UrlParams.ProductSteel+"chatroomUser/listMyChatroom", paramItem.toJsonBytes());
	}

	/**
	 * The return type is declared as Object even though send returns a DataResult, so callers of
	 * this method and of the next three must cast the result.
	 */
	public static Object detail(int chatroomId) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		return send(UrlParams.ProductSteel+"chatroom/detail", paramItem.toJsonBytes());
	}

	public static Object getRelation(int chatroomId) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		return send(UrlParams.ProductSteel+"chatroomUser/getRelation", paramItem.toJsonBytes());
	}

	public static Object update(int id, String notice) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("id", id);
		paramItem.setString("notice", notice);
		return send(UrlParams.ProductSteel+"chatroom/update", paramItem.toJsonBytes());
	}

	public static Object listFiles(int chatroomId) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		// isAppInvisible is sent as 0 on every call.
		paramItem.setInt("isAppInvisible", 0);
		return send(UrlParams.ProductSteel+"chatroomTimeline/listFiles", paramItem.toJsonBytes());
	}

	/**
	 * This is the common path for every JSON request: apiName is a relative path such as
	 * "chat-frontier-web/chatroom/detail", and the base URL, the ".do?" suffix and the token are
	 * added here.
	 */
	private static DataResult send(String apiName, byte[] paramBytes) {
		return DataOpt.send(buildFullURL(apiName), paramBytes);
	}

	public static DataResult listNoticeByPage(String pageNo) {
		DataItem paramItem = new DataItem();
		paramItem.setString("pageNo", pageNo);
		return send(UrlParams.ProductSteel+"chatroomTimeline/listNoticeByPage", paramItem.toJsonBytes());
	}

	public static DataResult listJoinedUser(String chatroomId, String userName) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomId", chatroomId);
		paramItem.setString("userName", userName);
		return send(UrlParams.ProductSteel+"chatroomUser/listJoinedUser", paramItem.toJsonBytes());
	}

	/**
	 * All filters and paging values are sent as strings, with requestType fixed at "2" and
	 * pageSize fixed at "20".
	 */
	public static DataResult list(String key, String l1, String l2, String pageNum) {
		DataItem paramItem = new DataItem();
		paramItem.setString("name", key);
		paramItem.setString("categoryL1Id", l1);
		paramItem.setString("categoryL2Id", l2);
		paramItem.setString("requestType", "2");
		paramItem.setString("pageNo", pageNum);
		paramItem.setString("pageSize", "20");
		return send(UrlParams.ProductSteel+"chatroom/list", paramItem.toJsonBytes());
	}

	public static DataResult delSpecialGuest(String chatroomId, String userId) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomId", chatroomId);
		paramItem.setString("userId", userId);
		return send(UrlParams.ProductSteel+"chatroomUser/delSpecialGuest", paramItem.toJsonBytes());
	}

	public static DataResult silentUser(String chatroomId, String userId, String silentHours) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomId", chatroomId);
		paramItem.setString("userId", userId);
		paramItem.setString("silentHours", silentHours);
		return send(UrlParams.ProductSteel+"chatroomUser/silentUser", paramItem.toJsonBytes());
	}

	public static DataResult cancelSilentUser(String chatroomId, String userId) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomId", chatroomId);
		paramItem.setString("userId", userId);
		return send(UrlParams.ProductSteel+"chatroomUser/cancelSilentUser", paramItem.toJsonBytes());
	}

	/**
	 * isBlack is sent as an int alongside the user removal, while chatroomId and userId are sent
	 * as strings.
	 */
	public static DataResult moveOut(String chatroomId, String userId, int isBlack) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomId", chatroomId);
		paramItem.setString("userId", userId);
		paramItem.setInt("isBlack", isBlack);
		return send(UrlParams.ProductSteel+"chatroomUser/moveOut", paramItem.toJsonBytes());
	}

	/**
	 * Endpoints that take no arguments still send the JSON form of an empty DataItem as the body.
	 */
	public static DataResult getCategoryTree() {
		return send(UrlParams.ProductSteel+"chatroom/getCategoryTree", new DataItem().toJsonBytes());
	}

	public static DataResult recommandLabel(int id) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", id);
		return send(UrlParams.ProductSteel+"chatroom/recommandLabel", paramItem.toJsonBytes());
	}

	public static DataResult updateToken() {
		return send(UrlParams.ProductSteel+"chatroomUser/updateToken", new DataItem().toJsonBytes());
	}

	/**
	 * The time window, page size and last message id are forwarded as given, so callers choose the
	 * range and the paging cursor.
	 */
	public static DataResult syncMessage(String chatroomId, Long sendTimeFrom, Long sendTimeTo, int pageSize,
			String lastMessageId) {
		DataItem paramItem = new DataItem();
		paramItem.setString("chatroomId", chatroomId);
		paramItem.setLong("sendTimeFrom", sendTimeFrom);
		paramItem.setLong("sendTimeTo", sendTimeTo);
		paramItem.setInt("pageSize", pageSize);
		paramItem.setString("lastMessageId", lastMessageId);
		return send(UrlParams.ProductSteel+"chatroomMsg/syncMessage", paramItem.toJsonBytes());
	}

	public static DataResult join(int chatroomId) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		return send(UrlParams.ProductSteel+"chatroomUser/join", paramItem.toJsonBytes());
	}

	public static DataResult quit(int chatroomId) {
		DataItem paramItem = new DataItem();
		paramItem.setInt("chatroomId", chatroomId);
		return send(UrlParams.ProductSteel+"chatroomUser/quit", paramItem.toJsonBytes());
	}

	/**
	 * Sends the local file at the datafile path to the token-bearing URL through UploadFile and
	 * returns UploadFile's string result.
	 */
	private static String upload(String apiName, String datafile) {
		return UploadFile.uploadFile(buildFullURL(apiName), datafile);
	}

	// 拼接完整的接口地址，并附带用户令牌
	private static String buildFullURL(String apiName) {
		// For example, the path "chat-frontier-web/chatroom/list" gives URL +
		// "chat-frontier-web/chatroom/list.do?&ut=" + token. The token is read again on every
		// call, so a changed token applies to the next request.
		StringBuffer sb = new StringBuffer();
		sb.append(UrlParams.URL);
		sb.append(apiName);
		sb.append(UrlParams.Do);
		sb.append("&ut=" + MyApplication.getInstance().getmUt());
		return sb.toString();
	}
}
