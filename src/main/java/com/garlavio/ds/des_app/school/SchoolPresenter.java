package com.garlavio.ds.des_app.school;

/**
 * 学院Presenter层
 */

public interface SchoolPresenter {

    /**
     * 获取分享参数
     * @param memberId
     */
    void getShareInfo(String memberId);

    /**
     * 收藏
     * @param arcId
     */
    void collect(String arcId);
}
