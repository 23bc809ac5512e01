/*
 * Holds a server response whose nested data carries a user's identity details, bank card and
 * authentication status, and sorts that status into two groups.
 */
package com.garlavio.p2p.check.myorder.bean;

import com.garlavio.p2p.base.BaseRequestBean;

public class CertificationBean extends BaseRequestBean {

    public Data data;
    public static class Data {

        /**
         * 驳回原因
         */
        public String reason;
        public String realName;
        public String mobile;
        public String bankCardNo;
        public String certificateType;
        public String certificateNo;
        public String errorCode;


        /**
         * 0审核中
         * 1待审核
         * 2实名认证
         * 3 审核失败
         * -1未实名认证
         */
        private static final int IN_REVIEW = 0;
        private static final int WAIT_ATTESTATION = 1;
        private static final int ATTESTATION = 2;
        private static final int ATTESTATION_FAILE = 3;
        private static final int UN_ATTESTATION = -1;

        /**
         * Code matched against the constants above; 2 and any unlisted value make both checks
         * below return false.
         */
        public int authStatus;
        public int authType;

        /**
         * 审核中或待审核
         */
        public boolean isInReview(){
            return  authStatus == IN_REVIEW || authStatus ==WAIT_ATTESTATION?true : false;
        }

        /**
         * 未实名认证或审核失败
         */
        public boolean needAttestation(){
            // True for -1 or 3, so a failed review counts the same as never having applied.
            return authStatus == UN_ATTESTATION ||authStatus == ATTESTATION_FAILE?true:false;
        }
    }

}
