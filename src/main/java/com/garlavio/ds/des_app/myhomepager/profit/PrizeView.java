/*
 * Callbacks a presenter uses to update the reward screen with addresses or a successful submit.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.p2p.addressmanage.bean.AddressBean;

public interface PrizeView {
    void submitSuccessful();
    void initAddress(AddressBean beans);
}
