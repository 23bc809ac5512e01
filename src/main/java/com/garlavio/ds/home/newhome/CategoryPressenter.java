/*
 * Presenter contract for the home category screens. CategoryHomeFragment calls only getDopLin,
 * passing a slot name and key.
 */
package com.garlavio.ds.home.newhome;

public interface CategoryPressenter {
    void getDopLin(String ad_toppingtab,String key);

    void getHeadLines();

    void getHot(int refresh);

    void getCurrentPrice(String s);

    void search(int refresh, String keyWord);

    void getSecondKill();

    void searchBrand(String s, String value);

    void getSystemTime(long time);
}
