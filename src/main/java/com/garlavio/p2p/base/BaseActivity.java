/*
 * Base for the app's screens. It runs the subclass hooks in a fixed order, tracks whether the
 * screen is in the foreground, and provides the loading dialog, the failure layout and the
 * back-to-top button for BaseView callers. Subclasses fill in the abstract hooks, and initFailed
 * must run before showFailed does anything.
 */
package com.garlavio.p2p.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.R;

/**
 * Activity 基类。onCreate 依次调用：bindLayout → setContentView → initView → initListener →
 * initPresenter → doBusiness；onResume 调 resume，onDestroy 调 destroy。
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected Context mContext;
    protected String TAG;
    protected int pageCode;
    /** 页面处于前台（onResume 之后、onPause 之前）时为 true */
    protected boolean bActive;
    protected BaseOperation mBaseOperation;
    /** 加载失败时显示的布局，由 initFailed 取得 */
    protected View ll_notdataH5;
    protected TextView tv_faild;
    /** 标题栏文字，由子类在 initView 里取得 */
    protected TextView tv_title;

    /**
     * One Loading per activity, shared by showLoading and hideLoading.
     */
    private final Loading loading = new Loading();

    public abstract void initPresenter();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    public abstract void resume();

    public abstract void destroy();

    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        mBaseOperation = new BaseOperation(this);
        View rootView = getLayoutInflater().inflate(bindLayout(), null);
        setContentView(rootView);
        initView(rootView);
        initListener();
        // The presenter is created after initView, so initView must not use it;
        // ReceiveAddressActivity builds its adapter there and its presenter afterwards.
        initPresenter();
        doBusiness(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before resume() so that subclass code in resume already sees the screen as active.
        bActive = true;
        resume();
    }

    @Override
    protected void onPause() {
        bActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading is hidden before the subclass cleanup and before the window goes away.
        hideLoading();
        destroy();
        super.onDestroy();
    }

    public Activity getContext() {
        return this;
    }

    public BaseOperation getOperation() {
        return mBaseOperation;
    }

    @Override
    public void showLoading() {
        loading.show(this);
    }

    @Override
    public void hideLoading() {
        loading.hide();
    }

    /** 给可滚动的页面加一个“回到顶部”按钮：离开顶部时显示，点击回到顶部 */
    public void showTop(View scrollView) {
        // The removal Runnable is dropped, so the button and its listener stay for the activity's
        // lifetime.
        BackToTop.attach(this, scrollView);
    }

    protected void initFailed() {
        ll_notdataH5 = findViewById(R.id.ll_notdataH5);
        tv_faild = (TextView) findViewById(R.id.tv_faild);
    }

    /** show 控制失败页的显隐；type 0 为加载失败，1 为网络错误 */
    protected void showFailed(boolean show, int type) {
        // Does nothing until initFailed has found the layout.
        if (ll_notdataH5 == null) {
            return;
        }
        ll_notdataH5.setVisibility(show ? View.VISIBLE : View.GONE);
        if (tv_faild != null) {
            // Other type values only change visibility and leave the text as it was.
            if (type == 0) {
                tv_faild.setText("啊哦~加载失败!");
            } else if (type == 1) {
                tv_faild.setText("网络抽风了，请检查后重试~");
            }
        }
    }

    /** 本基类不放悬浮客服入口，页面无需再隐藏 */
    protected void hideChat() {
    }
}
