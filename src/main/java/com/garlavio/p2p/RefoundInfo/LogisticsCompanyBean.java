/*
 * Reply listing the selectable courier companies; a row's code and name are both returned to the
 * caller when it is picked.
 */
package com.garlavio.p2p.RefoundInfo;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 可选的物流公司。
 */
public class LogisticsCompanyBean extends BaseRequestBean {

    public List<Company> data;

    public static class Company {
        public String code;
        public String name;
    }
}
