/*
 * Pairs an image URL with a product id. Being Serializable, an instance can be put into Intent
 * extras or a Bundle.
 */
package com.garlavio.p2p.live.anchor.shopbean;

import java.io.Serializable;

/**
 * 主播选中推荐的一个商品：图片地址和商品 id。
 */
public class SelectedProduct implements Serializable {

    public String url;
    public String mpId;

    public SelectedProduct(String url, String mpId) {
        this.url = url;
        this.mpId = mpId;
    }
}
