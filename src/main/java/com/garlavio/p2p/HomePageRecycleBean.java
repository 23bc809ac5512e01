/*
 * Holds one grid entry whose four values are set only through the constructor and read through
 * getters. With no setters, an item cannot change after it is built.
 */
package com.garlavio.p2p;

/**
 * “我的”页宫格里的一项：标题、图标、跳转方式和跳转地址（路由 key 或 H5 路径）。
 */
public class HomePageRecycleBean {

    private String title;
    private int icon;
    /**
     * Tells how jumpUrl is to be read, as a route key or an H5 path.
     */
    private int jumpType;
    private String jumpUrl;

    public HomePageRecycleBean(String title, int icon, int jumpType, String jumpUrl) {
        this.title = title;
        this.icon = icon;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    /** 图标的 drawable 资源 id */
    public int getIcon() {
        return icon;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
