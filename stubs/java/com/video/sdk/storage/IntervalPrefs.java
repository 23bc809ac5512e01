// Stand-in for the video SDK's interval storage (not served by any registry): keeps the last
// interval and query time in memory.
package com.video.sdk.storage;

public class IntervalPrefs {

    private static volatile int interval;
    private static volatile long queryTime;

    public static void saveInterval(int value) {
        interval = value;
    }

    public static void saveQueryTime(long time) {
        queryTime = time;
    }
}
