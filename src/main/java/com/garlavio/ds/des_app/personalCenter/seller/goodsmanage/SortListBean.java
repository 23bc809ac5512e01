/*
 * Response bean holding a list of sort options, each with a display text, a code string and a
 * selected flag.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class SortListBean extends BaseRequestBean {

    public List<Data> data;

    public static class Data {
        public String sortTypeDesc;
        public String sortTypeCode;
        public boolean isSelected;
    }
}
