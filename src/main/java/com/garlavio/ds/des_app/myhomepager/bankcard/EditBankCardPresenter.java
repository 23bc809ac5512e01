/*
 * Lists the five calls the add or edit card screen can make: add a card, update a card, load one
 * card, request a verification code and load the bank choices.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

/**
 * Requests behind the add / edit bank card screen; results come back through EditBankCardView.
 */
public interface EditBankCardPresenter {

    void addBankCard(String cardNo, String bankId, String branchBankName, String branchBankProvinceCode, String branchBankCityCode,
                     String branchBankRegionCode, String cardholderName, String idCard);

    /**
     * updateBankCard adds bankCardId and captchas to the fields that addBankCard takes. captchas
     * sits before idCard, so callers that pass arguments by position must keep that order.
     */
    void updateBankCard(String bankCardId, String cardNo, String bankId, String branchBankName, String branchBankProvinceCode, String branchBankCityCode,
                        String branchBankRegionCode, String cardholderName, String captchas, String idCard);

    void getBankCardInfo(String bankCardId);

    void getVerifyCode(String mobile);

    void getBankList();
}
