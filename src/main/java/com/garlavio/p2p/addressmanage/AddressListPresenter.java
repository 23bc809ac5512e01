/*
 * The address-list actions. In AddressListPresenterImpl, a successful delete or set-default
 * reloads the list.
 */
package com.garlavio.p2p.addressmanage;

public interface AddressListPresenter {

    void getAddressList();

    void deleteAddress(String id);

    void setDefault(String id);
}
