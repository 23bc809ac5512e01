/*
 * Actions the reward screen asks of its presenter: submit a claim and fetch addresses.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface PrizePresenter {
    void submitReward(String activityRewardId, String addressId);
    void getAddressList();
}
