/*
 * Embeds a web page in a fragment. Its title bar appears only when a non-empty title is set, and
 * its back button is shown only while the WebView has history. setUrl and setTitle store their
 * values and act on the views at once if those already exist; otherwise doBusiness applies the
 * stored values later. clearUrlAndLoadNew raises a flag that onPageFinished consumes, wiping
 * history once the new page has loaded. Article flags and share requests flow through
 * WebPage.setup in the same way as in WebActivity.
 */
package com.garlavio.p2p.webactivity;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.utils.StringUtils;

/**
 * 网页 Fragment：开启 JS 的 WebView，设置了标题时显示标题栏（可后退时有返回）。
 * setUrl 在视图创建前后都可调用。
 */
public class WebFragment extends BaseFragment {

    protected WebView web_show;
    protected ImageView iv_menu_more;
    /** 当前页面是文章页 */
    protected boolean isArcFlag;
    /** 文章页的文章 id */
    protected String arcId;

    private View rl_web_bar;
    private View rl_web_back;
    private TextView tv_web_title;
    private String url;
    private String title;
    /** clearUrlAndLoadNew 之后，新页面加载完清掉之前的历史 */
    private boolean clearHistory;

    @Override
    public int bindLayout() {
        return R.layout.utils_web;
    }

    @Override
    public void initView(View view) {
        web_show = (WebView) view.findViewById(R.id.web_show);
        iv_menu_more = (ImageView) view.findViewById(R.id.iv_menu_more);
        rl_web_bar = view.findViewById(R.id.utils_web_bar);
        rl_web_back = view.findViewById(R.id.utils_web_back);
        tv_web_title = (TextView) view.findViewById(R.id.utils_web_title);
        // Starts hidden; onPageFinished shows it once there is history to go back to.
        rl_web_back.setVisibility(View.INVISIBLE);
        rl_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the activity's button, this one never leaves the screen; with no history
                // it does nothing.
                if (web_show.canGoBack()) {
                    web_show.goBack();
                }
            }
        });
        WebPage.setup(web_show, new WebPage.Host() {
            @Override
            public void onPageStarted(String pageUrl) {
                arcId = WebPage.articleId(pageUrl);
                isArcFlag = arcId != null;
            }

            @Override
            public void onPageFinished(String pageUrl) {
                // The flag is consumed on the first finished load after clearUrlAndLoadNew.
                // Clearing at that point leaves the new page as the only entry, so the back button
                // hides straight after. Resetting the flag keeps history for later navigations.
                if (clearHistory) {
                    clearHistory = false;
                    web_show.clearHistory();
                }
                // Re-evaluated after every finished page, including in-page link navigations.
                rl_web_back.setVisibility(web_show.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onReceivedTitle(String pageTitle) {
            }

            @Override
            public void share(UrlBean bean) {
                WebFragment.this.share(bean);
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // Applies a title that setTitle stored before the views existed.
        showTitle();
        // Loads a url that setUrl stored before initView ran.
        if (!StringUtils.isEmpty(url)) {
            web_show.loadUrl(url);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        // The article flags update at once, even when the load itself has to wait for doBusiness.
        arcId = WebPage.articleId(url);
        isArcFlag = arcId != null;
        // Before initView only the field is set, and doBusiness performs the load later.
        if (web_show != null && !StringUtils.isEmpty(url)) {
            web_show.loadUrl(url);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the view exists only the field is kept; doBusiness shows it.
        if (tv_web_title != null) {
            showTitle();
        }
    }

    /**
     * 换一个地址重新加载，并清掉之前的浏览记录
     */
    public void clearUrlAndLoadNew(String url) {
        // Set before setUrl so the new load's onPageFinished sees it. If the view does not exist
        // yet, the flag applies to the first load in doBusiness.
        clearHistory = true;
        setUrl(url);
    }

    /**
     * 网页发起分享（ds://share?…）时调用；分享面板由子类显示
     */
    public void share(UrlBean bean) {
    }

    private void showTitle() {
        // A null or empty title hides the whole bar, including the back button.
        rl_web_bar.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_web_title.setText(title);
    }
}
