package com.garlavio.p2p.base;

/**
 * 接口返回的公共部分：code 为 "0" 表示成功，message 为提示信息。
 */
public class BaseRequestBean {
    public String code;
    public String message;
}
