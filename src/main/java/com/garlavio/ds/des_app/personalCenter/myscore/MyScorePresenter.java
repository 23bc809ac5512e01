/*
 * A contract for loading the point account and a paged point history filtered by type.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

public interface MyScorePresenter {
    /**
     * 获取积分账户信息
     */
    void getAccountScore();
    /**
     * 查询积分列表信息
     */
    void getScoreList(int pagesize, int pagenum, int typenum);
}
