package welsalor;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 当前用户是否为分销员
 */
public class UserInfoBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        /** "1" 为分销员 */
        private String isDistributor;

        public String getIsDistributor() {
            return isDistributor;
        }
    }
}
