// Stand-in for the live streamer SDK's device-info lookup (not served by any registry): there
// is no device table, so no device info is known (getDeviceInfo answers null).
package com.ksyun.media.streamer.util.device;

import android.content.Context;

public class DeviceInfoTools {

    private static final DeviceInfoTools INSTANCE = new DeviceInfoTools();

    public static DeviceInfoTools getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public DeviceInfo getDeviceInfo() {
        return null;
    }
}
