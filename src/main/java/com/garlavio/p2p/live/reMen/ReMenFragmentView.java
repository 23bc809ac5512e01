/*
 * Callbacks through which the presenter gives the screen a list page, a failure, an empty result
 * or banner data.
 */
package com.garlavio.p2p.live.reMen;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.base.FuncBean;

public interface ReMenFragmentView extends BaseView {
    void setReMenData(ReMenDetailBean rmd);

    void closeRefresh();
    void hide();
    void selectNodate();
    void initLunbo(FuncBean.Data data);


}
