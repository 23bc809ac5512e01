/*
 * Static helpers that gather device, network, app and time facts, each read through the shared
 * context from ToolUtil.gainContext(). Most methods are independent reads of platform services.
 * getIP and getMacAddrOrCellID branch on the string that getNetworkType returns. getSessionId
 * keeps one generated ID in ToolUtil's key-value store under the key sessionId, and
 * getConfiguration reads manifest meta-data for the current package. The class itself holds no
 * state.
 */
package com.calvatro.recordsdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

public class BasicInfoUtil {
    public static String getPackageName(){
        return  ToolUtil.gainContext().getPackageName();
    }
    /**
     * Returns the stored ID if there is one; otherwise it creates a random UUID and stores it, so
     * later calls reuse the same value for as long as the stored entry remains.
     */
    public static String getSessionId() {

        String sessionId = ToolUtil.getValueByKey("sessionId","");

        if (StringUtil.isEmpty(sessionId)) {

            TelephonyManager telephonyManager = ((TelephonyManager) ToolUtil.gainContext().getSystemService(Context.TELEPHONY_SERVICE));

            Log.d("tags_","sessionId="+sessionId);
            if (StringUtil.isEmpty(sessionId)) {
                sessionId = UUID.randomUUID().toString();

            }
            ToolUtil.putValueByKey("sessionId",sessionId);
        }

        return sessionId;
    }

    public static int getSourceType() {
        return 22;
    }
    public static int getOS() {
        return 22;
    }

    public static String getOSVersion() {

        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Height comes first, so a portrait 1080x1920 screen gives "1920*1080"; both reads use the
     * current display size, so the order of the numbers flips when the screen rotates.
     */
    public static String getScreenResolution() {
        return getScreenHeight() + "*" + getScreenWidth();
    }

    public static int getScreenWidth() {
        int SDK_INT = Build.VERSION.SDK_INT;
        WindowManager wm = (WindowManager) ToolUtil.gainContext().getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize does not exist before API 13, so older devices use the deprecated
        // getWidth instead; getScreenHeight branches the same way.
        if (SDK_INT < 13) {
            width = wm.getDefaultDisplay().getWidth();
        } else {
            Display display = wm.getDefaultDisplay();
            final Point point = new Point();

            display.getSize(point);
            width = point.x;

        }
        return width;
    }

    public static int getScreenHeight() {
        int SDK_INT = Build.VERSION.SDK_INT;
        WindowManager wm = (WindowManager) ToolUtil.gainContext().getSystemService(Context.WINDOW_SERVICE);

        int height;
        if (SDK_INT < 13) {
            height = wm.getDefaultDisplay().getHeight();
        } else {
            Display display = wm.getDefaultDisplay();
            final Point point = new Point();

            display.getSize(point);
            height = point.y;

        }
        return height;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest whole number: 301 px at density 2.0
        // gives 150.5 + 0.5 = 151.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getNetworkType() {
        String netType = null;
        NetworkInfo networkInfo;
        ConnectivityManager connManager = (ConnectivityManager) ToolUtil.gainContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connManager.getActiveNetworkInfo();
        // With no active network the result is the four-letter string "null"; an active network
        // that is neither Wi-Fi nor mobile leaves netType as a real null reference.
        if (networkInfo == null) {
            netType = "null";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = "mobile";
        }
        return netType;
    }

    public static String getNetworkOperator() {

        String networkOperator = "";
        TelephonyManager man = (TelephonyManager) ToolUtil.gainContext().getSystemService(Context.TELEPHONY_SERVICE);

        // With no SIM card the result is an empty string; otherwise it is the SIM operator code
        // from getSimOperator.
        if (man.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            Log.e("test", "无SIM卡");
        } else {
            networkOperator = man.getSimOperator();
        }

        return networkOperator;
    }

    public static String getIP() {
        String ip = "";
        // On Wi-Fi the address comes from WifiInfo; on mobile it is the first non-loopback address
        // found across all interfaces; any other network, or none, gives an empty string.
        if ("wifi".equals(BasicInfoUtil.getNetworkType())) {

            WifiManager wifiManager = (WifiManager) ToolUtil.gainContext().getSystemService(Context.WIFI_SERVICE);
            // 判断wifi是否开启
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = intToIp(ipAddress);


        } else if ("mobile".equals(BasicInfoUtil.getNetworkType())) {
            try {
                // Interfaces and their addresses are walked in enumeration order and the first
                // non-loopback match wins, which may be an IPv6 address; a SocketException ends
                // the search and the empty string is returned.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }


        }
        return ip;
    }

    private static String intToIp(int i) {

        // WifiInfo holds the first octet in the low byte, so the bytes are read from low to high:
        // 0x0100A8C0 becomes 192.168.0.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
    public static String getMacAddrOrCellID() {
        String id = "";
        // On a mobile network no cell ID is read; the result is the same address that getIP
        // returns.
        if ("wifi".equals(BasicInfoUtil.getNetworkType())) {
            WifiManager wifi = (WifiManager) ToolUtil.gainContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = wifi.getConnectionInfo();
             id = winfo.getMacAddress();
        } else if ("mobile".equals(BasicInfoUtil.getNetworkType())) {
            id = getIP();
        }
        return  id;
    }
    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public static String getAppVersion() {
        PackageManager manager;
        PackageInfo info = null;

        manager = ToolUtil.gainContext().getPackageManager();
        String appVersion = "";
        try {
            // A null versionName becomes the text "null" through String.valueOf; if the package is
            // not found, the empty string is kept.
            info = manager.getPackageInfo(ToolUtil.gainContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersion = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;


    }

    /**
     * Both time helpers read the current wall-clock time in milliseconds since the epoch;
     * getTimeStamp wraps that value in a Date.
     */
    public static Date getTimeStamp() {
        Date dt = new Date(System.currentTimeMillis());
        return dt;
    }

    /**
     * 获取当前时间戳
     */
    public static long  getTimeMs(){
        Date dt = new Date();
        Long time = dt.getTime();
        return time;
    }

    /**
     * 计算距给定时间已过去的小时数，目前始终返回 false
     */
    public static boolean isFaileTime(long time,int timeLong){
        long tcID = (getTimeMs()-time)/1000/60 / 60;
        return false;
    }
    /**
     * 判断是否有新用户
     */
    public static int isNewCustomer(boolean isNewCustomer) {
        // Maps true to 1 and false to 0.
        int newCustomer=0;
        if(isNewCustomer){
            newCustomer=1;
        }
        return newCustomer;
    }

    /**
     * 获取配置文件信息
     */
    public static String getConfiguration(Application app, String key) {

        try {
            // The lookup uses the given app's package manager but takes the package name from
            // ToolUtil's context; a null metaData bundle throws, the generic catch takes it, and
            // an empty string is returned.
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String appKey=appInfo.metaData.getString(key);
            if (StringUtil.isEmpty(appKey)){
                // When the string read is empty, a value of another type is turned into text, so
                // an integer 10 becomes "10"; a missing key makes value null and falls back to
                // getInt's default, giving "0".
                Object value = appInfo.metaData.get(key);
                appKey = value != null ? String.valueOf(value) : appInfo.metaData.getInt(key) + "";
            }
            if (StringUtil.isEmpty(appKey)){
                appKey = appInfo.metaData.getLong(key) + "";
            }
            if (StringUtil.isEmpty(appKey)){
                appKey = appInfo.metaData.getByte(key)+ "";
            }
            Log.d("Tag", " app key : " + appKey);

            return appKey;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

}
