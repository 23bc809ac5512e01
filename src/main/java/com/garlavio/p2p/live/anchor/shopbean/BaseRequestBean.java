package com.garlavio.p2p.live.anchor.shopbean;

/**
 * 接口返回的公共部分（code、message），与 com.garlavio.p2p.base.BaseRequestBean 相同。
 */
public class BaseRequestBean extends com.garlavio.p2p.base.BaseRequestBean {
}
