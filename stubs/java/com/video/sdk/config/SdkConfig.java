// Stand-in for the video SDK's configuration (not served by any registry): logging is off.
package com.video.sdk.config;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLogEnabled() {
        return false;
    }
}
