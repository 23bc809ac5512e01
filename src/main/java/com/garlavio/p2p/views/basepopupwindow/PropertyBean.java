package com.garlavio.p2p.views.basepopupwindow;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * Product-spec response handed to the spec window (PropertyWindow) by the product and cart
 * screens.
 */
public class PropertyBean extends BaseRequestBean {
}
