/*
 * Holds a fan ranking reply: status fields plus a list of entries, each with a fan's ids,
 * nickname, avatar URL, sex and point total, which VideoliveAdapter draws.
 */
package com.garlavio.p2p.live.audience.live.fans2.thisVideolive;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * Description :本场 粉丝榜
 */
public class VideoliveBean extends BaseRequestBean {

    public List<Data> data;
    public String desc;
    public int status;
    public boolean success;

    public static class Data {
        public String vlId;
        public String anchorUserId;
        public String headPicUrl;
        public String nickname;
        public int companyId;
        public String fanUserId;
        public int sex;
        public int point;
        public String id;
        public int status;
    }
}
