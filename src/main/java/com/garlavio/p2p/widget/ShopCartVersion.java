package com.garlavio.p2p.widget;

/**
 * 购物车页面的样式版本
 */
public class ShopCartVersion {

    /** 1.4 版样式 */
    public static final int VERSION_1_4 = 14;
}
