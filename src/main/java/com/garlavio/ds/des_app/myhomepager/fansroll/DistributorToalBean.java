/*
 * Holds the distributor total from the distributor list request; FansRollActivity reads getTotal
 * to label its distributor row and decide whether to make it clickable.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import com.garlavio.p2p.base.BaseRequestBean;

public class DistributorToalBean extends BaseRequestBean {
    int total;//分销商总数

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
