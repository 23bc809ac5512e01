/*
 * Opens screens through Router, turning a route key into an OdyApplication.SCHEME address or
 * passing a full address through unchanged. Web pages go to the route key h5 with a Bundle from
 * webExtras carrying the URL, title bar style, title image and title. Ad clicks and ToWebActivity
 * first choose between a router address and a plain web link. getUrlBean separately reads known
 * query parameters from a router address into a UrlBean.
 */
package com.garlavio.p2p.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.webactivity.UrlBean;
import com.garlavio.p2p.webactivity.WebActivity;

import cn.campusapp.router.Router;

/**
 * 页面跳转：路由 key（如 "login"）或完整的 ds:// 地址都经 Router 打开；网页交给 key "h5" 的网页页面。
 */
public class JumpUtils {

    /** 网页页面的路由 key */
    private static final String WEB_KEY = "h5";

    public static void ToActivity(String key) {
        ToActivity(key, null);
    }

    public static void ToActivity(String key, Bundle bundle) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        Router.getRoute(toRouterUrl(key)).withExtras(bundle).open();
    }

    /**
     * 打开页面并等它返回结果（交给 activity 的 onActivityResult）
     */
    public static void ToActivityForResult(Activity activity, String key, Bundle bundle, int requestCode) {
        // key must not be null, because there is no empty check here and toRouterUrl calls
        // contains on it.
        Router.getRoute(toRouterUrl(key)).withExtras(bundle).withOpenMethodStartForResult(activity, requestCode).open();
    }

    /**
     * 广告位点击：ds:// 地址走路由（其中带 http 的是网页地址），其余链接用网页页面打开，标题为广告名
     */
    public static void toActivity(FuncBean.Data.AdSource ad) {
        if (ad == null || StringUtils.isEmpty(ad.linkUrl)) {
            return;
        }
        String link = ad.linkUrl;
        // Any link containing the scheme prefix anywhere counts as a route. Among those, links
        // containing http go through ToWebActivity, which routes them again only if they start
        // with the prefix and otherwise opens h5 with the link as its URL.
        if (link.contains(OdyApplication.SCHEME + "://")) {
            if (link.contains("http")) {
                ToWebActivity(link, 2, -1, ad.name);
            } else {
                ToActivity(link);
            }
        } else {
            ToWebActivity(WEB_KEY, link, 2, -1, ad.name);
        }
    }

    /**
     * url 是 ds:// 地址时按路由打开（地址里的参数随之带上），否则用网页页面打开
     */
    public static void ToWebActivity(String url, int showType, int res, String title) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(OdyApplication.SCHEME + "://")) {
            // url is passed as null, so the bundle holds no EXTRA_URL and the router address alone
            // carries the parameters.
            ToActivity(url, webExtras(null, showType, res, title));
        } else {
            ToWebActivity(WEB_KEY, url, showType, res, title);
        }
    }

    /**
     * @param key      网页页面的路由 key（"h5"）
     * @param showType 标题栏样式，3 为显示 res 图片作标题
     * @param res      标题图片，-1 为无
     * @param title    标题，为空时显示网页自己的标题
     */
    public static void ToWebActivity(String key, String url, int showType, int res, String title) {
        ToActivity(key, webExtras(url, showType, res, title));
    }

    /**
     * 从 context 打开网页页面，标题取网页自己的标题
     */
    public static void ToWebActivity(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // This overload puts the URL in the query string instead of a Bundle. Uri.encode keeps the
        // URL's own ? and & inside the parameter.
        Router.open(context, toRouterUrl(WEB_KEY) + "?" + WebActivity.EXTRA_URL + "=" + Uri.encode(url));
    }

    /**
     * 帮助类网页，help 决定右上角菜单（见 WebActivity.help）
     */
    public static void ToHelpWebActivity(String key, String url, int showType, int res, String title, int help) {
        Bundle bundle = webExtras(url, showType, res, title);
        bundle.putInt(WebActivity.EXTRA_HELP, help);
        ToActivity(key, bundle);
    }

    /**
     * 取出路由地址（如 ds://getRewarded?rewardId=1&giftName=...）里的参数
     */
    public static UrlBean getUrlBean(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        Uri uri = Uri.parse(str);
        // Opaque URIs such as tel:123 return null, because getQueryParameter would throw on them.
        if (!uri.isHierarchical()) {
            return null;
        }
        UrlBean bean = new UrlBean();
        bean.url = uri.getQueryParameter("url");
        bean.title = uri.getQueryParameter("title");
        bean.description = uri.getQueryParameter("description");
        bean.pic = uri.getQueryParameter("pic");
        bean.mpId = uri.getQueryParameter("mpId");
        bean.groupUrl = uri.getQueryParameter("groupUrl");
        // Numeric fields fall back to 0 when the parameter is missing, blank, the text null, or
        // not an integer. String fields stay null when absent.
        bean.type = toInt(uri.getQueryParameter("type"));
        bean.patchGrouponId = uri.getQueryParameter("patchGrouponId");
        bean.virtualGroup = toInt(uri.getQueryParameter("virtualGroup"));
        bean.rewardId = uri.getQueryParameter("rewardId");
        bean.giftName = uri.getQueryParameter("giftName");
        return bean;
    }

    private static String toRouterUrl(String key) {
        if (key.contains("://")) {
            return key;
        }
        return OdyApplication.SCHEME + "://" + key;
    }

    private static Bundle webExtras(String url, int showType, int res, String title) {
        Bundle bundle = new Bundle();
        if (url != null) {
            bundle.putString(WebActivity.EXTRA_URL, url);
        }
        bundle.putInt(WebActivity.EXTRA_SHOW_TYPE, showType);
        bundle.putInt(WebActivity.EXTRA_RES, res);
        if (title != null) {
            bundle.putString(WebActivity.EXTRA_TITLE, title);
        }
        return bundle;
    }

    private static int toInt(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
