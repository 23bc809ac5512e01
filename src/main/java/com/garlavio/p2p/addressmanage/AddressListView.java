/*
 * Receives the whole address reply from AddressListPresenterImpl after a code "0" load; the
 * loading calls come from BaseView.
 */
package com.garlavio.p2p.addressmanage;

import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.base.BaseView;

public interface AddressListView extends BaseView {

    void refreshAddresList(AddressBean list);
}
