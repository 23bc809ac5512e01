/*
 * Response wrapper that carries the server's current time as a millisecond timestamp in data.
 */
package com.garlavio.p2p.data;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 服务器时间。
 */
public class SystemTimeBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        /** 毫秒 */
        public long timestamp;
    }
}
