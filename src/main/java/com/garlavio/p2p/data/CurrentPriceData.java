package com.garlavio.p2p.data;

/**
 * 实时价格查询的参数：商品 id 列表。
 */
public class CurrentPriceData {
    public String[] mpIds;
}
