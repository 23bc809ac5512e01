/*
 * Operations a screen calls to load paged order and after-sale lists and to switch endpoints.
 */
package com.garlavio.ds.des_app.aftersale;

public interface AfterSaleListpresenter {
    void canAfterSaleList(int pageNo);
    void aftersaleList(int pageNo,int queryType,String type);//type:1退款单，2退货，4换货 (我的订单页面  需要根据类型 获取对于的售后订单)
    void setUrls(String url,boolean isShopafterSale);//设置其他样式的接口
}
