/*
 * Requests behind the withdrawal screen: the card list, the rules, the usable balance, a fee
 * preview and the withdrawal itself.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import java.math.BigDecimal;

public interface CashPresenter {
    /**获取银行卡列表*/
    void getBankCardList(int pageNo);

    /**得到提现法规*/
    void gerGegution();

    /**获取用户可用金额*/
    void getUseAbleWithdrawAmount();

    /**得到提现手续费的明细*/
    void getWithdrawFee(BigDecimal withdrawAmount);

    /**提现*/
    void applyWithdraw(String bankCardId, String withdrawAmount);
}
