/*
 * Base for the app's fragments, mirroring BaseActivity but without resume or destroy hooks. Each
 * onCreateView rebuilds BaseOperation and the root view and reruns the hooks. onDestroyView hides
 * loading and removes the back-to-top button the fragment added to the activity.
 */
package com.garlavio.p2p.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.R;

/**
 * Fragment 基类。每次创建视图时依次调用：bindLayout → initView → initPresenter → doBusiness。
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected String TAG = getClass().getSimpleName();
    protected BaseOperation mBaseOperation;
    /** 加载失败时显示的布局，由 initFailed 取得 */
    protected View viewFailed;
    protected TextView tv_faild;

    private View rootView;
    /** Takes away the 回到顶部 button of this view, when its view is destroyed. */
    private Runnable removeTop;
    private final Loading loading = new Loading();

    public abstract void initPresenter();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseOperation = new BaseOperation(getActivity());
        // Inflated against the container for its layout params but not attached, because the
        // fragment manager adds it.
        rootView = inflater.inflate(bindLayout(), container, false);
        initView(rootView);
        initPresenter();
        doBusiness(getActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // The button lives in the activity's content view, not in this fragment's view, so it is
        // removed here or it would outlive the view.
        if (removeTop != null) {
            removeTop.run();
            removeTop = null;
        }
        super.onDestroyView();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    public BaseOperation getOperation() {
        return mBaseOperation;
    }

    @Override
    public void showLoading() {
        loading.show(getActivity());
    }

    @Override
    public void hideLoading() {
        loading.hide();
    }

    /** 给可滚动的视图加一个“回到顶部”按钮 */
    public void showTop(View scrollView) {
        if (getActivity() != null) {
            // Stores the Runnable that onDestroyView runs; a later call replaces it, and a null
            // result from attach is stored as null.
            removeTop = BackToTop.attach(getActivity(), scrollView);
        }
    }

    protected void initFailed() {
        // rootView is null before the first onCreateView, so calling this earlier leaves the
        // failure views null.
        if (rootView != null) {
            viewFailed = rootView.findViewById(R.id.ll_notdataH5);
            tv_faild = (TextView) rootView.findViewById(R.id.tv_faild);
        }
    }
}
