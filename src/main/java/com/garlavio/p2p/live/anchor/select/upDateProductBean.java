package com.garlavio.p2p.live.anchor.select;

/**
 * 更新直播间推荐商品的返回，code 为 "0" 表示成功。
 */
public class upDateProductBean {
    public String code;
}
