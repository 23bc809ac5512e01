/*
 * Configures a WebView for WebActivity and WebFragment and reports its events back through the
 * Host callback. Links whose scheme equals OdyApplication.SCHEME are kept out of the WebView: the
 * "share" host becomes a UrlBean passed to Host.share, and any other host goes to
 * JumpUtils.ToActivity. All other links load normally. Page start, page finish and title events
 * are forwarded unchanged. articleId and getInt are helpers the hosts use to derive the article id
 * from a url and to read extras that may be an int or a string.
 */
package com.garlavio.p2p.webactivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.JumpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebActivity 与 WebFragment 共用的网页设置：开启 JS；ds://share?… 交给页面的 share，
 * 其他 ds:// 地址走路由；文章页（…/article/{id}.html）记下文章 id。
 */
class WebPage {

    /** 网页里触发分享的路由 key */
    static final String SHARE_KEY = "share";

    /**
     * Captures the segment between "/article/" and ".html", which may not contain a slash, ?, # or
     * dot. For example, "/news/article/42.html?a=1" gives "42", while "/article/a.b.html" does not
     * match.
     */
    private static final Pattern ARTICLE = Pattern.compile("/article/([^/?#.]+)\\.html");

    /**
     * Implemented by the hosting screen; each method is called from the matching WebViewClient or
     * WebChromeClient callback.
     */
    interface Host {
        /** 开始加载一个页面 */
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedTitle(String title);

        void share(UrlBean bean);
    }

    @SuppressLint("SetJavaScriptEnabled")
    static void setup(WebView webView, final Host host) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                // Returning false lets the WebView load every other scheme itself; a url that
                // parses with no scheme also takes this path.
                if (scheme == null || !scheme.equals(OdyApplication.SCHEME)) {
                    return false;
                }
                if (SHARE_KEY.equals(Uri.parse(url).getHost())) {
                    host.share(JumpUtils.getUrlBean(url));
                } else {
                    JumpUtils.ToActivity(url);
                }
                // True stops the WebView from trying to load the custom-scheme url itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The superclass runs first, then the host sees the same url.
                super.onPageStarted(view, url, favicon);
                host.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                host.onPageFinished(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                host.onReceivedTitle(title);
            }
        });
    }

    /** 文章页的文章 id，不是文章页时为 null */
    static String articleId(String url) {
        // Returns null so callers can pass a missing url directly.
        if (url == null) {
            return null;
        }
        Matcher m = ARTICLE.matcher(url);
        // find rather than matches: the pattern may sit anywhere in the url, and the first
        // occurrence wins.
        return m.find() ? m.group(1) : null;
    }

    /** 路由打开时参数是字符串，JumpUtils 打开时是 int */
    static int getInt(Bundle extras, String key, int def) {
        if (extras == null) {
            return def;
        }
        // Bundle.get returns the raw stored object, so both the int form and the string form can
        // be handled.
        Object value = extras.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                // Trimmed before parsing, so " 3 " gives 3, while "abc" falls back to def.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        // Any other stored type, such as a Long, also yields def.
        return def;
    }
}
