/*
 * Contract for fetching an order's online payment details and the payment list.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

public interface PayOnlinePresenter {
    void getPayInfoByNum(String orderNum, String payGateway, String amount, String paymentConfigId, String paymentThirdparty);

    void getPayList(int i);
}
