/*
 * Shows one article fetched by id. The id and an isMy flag come from the launching intent, and a
 * presenter requests the article detail and a share image URL asynchronously, handing them back
 * through getArticleInfoBean and initImgUrl. The article HTML, prefixed with urlStyle, is loaded
 * into a WebView whose chrome client moves a full-screen video into video_fullView and back.
 * xCustomView is the shared full-screen state that the back key, hideCustomView and the chrome
 * client all check, and orientation stays portrait except while a video is full screen. The share
 * button opens a share popup for logged-in users and otherwise opens the login screen.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.articleinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.DateTimeUtils;
import com.garlavio.p2p.utils.JumpUtils;

import welsalor.SharePopupWindow;

import java.net.URL;

/**
 * 文章详情
 */

public class ArticleInfoActivity extends BaseActivity implements ArticleInfoView, View.OnClickListener {
    WebView article_info_webview;
    TextView tv_articel_center, tv_readtime, tv_read_count, tv_essayinfo_titile;
    ImageView img_finish_icon, img_essay_share;
    String articleID = "";
    Spanned SP;
    /**
     * Holds the video view the WebView hands over when a video enters full screen, and is visible
     * only while that view is attached.
     */
    private FrameLayout video_fullView;//全屏时视频加载view
    /**
     * Kept as a field so hideCustomView and the back key leave full screen through the same client
     * the WebView uses.
     */
    private myWebChromeClient xwebchromeclient;
    /**
     * Non-null exactly while a full-screen video view is attached to video_fullView;
     * onShowCustomView sets it and onHideCustomView clears it.
     */
    private View xCustomView;
    /**
     * Set to -1 when the intent has no isMy extra; only the value 0 hides the share button.
     */
    int isMy;
    /**
     * Prepended to every article body: the viewport fixes the page at scale 1 with user zoom off,
     * and the style caps images at the page width, so a 1200px-wide image in a 360px-wide page is
     * drawn 360px wide.
     */
    String urlStyle = "<meta name=\"viewport\" content=\"initial-scale=1,maximum-scale=1,user-scalable=no\"><style>img {max-width:100%}</style>";
    ArticleInfoPressenter mPressenter;

    @Override
    public void initPresenter() {
        articleID = getIntent().getStringExtra("articleID");
        isMy = getIntent().getIntExtra("isMy", -1);
        mPressenter = new ArticleInfoPressenterImpr(this);
        // The two requests run independently and may finish in either order; until initImgUrl
        // runs, shareImgUrl is null and a share tap passes null to the popup.
        mPressenter.getArticleDetail(articleID);
        mPressenter.getsharePromoteImg();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_essay_info;
    }

    @Override
    public void initView(View view) {
        tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
        tv_articel_center = (TextView) view.findViewById(R.id.tv_articel_center);
        tv_readtime = (TextView) view.findViewById(R.id.tv_readtime);
        tv_essayinfo_titile = (TextView) view.findViewById(R.id.tv_essayinfo_titile);
        img_finish_icon = (ImageView) view.findViewById(R.id.img_finish_icon);
        img_essay_share = (ImageView) view.findViewById(R.id.img_essay_share);
        img_finish_icon.setOnClickListener(this);
        img_essay_share.setOnClickListener(this);
        article_info_webview = (WebView) view.findViewById(R.id.article_info_webview);
        video_fullView = (FrameLayout) view.findViewById(R.id.video_fullView);
        article_info_webview.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        article_info_webview.getSettings().setSupportZoom(true);
        //使用宽视口
        article_info_webview.getSettings().setUseWideViewPort(true);
        //窄列布局
        article_info_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //以概览模式加载页面
        article_info_webview.getSettings().setLoadWithOverviewMode(true);
        xwebchromeclient = new myWebChromeClient();
        article_info_webview.setWebChromeClient(xwebchromeclient);
        article_info_webview.setWebViewClient(new myWebViewClient());

    }

