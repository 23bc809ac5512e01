package com.garlavio.ds.des_app.school;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 学院V
 */

public interface SchoolView {

    /**
     * 收藏成功
     * @param bean
     */
    void collectSuccess(BaseRequestBean bean);
}
