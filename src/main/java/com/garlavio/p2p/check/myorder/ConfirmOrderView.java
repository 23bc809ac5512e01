/*
 * Callback contract for the checkout screen: one method receives the loaded checkout data, the
 * other receives the order-submit result.
 */
package com.garlavio.p2p.check.myorder;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.check.myorder.bean.ConfirmOrderBean;
import com.garlavio.p2p.check.myorder.bean.SubmitOrderBean;

public interface ConfirmOrderView extends BaseView {

    void result(ConfirmOrderBean body);

    void submitResult(SubmitOrderBean submitOrderBean);
}
