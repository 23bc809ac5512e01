/*
 * Callback that receives a loaded PayWayBean through paywaylist.
 */
package com.garlavio.p2p.check.myorder;

import com.garlavio.p2p.check.myorder.bean.PayWayBean;

public interface PayWayView {

    void paywaylist(PayWayBean payWayBean);
}
