/*
 * Mutable holder for a product badge's text and image URL, with plain getters and setters and no
 * logic.
 */
package com.garlavio.p2p;

/**
 * 商品角标：iconText 为促销类型（或 "onlyPromortion" 表示只有图标），iconUrl 为角标图片
 */
public class PromotionInfo {
    private String iconText;
    private String iconUrl;

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
