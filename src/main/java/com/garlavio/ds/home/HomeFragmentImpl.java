/*
 * Sends the old home page's requests as asynchronous GETs tagged with tag(), and routes each
 * result to a matching HomeFragmentView callback. Network errors are ignored everywhere. Some
 * callbacks skip a null response, while getRank, getLuckyList and getSystemTime pass it straight
 * to the view. The five getDopLin methods share dopLin and differ only in which view callback gets
 * the ad data. getChatInfo stores a value in app storage and never calls the view.
 */
package com.garlavio.ds.home;

import com.google.gson.Gson;
import com.garlavio.ds.home.qrcode.QrImpl;
import com.garlavio.ds.home.qrcode.RequestData;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.base.ShopInfoBean;
import com.garlavio.p2p.data.SystemTimeBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;
import com.garlavio.p2p.views.scrollbanner.PrizeBannerBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 旧版首页的请求，每个结果交给 HomeFragmentView 对应的回调
 */
public class HomeFragmentImpl implements HomeFragmentPresenter {

    /** 免单中奖名单 */
    public static final String LUCKY_LIST = "/api/promotion/lucky/list";
    /** 店铺推荐商品 */
    public static final String SHOP_RECOMMEND = "/api/seller/shop/recommend";

    private final HomeFragmentView mView;

    public HomeFragmentImpl(HomeFragmentView view) {
        mView = view;
    }

