/*
 * View contract a category presenter drives with ad navigation data, banners, product lists, brand
 * data, server time and prices. CategoryHomeFragment acts on backData, loadError and context. Its
 * other implementations are empty, so those calls have no effect there.
 */
package com.garlavio.ds.home.newhome;

import android.content.Context;

import com.garlavio.ds.home.ResultBean;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;

import java.util.List;

public interface CategoryFragmentView extends BaseView {
    void initScrollBanner(HeadLinesBean headLinesBean);

    void backData(FuncBean.Data response);

    void loadError();

    void initLoveList(List<LoveBean.ProductBean> bean, int totalCount);

    /**
     * Gives the presenter a Context without tying it to a fragment or activity type.
     */
    Context context();

    void initBrand(String tag, List<ResultBean.BrandResult> brandResult, List<LoveBean.ProductBean> bean);

    void initSystemTime(long response);

    void getCurrentPrice(PriceStockListBean bean);
}
