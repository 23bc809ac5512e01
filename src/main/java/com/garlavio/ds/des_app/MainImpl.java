/*
 * Sends the main page's requests through OkHttpManager and routes the replies. User info, unread
 * messages and upgrade data reach MainView only for code "0" with data; ads reach it when the
 * tan_ping list is non-empty; the cart count reaches it on every reply. The chat site id and app
 * config go to OdyApplication storage instead. Requests tied to the user carry the stored login
 * token as ut. Every onError is empty, so a failed request changes nothing, and
 * issueFirstLoginCoupon chains into getAd on success.
 */
package com.garlavio.ds.des_app;

import android.content.Context;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.UpGradeBean;
import com.garlavio.p2p.UserInfoBean;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.SystemTimeBean;
import com.garlavio.p2p.message.MessageCenterBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 主页面的请求：客服配置、应用配置、未读消息、升级检查、弹屏广告、首次登录优惠券、购物车数量、用户信息。
 */
public class MainImpl implements MainPresent {

    /** 客服配置 */
    public static final String CHAT_INFO = "/api/chat/info";
    /** 消息汇总（未读数） */
    public static final String MSG_SUMMARY = "/api/message/summary";
    /** 版本升级检查 */
    public static final String UPGRADE = "/api/app/upgrade";
    /** 发放首次登录优惠券 */
    public static final String ISSUE_FIRST_LOGIN_COUPON = "/api/promotion/coupon/issueFirstLogin";
    /** 购物车商品数量 */
    public static final String CART_COUNT = "/api/cart/count";

    /**
     * All view updates go through this reference, set once in the constructor.
     */
    private final MainView mView;

    public MainImpl(MainView view) {
        mView = view;
    }

    private static String ut() {
        // An empty ut is sent when no login token is stored.
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.getAsyn(DesConstants.GET_USER_INFO, params, new OkHttpManager.ResultCallback<UserInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UserInfoBean response) {
                // Any reply other than code "0" with data leaves the view unchanged.
                if ("0".equals(response.code) && response.data != null) {
                    mView.getUserinfo(response.data);
                }
            }
        });
    }

    /** 客服配置；站点 id 存为 "siteId"，启动页用它初始化客服 */
    @Override
    public void getChatInfo(int chatType) {
        Map<String, String> params = new HashMap<>();
        // The chat type is sent as text, so 1 becomes "1".
        params.put("chatType", String.valueOf(chatType));
        OkHttpManager.getAsyn(CHAT_INFO, params, new OkHttpManager.ResultCallback<ChatBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ChatBean response) {
                // An empty or missing siteId leaves any previously stored value in place.
                if ("0".equals(response.code) && response.data != null && !StringUtils.isEmpty(response.data.siteId)) {
                    OdyApplication.putValueByKey("siteId", response.data.siteId);
                }
            }
        });
    }

    @Override
    public void getMsgSummary() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.getAsyn(MSG_SUMMARY, params, new OkHttpManager.ResultCallback<MessageCenterBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MessageCenterBean response) {
                if ("0".equals(response.code) && response.data != null) {
                    mView.initMsgCount(response.data);
                }
            }
        });
    }

    /** 应用配置：是否需要实名认证及认证页地址 */
    @Override
    public void getConfig() {
        // Sent with no parameters, through the getAsyn overload that takes only the address and
        // the callback.
        OkHttpManager.getAsyn(Constants.INIT_CONFIG, new OkHttpManager.ResultCallback<ConfigBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ConfigBean response) {
                // Only data is checked, not the code, so any reply with data overwrites both
                // stored settings.
                if (response.data != null) {
                    OdyApplication.putString(Constants.REAL_NAME_CONFIG, response.data.realNameRequired);
                    OdyApplication.putString(Constants.REAL_NAME_CONFIG_URL, response.data.realNameAuthUrl);
                }
            }
        });
    }

    @Override
    public void getUpgrade(String version, String packageName) {
        Map<String, String> params = new HashMap<>();
        // The caller's version and package name are sent as given.
        params.put("version", version);
        params.put("packageName", packageName);
        OkHttpManager.getAsyn(UPGRADE, params, new OkHttpManager.ResultCallback<UpGradeBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UpGradeBean response) {
                if ("0".equals(response.code) && response.data != null) {
                    mView.Upgrade(response.data);
                }
            }
        });
    }

    /** 服务器时间；主页面暂不使用其结果 */
    @Override
    public void getSystemTime() {
        // The callback is empty, so this call only sends the request.
        OkHttpManager.getAsyn(Constants.GET_SYSTEM_TIME, new OkHttpManager.ResultCallback<SystemTimeBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SystemTimeBean response) {
            }
        });
    }

    /** 广告位 flag（如 "tan_ping"）的广告，有内容时弹出 */
    @Override
    public void getAd(final String flag) {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", flag);
        // Platform 3 and the APP_HOME page code are fixed for every ad request; only adCode
        // varies.
        params.put("platform", "3");
        params.put("pageCode", "APP_HOME");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FuncBean response) {
                if (response.data == null) {
                    return;
                }
                // Only the tan_ping flag maps to a list, so any other flag shows nothing even when
                // data arrives.
                List<FuncBean.Data.AdSource> list = "tan_ping".equals(flag) ? response.data.tan_ping : null;
                if (list != null && list.size() > 0) {
                    // The whole list is passed on; the view decides what to show.
                    mView.firstCoupon(list);
                }
            }
        });
    }

    /** 首次登录发放优惠券，发放成功后弹出活动弹屏 */
    @Override
    public void issueFirstLoginCoupon(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // postAsyn takes the callback before the parameters.
        OkHttpManager.postAsyn(ISSUE_FIRST_LOGIN_COUPON, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // A successful issue triggers getAd("tan_ping"), whose non-empty list goes to
                // mView.firstCoupon; a failed issue shows nothing.
                if ("0".equals(response.code)) {
                    getAd("tan_ping");
                }
            }
        }, params);
    }

    @Override
    public void getCartNum() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.getAsyn(CART_COUNT, params, new OkHttpManager.ResultCallback<CartCountBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CartCountBean response) {
                // The view is updated on every reply: any code other than "0" shows 0, so a stale
                // count is cleared.
                mView.initCartNum("0".equals(response.code) ? response.data : 0);
            }
        });
    }

    /** 购物车数量的返回 */
    public static class CartCountBean extends BaseRequestBean {
        /**
         * An int, so it keeps the Java default of 0 if the reply sets no count.
         */
        public int data;
    }
}
