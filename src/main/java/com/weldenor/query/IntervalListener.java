package com.weldenor.query;

/**
 * 间隔查询的结果
 */
public interface IntervalListener {

    void onInterval(int errcode, int interval);

    void onError(int code, String msg);
}
