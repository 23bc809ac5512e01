/*
 * Saves and reads one boolean network flag under the key "network" in the private preferences file
 * "workstate". getNet treats a missing value or any failure as true, and both methods swallow
 * every exception, so callers never see errors.
 */
package com.pellavex.IM.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreference简单配置模块
 */

public class UtiSP {

	/**
	 * 保存网络状态标记
	 */
	public static void saveNet(boolean net,Context context){
		SharedPreferences sp = null;
		try {
			sp=context.getSharedPreferences("workstate", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			try {
				editor.putBoolean("network",net);
			} catch (Exception e) {
			}finally{
				// commit runs in finally, so the edit is written synchronously even if putBoolean
				// throws.
				editor.commit();
			}
		} catch (Exception e) {
		}
	}
	public static boolean getNet(Context context){
		SharedPreferences sp = null;
		boolean net=true;
		try {
			sp=context.getSharedPreferences("workstate", Context.MODE_PRIVATE);
			net=sp.getBoolean("network", true);
		} catch (Exception e) {}
		return net;
	}

}
