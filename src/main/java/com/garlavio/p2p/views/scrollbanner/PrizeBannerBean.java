package com.garlavio.p2p.views.scrollbanner;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * Response of the lucky list shown by PrizeScrollBanner.
 */
public class PrizeBannerBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public List<Lucky> luckyList;
    }

    public static class Lucky {
        public String phoneNo;
        /**
         * Amount waived, shown after "免单金额:￥".
         */
        public String amount;
    }
}