    private String tag() {
        // The tag is the class name of the view's context, or "" when there is no context, so all
        // requests from one screen share one tag.
        return mView.context() == null ? "" : mView.context().getClass().toString();
    }

    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void getHot(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a string, and the page size is fixed at 10.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        params.put("platform", "3");
        params.put("adCode", "HOT_PRODUCT");
        params.put("pageCode", "APP_HOME");
        OkHttpManager.getAsyn(Constants.HOT_LIST, params, tag(), new OkHttpManager.ResultCallback<LoveBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(LoveBean response) {
                if (response != null) {
                    mView.initLoveList(response);
                }
            }
        });
    }

    /** 销量排行：按销量排序的第一页商品 */
    @Override
    public void getRank() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        params.put("keyword", "*****");
        params.put("sortType", "volume4sale_desc");
        OkHttpManager.getAsyn(Constants.GET_SEARCH_LIST, params, tag(), new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ResultBean response) {
                // This response reaches the view without a null check, unlike getHot's.
                mView.initSearchList(response);
            }
        });
    }

    @Override
    public void getSecondKill() {
        Map<String, String> params = new HashMap<>();
        params.put("promotionCount", "1");
        params.put("promotionProductCount", "10");
        params.put("companyId", "10");
        OkHttpManager.getAsyn(Constants.SECONDKILL_LIST, params, tag(), new OkHttpManager.ResultCallback<SecKillBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SecKillBean response) {
                if (response != null) {
                    mView.initSecKill(response);
                }
            }
        });
    }

    @Override
    public void getLuckyList() {
        // This request sends no parameter map, only the path and the tag.
        OkHttpManager.getAsyn(LUCKY_LIST, tag(), new OkHttpManager.ResultCallback<PrizeBannerBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(PrizeBannerBean response) {
                // This response is also passed to the view without a null check.
                mView.initLuckyList(response);
            }
        });
    }

    @Override
    public void getRecommendList() {
        Map<String, String> params = new HashMap<>();
        // Recommendations are requested with the current login token, first page, 10 items per
        // page.
        params.put("ut", ut());
        params.put("currentPage", "1");
        params.put("itemsPerPage", "10");
        OkHttpManager.getAsyn(SHOP_RECOMMEND, params, tag(), new OkHttpManager.ResultCallback<ShopRecommendBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ShopRecommendBean response) {
                if (response != null) {
                    mView.initRecommendList(response);
                }
            }
        });
    }

    @Override
    public void getDopLin(String adCodes) {
        // The value 0 falls to dopLin's default branch, initDoplinList; the sibling methods pass 1
        // to 4 for the other four callbacks.
        dopLin(adCodes, 0);
    }

    @Override
    public void getDopLinBrand(String adCodes) {
        dopLin(adCodes, 1);
    }

    @Override
    public void getDopLinNew(String adCodes) {
        dopLin(adCodes, 2);
    }

    @Override
    public void getDopLinRecommend(String adCodes) {
        dopLin(adCodes, 3);
    }

    @Override
    public void getDopLinObligate(String adCodes) {
        dopLin(adCodes, 4);
    }

    /**
     * 首页（APP_HOME）这些广告位的内容；which 决定交给哪个回调
     */
    private void dopLin(String adCodes, final int which) {
        RequestData requestData = new RequestData();
        requestData.adCode = adCodes;
        // The ad codes are wrapped in a RequestData and serialized to JSON, which is sent as the
        // single "data" parameter.
        String data = new Gson().toJson(requestData, RequestData.class);
        // Square brackets and braces are percent-encoded by hand while quotes, colons and commas
        // are left as they are, so {"adCode":"a"} becomes %7b"adCode":"a"%7d.
        data = data.replaceAll("\\[", "%5b").replaceAll("\\]", "%5d").replaceAll("\\{", "%7b").replaceAll("\\}", "%7d");
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        OkHttpManager.getAsyn(Constants.AD_LIST_CHANGE, params, tag(), new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FuncBean response) {
                if (response == null) {
                    return;
                }
                // which is captured from the call; 0 and any value other than 1 to 4 go to
                // initDoplinList.
                switch (which) {
                    case 1:
                        mView.initDopLinListBrand(response);
                        break;
                    case 2:
                        mView.initDopLinListNew(response);
                        break;
                    case 3:
                        mView.initDopLinListRecommend(response);
                        break;
                    case 4:
                        mView.initDopLinListObligate(response);
                        break;
                    default:
                        mView.initDoplinList(response);
                        break;
                }
            }
        });
    }

    @Override
    public void getShopInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // This uses the shop-info path defined in QrImpl, with the login token as the only
        // parameter.
        OkHttpManager.getAsyn(QrImpl.SHOP_INFO, params, tag(), new OkHttpManager.ResultCallback<ShopInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ShopInfoBean response) {
                if (response != null) {
                    mView.initShopInfo(response);
                }
            }
        });
    }

    @Override
    public void getSystemTime() {
        OkHttpManager.getAsyn(Constants.GET_SYSTEM_TIME, tag(), new OkHttpManager.ResultCallback<SystemTimeBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SystemTimeBean response) {
                // The server time is passed on without a null check.
                mView.initSystemTime(response);
            }
        });
    }

    @Override
    public void getHeadLines() {
        Map<String, String> params = new HashMap<>();
        // This asks for the first page of headlines, five items long.
        params.put("categoryType", "2");
        params.put("currentPage", "1");
        params.put("itemsPerPage", "5");
        OkHttpManager.getAsyn(Constants.HEAD_LIST, params, tag(), new OkHttpManager.ResultCallback<HeadLinesBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(HeadLinesBean response) {
                if (response != null) {
                    mView.initScrollBanner(response);
                }
            }
        });
    }

    /**
     * 客服配置；站点 id 存为 "siteId"，供启动页初始化客服
     */
    @Override
    public void getChatInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("chatType", "1");
        // CHAT_INFO is declared below this method, which is fine because a field's order in the
        // source does not matter when a method reads it.
        OkHttpManager.getAsyn(CHAT_INFO, params, tag(), new OkHttpManager.ResultCallback<ChatInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ChatInfoBean response) {
                // Only a "0" code with a non-null data and siteId stores a value, so any other
                // outcome leaves the previously stored siteId unchanged.
                if ("0".equals(response.code) && response.data != null && response.data.siteId != null) {
                    // This overwrites whatever value was stored under "siteId" before.
                    OdyApplication.putValueByKey("siteId", response.data.siteId);
                }
            }
        });
    }

    /** 客服配置（与主页面同一接口） */
    static final String CHAT_INFO = "/api/chat/info";

    /** 客服配置的返回 */
    public static class ChatInfoBean extends com.garlavio.p2p.base.BaseRequestBean {
        public Data data;

        public static class Data {
            public String siteId;
        }
    }
}
