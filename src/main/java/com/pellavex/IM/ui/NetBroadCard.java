/*
 * Handles connectivity-change broadcasts by reading the Wi-Fi and mobile NetworkInfo and saving a
 * connected flag through UtiSP.saveNet. The update field records that true was saved, so true is
 * saved on the first connection. False is saved only once both networks are down, which clears
 * update again.
 */
package com.pellavex.IM.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellavex.IM.utils.MyLog;
import com.pellavex.IM.utils.UtiSP;

public class NetBroadCard extends BroadcastReceiver {
	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private static final String TAG = NetBroadCard.class.getSimpleName();
	NetworkInfo wifiState = null;
	NetworkInfo mobileState = null;
	private boolean update = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
		if (ACTION.equals(intent.getAction())) {
			try {
				// 获取手机的连接服务管理器，这里是连接管理器类
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (cm != null) {
					wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					mobileState = cm
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					// A failure here is caught and logged below, and nothing is saved.
					// A null NetworkInfo is treated as not connected.
					if (!update && ((wifiState != null && wifiState.isConnected())
							|| (mobileState != null && mobileState.isConnected()))) {
						update = true;
						// True is saved only when exactly one network reports CONNECTED. If both
						// do, nothing is saved for this event, although update is already set.
						if ((wifiState == null || NetworkInfo.State.CONNECTED != wifiState
										.getState())
								&& mobileState != null
								&& NetworkInfo.State.CONNECTED == mobileState
										.getState()) {
							UtiSP.saveNet(true,context);
						} else if (wifiState != null
								&& NetworkInfo.State.CONNECTED == wifiState
										.getState()
								&& (mobileState == null || NetworkInfo.State.CONNECTED != mobileState
										.getState())) {
							UtiSP.saveNet(true,context);
						}
					} else if ((wifiState == null || !wifiState.isConnected())
							&& (mobileState == null || !mobileState.isConnected()) ) {

						if ((wifiState == null || NetworkInfo.State.CONNECTED != wifiState
										.getState())
								&& (mobileState == null || NetworkInfo.State.CONNECTED != mobileState
										.getState())) {
							// When Wi-Fi comes up, true is saved and update is set, and later
							// events while connected save nothing. When both networks drop, false
							// is saved, and the next connection saves true again.
							update = false;
							UtiSP.saveNet(false,context);
						}
					}
				}
			} catch (Exception ex) {
                MyLog.e(MyLog.getFullMsg(ex));
			}
		}
	}
}
