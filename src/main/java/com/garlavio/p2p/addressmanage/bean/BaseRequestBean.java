package com.garlavio.p2p.addressmanage.bean;

/**
 * 接口返回的公共部分（code 为 "0" 表示成功，message 为提示），与 base 包的同名类相同
 */
public class BaseRequestBean extends com.garlavio.p2p.base.BaseRequestBean {
}
