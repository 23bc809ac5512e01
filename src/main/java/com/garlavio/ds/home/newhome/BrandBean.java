/*
 * Request bean that carries an ad source fixed at construction, along with a product list and a
 * brand result that are filled in later through setters. adSource has a getter and no setter, so
 * it keeps the value passed to the constructor. The fields are package-private, so classes in this
 * package can also read or change them directly.
 */
package com.garlavio.ds.home.newhome;

import com.garlavio.ds.home.ResultBean;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;

import java.util.List;

public class BrandBean extends BaseRequestBean {
    FuncBean.Data.AdSource adSource;
    List<LoveBean.ProductBean> product;

    public FuncBean.Data.AdSource getAdSource() {
        return adSource;
    }

    public BrandBean (FuncBean.Data.AdSource adSource){
        this.adSource=adSource;
    }
    /**
     * Declared between methods but an ordinary field. It is null until setBrandResult is called.
     */
    ResultBean.BrandResult brandResult;

    public List<LoveBean.ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<LoveBean.ProductBean> product) {
        this.product = product;
    }

    public ResultBean.BrandResult getBrandResult() {
        return brandResult;
    }

    public void setBrandResult(ResultBean.BrandResult brandResult) {
        this.brandResult = brandResult;
    }
}
