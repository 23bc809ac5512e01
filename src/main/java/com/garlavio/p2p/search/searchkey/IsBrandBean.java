/*
 * Response model saying whether a search word names a brand, along with that brand's id and page
 * URL.
 */
package com.garlavio.p2p.search.searchkey;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 描述：搜索词是否为品牌，品牌页面链接
 * 类名：IsBrandBean
 */
public class IsBrandBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int isBrand;
        public long brandId;
        public String brandPageUrl;
    }
}
