/*
 * Holds a parsed certification response: the inherited base request fields, plus a nested Data
 * record with identity, document, contact and bank card details and an auth status.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

import com.garlavio.p2p.base.BaseRequestBean;

public class CertificationBean extends BaseRequestBean {

    public CertificationBean.Data data;

    public static class Data{

        public String realName;
        public int authStatus;
        public int authType;
        public String certificateType;
        public String certificateNo;
        public String mobile;
        public String bankCardNo;
        public String errorCode;
        public String reason;

    }
}
