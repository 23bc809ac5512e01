/*
 * Event message carrying one int flag, which a receiver compares against the constants below, such
 * as FINISH_ACTIVITY or JUMP_TO_LOGIN.
 */
package com.garlavio.p2p.eventbus;

/**
 * @Description:事件消息
 */
public class EventMessage {
    /**
     * The default 0 matches none of the constants.
     */
    public int flag;

    public static final int REFRESH_UT= 1000;
    public static final int FINISH_ACTIVITY= 1001;//完成activity
    public static final int PAY_STATUS= 1002;
    public static final int JUMP_TO_LOGIN= 1003;//跳转登录界面
    public static final int MSG_REFRESH= 1004;//刷新消息
    public static final int REFRESH_CAMERA= 1006;//刷新摄像头
    public static final int LOAD_SCHOOL= 1005;//刷新课堂列表

}