    @Override
    public void doBusiness(Context mContext) {
        pageCode = 4;
        // Any value other than 0, including the -1 default, shows the button; INVISIBLE rather
        // than GONE keeps its space in the layout.
        if (isMy == 0) {
            img_essay_share.setVisibility(View.INVISIBLE);
        } else {
            img_essay_share.setVisibility(View.VISIBLE);
        }
    }

    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_articel_center.setText(SP);
        }
    };

    @Override
    public void getArticleInfoBean(ArticleInfoBean.Data mdata) {
        tv_essayinfo_titile.setText(mdata.getTitle());
        // A null category clears the text instead of leaving whatever the view showed before.
        if (mdata.getCategoryName() != null) {
            tv_read_count.setText(mdata.getCategoryName());
        } else {
            tv_read_count.setText("");
        }
        // Only the date part of the update time is shown, in year-month-day order.
        tv_readtime.setText(DateTimeUtils.formatDateTime(mdata.getUpdateTime(), "yyyy-MM-dd"));
        article_info_webview.loadDataWithBaseURL(null, urlStyle + mdata.getContent().toString(), "text/html", "utf-8", null);

    }


    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            Log.i("RG", "source---?>>>" + source);
            try {
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, 3 * drawable.getIntrinsicWidth(),
                        3 * drawable.getIntrinsicHeight());
            }
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };

    private String shareImgUrl;

    @Override
    public void initImgUrl(String url) {
        shareImgUrl = url;
    }

    @Override
    public void resume() {
        // Landscape is left alone because a full-screen video sets it; in every other state the
        // screen is locked to portrait.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void destroy() {
        // Releases the WebView, so nothing may call it after this.
        article_info_webview.destroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_essay_share) {
            // The login flag defaults to false, so a missing value counts as logged out; the popup
            // is anchored to the bottom centre of the window.
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                SharePopupWindow popupWindow = new SharePopupWindow(getContext(), SharePopupWindow.SHARE_ARTICLE, "" + articleID, shareImgUrl);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                JumpUtils.ToActivity("login");
            }
        } else if (view.getId() == R.id.img_finish_icon) {
            finish();
        }
    }


    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;
        private WebChromeClient.CustomViewCallback xCustomViewCallback;

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            article_info_webview.setVisibility(View.INVISIBLE);
            // 如果已有全屏视图，立即结束本次请求
            if (xCustomView != null) {
                // Calling the callback tells the WebView this new view will not be shown; the view
                // already attached stays in place.
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            xCustomView = view;
            // The callback is kept so onHideCustomView can tell the WebView when full screen ends.
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            // This guard makes repeated hide calls harmless, since the state below is torn down
            // only once.
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            // Cleared so inCustomView reports false and a later onShowCustomView is accepted
            // again.
            xCustomView = null;
            xCustomViewCallback.onCustomViewHidden();
            video_fullView.setVisibility(View.GONE);
            article_info_webview.setVisibility(View.VISIBLE);
        }

        // 视频加载时进程loading
        public View getVideoLoadingProgressView() {
            // Inflated on the first request, and the same view is returned on every later call.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                xprogressvideo = inflater.inflate(
                        R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }
    }

    @NBSInstrumented
    public class myWebViewClient extends NBSWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links inside the article load in this same WebView rather than being handed to
            // another app.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    // 视频播放全屏
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    // 退出全屏
    public void hideCustomView() {
        // onHideCustomView returns early when no video is full screen, but portrait is still set
        // here in either case.
        xwebchromeclient.onHideCustomView();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void onResume() {

        super.onResume();

        // pauseTimers and resumeTimers affect every WebView in the process, so the pause in
        // onPause has to be undone here.
        article_info_webview.onResume();
        article_info_webview.resumeTimers();
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        article_info_webview.onPause();
        article_info_webview.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // 修改全屏之后返回键的动作

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen first and consumes the key. Otherwise the page is replaced by a
        // blank one, which stops its content, before the activity finishes. Other keys return
        // false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                article_info_webview.loadUrl("about:blank");
                finish();
            }

        }
        return false;

    }


}
