/*
 * Holds a response made of a success flag, status, description and one user record in Data. Data
 * pairs the user's id and nickname with a chat account username and password, plus bookkeeping
 * fields such as creation time and a deletion flag. Many fields are typed Object and carry no
 * concrete type here.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

public class EnterChatroomBean extends BaseRequestBean {

    public boolean success;
    public int status;
    public String desc;
    public Data data;


    public static class Data {

        public long id;
        public int companyId;
        public String userId;
        public String nickname;
        public String easemobUsername;
        public String easemobPassword;
        public long createTime;
        public Object updateTime;
        public Object sessionId;
        public Object areaId;
        public Object provinceId;
        public Object paltfromId;
        public Object systemId;
        public Object createUserid;
        public Object updateUserid;
        public Object versionNo;
        public int isDeleted;
        public Object serverIp;
        public Object isAvailable;
        public Object forceInit;

    }
}
