/*
 * Callbacks the presenter uses to hand server replies to the bank card screen: add and update
 * results, card detail, verification code reply and bank list. The showLoading and hideLoading
 * calls come from BaseView.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import com.garlavio.ds.des_app.bean.BankCardInfoBean;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;

public interface EditBankCardView extends BaseView {
    void add(BaseRequestBean response);
    void update(BaseRequestBean response);
    void showBankCardInfo(BankCardInfoBean response);
    void showVerifyCode(IsRepeatPhoneBean response);
    void showBankList(BankListBean response);
}
