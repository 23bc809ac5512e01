/*
 * Declares the callbacks through which the home screen receives loaded data, one per result type.
 * It also declares context(), which supplies a Context from the screen.
 */
package com.garlavio.ds.home;

import android.content.Context;

import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.ShopInfoBean;
import com.garlavio.p2p.data.SystemTimeBean;
import com.garlavio.p2p.views.scrollbanner.PrizeBannerBean;

public interface HomeFragmentView {
    /**
     * Each init method takes the loaded bean for one section of the home screen.
     */
    void initSearchList(ResultBean searchList);
    void initLoveList(LoveBean loveList);
    void initLuckyList(PrizeBannerBean prizeBannerBean);
    /**
     * All DopLin callbacks take the same com.garlavio.p2p.base.FuncBean type.
     */
    void initDoplinList(com.garlavio.p2p.base.FuncBean funcBean);
    void initDopLinListBrand(com.garlavio.p2p.base.FuncBean funcBean);
    void initDopLinListNew(com.garlavio.p2p.base.FuncBean funcBean);
    void initDopLinListRecommend(com.garlavio.p2p.base.FuncBean funcBean);
    void initDopLinListObligate(com.garlavio.p2p.base.FuncBean funcBean);
    void initRecommendList(ShopRecommendBean recommendBean);
    void initSecKill(SecKillBean secKillBean);
    void initShopInfo(ShopInfoBean shopInfoBean);
    void initSystemTime(SystemTimeBean systemTimeBean);
    /**
     * Returns the screen's Context.
     */
    Context context();
    /**
     * This is the scrollbanner HeadLinesBean, not com.garlavio.ds.home.HeadLinesBean, which has the
     * same simple name.
     */
    void initScrollBanner(com.garlavio.p2p.views.scrollbanner.HeadLinesBean headLinesBean);
}
