/*
 * Reports connectivity as one of four int codes to a single listener. dealWithNetState registers a
 * receiver for the system connectivity broadcast, reports the current state at once, and then
 * reports again on each broadcast, reading the state fresh every time in currentState. Only one
 * receiver is held at a time, and unregisterNetWork should be called once updates are no longer
 * wanted.
 */
package com.garlavio.p2p.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化：注册后立即回报一次当前状态，之后每次变化都回报
 */
public class NetWorkOpration {

    /** 无网络 */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private final Context context;
    private BroadcastReceiver receiver;

    public interface getNetInfoListener {
        void getNetInfo(int state);
    }

    public NetWorkOpration(Context context) {
        // The application context is kept so the registration is not bound to the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    public void dealWithNetState(final getNetInfoListener listener) {
        // Dropping any earlier receiver first keeps at most one registered, so a previous listener
        // stops getting updates.
        unregisterNetWork();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.getNetInfo(currentState());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        listener.getNetInfo(currentState());
    }

    public void unregisterNetWork() {
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; catching it makes repeated calls harmless.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // 已经注销过
            }
            receiver = null;
        }
    }

    private int currentState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing active network, or one not yet connected, both count as NET_NONE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        // Any other connected type, such as ethernet, falls here.
        return NET_OTHER;
    }
}
