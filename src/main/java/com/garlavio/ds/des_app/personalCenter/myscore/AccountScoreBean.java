/*
 * A response bean for the point account. It holds a trace, an error message and a Data object
 * whose balance, frozen and expiring amounts are all kept as strings.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 账户积分信息
 */

public class AccountScoreBean extends BaseRequestBean {
    public String trace;
    public String errMsg;
    public Data data;

    public static class Data{
        public String amountExpiring;//即将过期的积分
        public String amountFreezed;//冻结的积分
        public String amountBalance;//账户总积分
    }
}
