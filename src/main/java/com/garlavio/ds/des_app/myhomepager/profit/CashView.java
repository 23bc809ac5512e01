/*
 * Declares the callbacks a withdrawal screen receives: the bank card list, the withdrawable
 * amount, a list of strings through setReguition, the result of a withdrawal request and the
 * withdrawal fee. It extends BaseView, so implementers also take on that contract.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.bean.UserAbleWithDrawAmountBean;
import com.garlavio.ds.des_app.bean.WithDrawFeeBean;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.BaseView;

import java.util.List;

public interface CashView extends BaseView {
    void showBankCardList(BankCardListBean response);

    void useableWidthDrawAmount(UserAbleWithDrawAmountBean response);

    void setReguition(List<String> mDatas);

    void applywithdraw(BaseRequestBean response);

    void showWithdrawFee(WithDrawFeeBean withDrawFeeBean);
}
