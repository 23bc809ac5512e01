/*
 * Issues the home screen's network requests for the CategoryFragmentView held in mView, and hands
 * the parsed results back through that view's callbacks. Each public method builds a parameter map
 * and calls OkHttpManager.getAsyn with an endpoint constant, a tag string and a typed
 * ResultCallback, whose onResponse forwards results that pass its checks to the view.
 * getSecondKill chains into getSystemTime: the first flash-sale entry's end time is carried along,
 * and the view receives that end time minus the server timestamp. getDopLin and getCurrentPrice
 * send a JSON object as one "data" parameter with its brackets and braces percent-encoded.
 */
package com.garlavio.ds.home.newhome;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garlavio.ds.home.ResultBean;
import com.garlavio.ds.home.SecKillBean;
import com.garlavio.ds.home.qrcode.RequestData;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.CurrentPriceData;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.data.SystemTimeBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;

import java.security.AccessController;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CategoryPressenterImpr implements CategoryPressenter {
    /**
     * Receives every result produced here; set by the constructor, and several methods also read
     * its context() to build the request tag.
     */
    CategoryFragmentView mView;

    public CategoryPressenterImpr(CategoryFragmentView mView) {

        this.mView = mView;
    }

    @Override
    public void getDopLin(String adCode, String PageCode) {
        Map<String, String> params = new HashMap<>();
        RequestData mRequestData = new RequestData();
        mRequestData.adCode = adCode;
        mRequestData.setPageCode(PageCode);

        Gson gson = new Gson();
        // Gson output is escaped by hand: only [ ] { } become %5b %5d %7b %7d, and quotes, colons
        // and commas stay as they are, e.g. {"a":[1]} is sent as %7b"a":%5b1%5d%7d.
        String si = gson.toJson(mRequestData, RequestData.class);
        si = si.replaceAll("\\[", "%5b");
        si = si.replaceAll("\\]", "%5d");
        si = si.replaceAll("\\{", "%7b");
        si = si.replaceAll("\\}", "%7d");
        params.put("data", si);


        // The tag here is the class name of AccessController.getContext(), not of mView.context()
        // as in the other requests.
        OkHttpManager.getAsyn(Constants.AD_LIST_CHANGE, params, AccessController.getContext().getClass().toString(), new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("test", "onError=========================");
                // Of the requests in this class, only this one reports a failure to the view.
                mView.loadError();
            }

            @Override
            public void onResponse(FuncBean response) {
                // A null response or null data is dropped without any view call, so the view
                // cannot tell this apart from a request still in flight.
                if (response == null || response.getData() == null) {
                    return;
                }
                mView.backData(response.getData());
            }
        });
    }

    @Override
    public void getHot(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 10 for the HOT_PRODUCT slot on APP_HOME; pageNo is passed through
        // as given.
        params.put("pageNo", pageNo+"");
        params.put("pageSize", "10");
        params.put("platform", "3");
        params.put("adCode", "HOT_PRODUCT");
        params.put("pageCode", "APP_HOME");
        OkHttpManager.getAsyn(Constants.HOT_LIST, params, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<LoveBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("test", "onError=========================");
            }

            @Override
            public void onResponse(LoveBean response) {
                if (response != null) {
                    // Feeds the same initLoveList that search uses, with the server's totalCount
                    // for paging.
                    mView.initLoveList(response.data,response.totalCount);
                }
            }
        });
    }

    @Override
    public void searchBrand(final String tag, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "2");
        params.put("brandIds", ids);
        // The stored login ut is sent, falling back to the given default when none is stored.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(Constants.GET_SEARCH_LIST, params, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("test", "onError=========================");
            }

            @Override
            public void onResponse(ResultBean response) {
                // The view is called only when at least one product came back; an empty result
                // leaves it untouched.
                if (response != null && response.data != null
                        && response.data.productList != null
                        && response.data.productList.size() > 0) {
                    mView.initBrand(tag, response.data.brandResult, response.data.productList);
                }
            }
        });
    }

    @Override
    public void search(int pagNo, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pagNo+"");
        params.put("pageSize", "10");
        if (!TextUtils.isEmpty(ids)) {
            params.put("navCategoryIds", ids);
            params.put("sortType", "15");
            // The cap check runs before the request, so e.g. search(50, "12") sends nothing and
            // the view gets no callback, while search(50, null) still sends.
            if (pagNo >= 50) return;
        } else {
            params.put("keyword", "*****");
            params.put("sortType", "first_shelf_time_desc");
            if (pagNo >= 100) return;
        }
        OkHttpManager.getAsyn(Constants.GET_SEARCH_LIST, params, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("test", "onError=========================");
            }

            @Override
            public void onResponse(ResultBean response) {
                if (response != null && response.data != null
                        && response.data.productList != null
                        && response.data.productList.size() > 0) {
                    mView.initLoveList(response.data.productList,response.data.totalCount);
                }else {
                    // An empty or unusable response reaches the view as a null list with total 0;
                    // a network error gives no view call at all.
                    mView.initLoveList(null,0);
                }
            }
        });
    }

    @Override
    public void getSecondKill() {
        Map<String, String> params = new HashMap<>();
        params.put("promotionCount", "1");
        params.put("promotionProductCount", "10");
        params.put("companyId", "10");
        // The request is sent only while the view has a context, since its class name is the tag.
        if (mView.context() != null) {
            OkHttpManager.getAsyn(Constants.SECONDKILL_LIST, params, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<SecKillBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("test", "onError=========================");

                }

                @Override
                public void onResponse(SecKillBean response) {
                    if (response != null && response.data != null && response.data.size() > 0) {
                        // Only the first promotion's endTime is used; it is carried into
                        // getSystemTime.
                        getSystemTime(response.data.get(0).endTime);
                    }
                }
            });
        }
    }



    @Override
    public void getSystemTime(final long endtime) {
        if (mView.context() != null) {
            OkHttpManager.getAsyn(Constants.GET_SYSTEM_TIME, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<SystemTimeBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("test", "onError=========================");

                }

                @Override
                public void onResponse(SystemTimeBean response) {
                    // The view receives endtime minus the server timestamp, e.g. 1,000,000 −
                    // 940,000 = 60,000 in the units both values share.
                    if (response != null && response.data != null)
                        mView.initSystemTime(endtime - response.data.timestamp);
                }
            });
        }
    }

    @Override
    public void getCurrentPrice(String mpIds) {
        Map<String, String> map = new HashMap<>();
        String[] mpIdArr = null;

        // mpIds must be non-null. "11,22" becomes ["11","22"] and "11" a one-element array; split
        // drops trailing empties, so "11," gives ["11"].
        if (mpIds.contains(",")) {
            mpIdArr = mpIds.split(",");
        } else {
            mpIdArr = new String[]{mpIds};
        }

        CurrentPriceData data = new CurrentPriceData();
        data.mpIds = mpIdArr;

        Gson gson = new Gson();
        // Same hand escaping of brackets and braces as in getDopLin.
        String si = gson.toJson(data, CurrentPriceData.class);
        si = si.replaceAll("\\[", "%5b");
        si = si.replaceAll("\\]", "%5d");
        si = si.replaceAll("\\{", "%7b");
        si = si.replaceAll("\\}", "%7d");

        map.put("data", si);

        OkHttpManager.getAsyn(Constants.PRODUCT_CURRENT_PRICE, map, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<PriceStockListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PriceStockListBean response) {
                if (null != response && null != response.data) {
                    mView.getCurrentPrice(response);
                }
            }

            // hideLoading sits in the finish step rather than in onResponse, so the null check
            // there cannot skip it.
            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }
    @Override
    public void getHeadLines() {
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of five items of category type 2.
        params.put("categoryType", "2");
        params.put("currentPage", "1");
        params.put("itemsPerPage", "5");
        OkHttpManager.getAsyn(Constants.HEAD_LIST, params, mView.context().getClass().toString(), new OkHttpManager.ResultCallback<HeadLinesBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("test", "onError=========================");
            }

            @Override
            public void onResponse(HeadLinesBean response) {
                if (response != null) {
                    // The whole bean is passed on; the view unpacks it.
                    mView.initScrollBanner(response);
                }
            }
        });
    }
}
