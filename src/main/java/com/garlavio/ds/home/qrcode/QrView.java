/*
 * Callbacks a QR page implements to receive shop and share results, plus its Context.
 */
package com.garlavio.ds.home.qrcode;

import android.content.Context;

import com.garlavio.p2p.base.ShopInfoBean;

public interface QrView {

    void initShopInfo(ShopInfoBean shopInfoBean);

    void initShareInfo(ShareInfoBean shareInfoBean);

    Context context();
}
