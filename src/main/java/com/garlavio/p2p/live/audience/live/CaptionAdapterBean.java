/*
 * Plain holder with two public fields and no methods.
 */
package com.garlavio.p2p.live.audience.live;

/**
 * 一条字幕：发言人和（HTML）内容；userName 为空时只显示内容。
 */
public class CaptionAdapterBean {
    public String userName;
    public String txt;
}
