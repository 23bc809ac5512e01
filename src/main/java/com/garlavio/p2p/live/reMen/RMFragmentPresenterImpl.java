/*
 * Fetches list pages and banner entries over asynchronous HTTP and pushes the results to the view
 * given at construction. Each call builds a query map that includes the stored login value under
 * ut. The callback then decides which view method runs: list data, an empty notice, closing the
 * refresh indicator, or filling the banner.
 */
package com.garlavio.p2p.live.reMen;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RMFragmentPresenterImpl implements RMFragmentPresenter {

    private ReMenFragmentView reMenFragmentView;
    /**
     * Page length sent as pageSize on every list request.
     */
    private static int PAGE_SIZE = 10;

    public RMFragmentPresenterImpl(ReMenFragmentView reMenFragmentView) {
        this.reMenFragmentView = reMenFragmentView;
    }

    @Override
    public void getReMen(final int pageNo) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("pageNo", "" + pageNo);//pageSize pageNo ut
        params.put("pageSize", "" + PAGE_SIZE);
        // The login value is read from app storage with null passed as the default.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.RE_MEN, params, new OkHttpManager.ResultCallback<ReMenDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Errors only close the refresh indicator; the list keeps its current rows.
                reMenFragmentView.closeRefresh();
            }

            @Override
            public void onResponse(ReMenDetailBean response) {
                // A response with at least one entry goes to setReMenData; a null response or null
                // data goes to selectNodate instead.
                if (response != null && response.data != null && response.data.listObj.size() > 0) {
                    reMenFragmentView.setReMenData(response);
                } else {
                    reMenFragmentView.selectNodate();
                }
            }

            @Override
            public void onNetError() {
                super.onNetError();
                reMenFragmentView.closeRefresh();
            }
        });
    }

    @Override
    public void getLiveBanner() {
        Map<String, String> params = new HashMap<String, String>();

        // The data value is a fixed JSON-style object with its braces already percent-encoded,
        // naming the banner slot and page to request.
        params.put("data", "%7b\"adCode\":\"banner\",\"areaCode\":\"-1\",\"pageCode\":\"APP_LIVE_PAGE\",\"platform\":\"3\",\"systemId\":\"1\"%7d");
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.AD_LIST_CHANGE, params, new OkHttpManager.ResultCallback<FuncBean>() {
            // A failed banner request is ignored, leaving any banner already shown.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FuncBean response) {
                // Banner entries are handed over only when present; otherwise the view is not
                // called.
                if (response != null && response.data != null) {
                    reMenFragmentView.initLunbo(response.data);
                }
            }
        });
    }
}
