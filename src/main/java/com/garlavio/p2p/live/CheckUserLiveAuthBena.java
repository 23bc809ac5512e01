/*
 * Response wrapper for the start-broadcast permission check; getData returns the field as it is,
 * so callers must null-check it before reading isAuthed.
 */
package com.garlavio.p2p.live;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 开播权限检查的返回：data.isAuthed 为 1 时有直播权限。
 */
public class CheckUserLiveAuthBena extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int isAuthed;

        public int getIsAuthed() {
            return isAuthed;
        }
    }
}
