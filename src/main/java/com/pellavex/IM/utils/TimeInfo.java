/*
 * Plain holder for a start and an end timestamp as longs; both stay 0 until set, and nothing here
 * checks their order or computes a span.
 */
package com.pellavex.IM.utils;

/**
 * 开始时间与结束时间计算
 */

public class TimeInfo {

    // 开始时间
    private long startTime;

    // 结束时间
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
