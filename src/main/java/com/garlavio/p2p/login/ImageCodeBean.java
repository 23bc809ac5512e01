package com.garlavio.p2p.login;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 图形验证码：data 为 Base64 编码的图片。
 */
public class ImageCodeBean extends BaseRequestBean {
    public String data;
}
