/*
 * Declares the home screen's loading calls for the hot list, rankings, flash sale, lucky list,
 * recommendations, several DopLin sections keyed by a page code, shop info, system time, headlines
 * and chat info. Every method returns void.
 */
package com.garlavio.ds.home;

public interface HomeFragmentPresenter {
    void getHot(int id);

    void getRank();

    void getSecondKill();

    void getLuckyList();

    void getRecommendList();

    /**
     * Each of the five DopLin calls takes a page code string.
     */
    void getDopLin(String mPageCode);

    void getDopLinBrand(String mPageCode);

    void getDopLinNew(String mPageCode);

    void getDopLinRecommend(String mPageCode);

    void getDopLinObligate(String mPageCode);

    void getShopInfo();

    void getSystemTime();

    void getHeadLines();

    void getChatInfo();
}
