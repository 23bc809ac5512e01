package com.garlavio.p2p.views.selectaddress;

/**
 * Receives the three levels chosen in SeclectAddressPopupWindow.
 */
public interface selectAddressListener {
    void getAddress(RequestAddressBean.Data province, RequestAddressBean.Data city, RequestAddressBean.Data area);
}
