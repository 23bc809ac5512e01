/*
 * View callbacks for the address editor: loading plus a save-success signal.
 */
package com.garlavio.p2p.addressmanage.editaddress;

import com.garlavio.p2p.base.BaseView;

public interface EditAddressView extends BaseView {

    void saveSuccess();
}
