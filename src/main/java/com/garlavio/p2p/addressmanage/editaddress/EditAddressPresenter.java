/*
 * Contract for saving a new or edited shipping address from a map of form fields.
 */
package com.garlavio.p2p.addressmanage.editaddress;

import java.util.Map;

public interface EditAddressPresenter {

    /**
     * 有 id 为修改，否则新增
     */
    void saveAddress(Map<String, String> params);
}
