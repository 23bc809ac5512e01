// Stand-in for the live streamer SDK's device info (not served by any registry).
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {

    /** 1 when the device's hardware H.264 encoder is known to work. */
    public int encode_h264;
}
