/*
 * Plain data holder with a rank number, two product text fields and current and old prices as
 * doubles.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;

public class RankBean extends BaseRequestBean {
    public int rank;
    public String productUrl;
    public String productName;
    public double productCost;
    public double productCostOld;
}
