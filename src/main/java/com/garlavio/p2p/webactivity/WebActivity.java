/*
 * Shows one web page in a full-screen activity with a back button and a title bar. The title bar
 * holds either text or a drawable. doBusiness reads the intent extras, picks the title mode and
 * loads the url. WebPage.setup wires the WebView so that each page start refreshes arcId and
 * isArcFlag, and so that page titles fill the text title only when no explicit title or image was
 * given. Share requests from the page reach share, which does nothing here and is left to
 * subclasses. Back presses walk the WebView history before closing the activity.
 */
package com.garlavio.p2p.webactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.StringUtils;

/**
 * 应用内网页：标题栏（返回、标题、右上角菜单）+ 开启 JS 的 WebView。
 * 参数见 EXTRA_*，由 JumpUtils.ToWebActivity / ToHelpWebActivity 或路由地址的参数带入。
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent keys. Extras for help, showType and res may arrive as an int or as a string, so they
     * are read through WebPage.getInt rather than getIntExtra.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TYPE = "showType";
    public static final String EXTRA_RES = "res";
    public static final String EXTRA_HELP = "help";
    /** showType 为此值且 res 有效时，标题栏显示 res 图片 */
    public static final int SHOW_TYPE_IMAGE = 3;

    /**
     * Null until initView runs, which is why onBackPressed checks it before use.
     */
    protected WebView web_show;
    protected ImageView iv_menu_more;
    /** 当前页面是文章页 */
    protected boolean isArcFlag;
    /** 文章页的文章 id */
    protected String arcId;
    /** 帮助页标记，由 ToHelpWebActivity 传入 */
    protected int help;

    private TextView tv_web_title;
    private ImageView iv_web_title;
    private String title;

    @Override
    public int bindLayout() {
        return R.layout.utils_web;
    }

    @Override
    public void initView(View view) {
        web_show = (WebView) view.findViewById(R.id.web_show);
        iv_menu_more = (ImageView) view.findViewById(R.id.iv_menu_more);
        tv_web_title = (TextView) view.findViewById(R.id.utils_web_title);
        iv_web_title = (ImageView) view.findViewById(R.id.utils_web_title_img);
        // The back button goes through onBackPressed, so it steps back through page history
        // instead of always finishing.
        view.findViewById(R.id.utils_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebPage.setup(web_show, new WebPage.Host() {
            @Override
            public void onPageStarted(String url) {
                // Recomputed on every navigation, so the article flags follow links clicked inside
                // the page and not just the starting url.
                arcId = WebPage.articleId(url);
                isArcFlag = arcId != null;
            }

            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onReceivedTitle(String pageTitle) {
                // The page's own title is only a fallback: a non-empty title extra or a visible
                // image title takes priority over it.
                if (StringUtils.isEmpty(title) && iv_web_title.getVisibility() != View.VISIBLE) {
                    tv_web_title.setText(pageTitle);
                }
            }

            @Override
            public void share(UrlBean bean) {
                WebActivity.this.share(bean);
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        Bundle extras = getIntent().getExtras();
        String url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Defaults to 0 when the extra is missing or is a string that does not parse.
        help = WebPage.getInt(extras, EXTRA_HELP, 0);
        int showType = WebPage.getInt(extras, EXTRA_SHOW_TYPE, 0);
        // Defaults to -1 so that a missing drawable fails the res > 0 test. For example, showType
        // "3" from a route with no res keeps the text title.
        int res = WebPage.getInt(extras, EXTRA_RES, -1);
        if (showType == SHOW_TYPE_IMAGE && res > 0) {
            iv_web_title.setImageResource(res);
            iv_web_title.setVisibility(View.VISIBLE);
            tv_web_title.setVisibility(View.GONE);
        } else {
            tv_web_title.setText(title);
        }
        // Set here from the starting url, then replaced on each onPageStarted.
        arcId = WebPage.articleId(url);
        isArcFlag = arcId != null;
        // A missing or empty url leaves the WebView blank, but the activity still opens.
        if (!StringUtils.isEmpty(url)) {
            web_show.loadUrl(url);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onBackPressed() {
        // Back first pops WebView history; only on the first page does it fall through to closing
        // the activity.
        if (web_show != null && web_show.canGoBack()) {
            web_show.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 网页发起分享（ds://share?…）时调用；分享面板由子类显示
     */
    public void share(UrlBean bean) {
    }
}
