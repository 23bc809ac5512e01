/*
 * Payment method list response: data wraps payGatewayList, one PayType per method with its gateway
 * id, name, logo, jump URL and config id. Both PayType and Data are inner classes, so each
 * instance needs an enclosing PayTypeListBean.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class PayTypeListBean extends BaseRequestBean {
    public class PayType {
        //支付类型id
        public int paymentGateway;
        //支付类型名称
        public String paymentThirdparty;
        //支付LOGO地址
        public String paymentLogoUrl;
        //支付链接地址
        public String payJumpUrl;
        //配置id
        public String paymentConfigId;

        //自定义  是否被选中
        public boolean isChoose;
    }
    public class Data{
        public List<PayType> payGatewayList;
    }
    public Data data;
}
