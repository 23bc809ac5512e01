/*
 * Subclasses supply a layout id and two setup hooks. onCreateView inflates the layout, runs the
 * hooks, and keeps the root so findViewById can search inside it. Tasks started through
 * executeAsyncTask all go to one AsyncTaskManager, created on first use with this fragment as its
 * callback target. onDestroy calls that manager's no-argument cancelAsyncTask before the fragment
 * is torn down.
 */
package com.pellavex.IM.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavex.IM.core.AsyncTaskManager;
import com.pellavex.IM.core.ISupportAsyncTask;

/**
 * 聊天模块页面片段的基类：onCreateView() 给出布局，随后 initView(根视图) → initData()；
 * 异步任务交给 AsyncTaskManager，回调方法默认为空。
 */
public abstract class BaseFragment extends Fragment implements ISupportAsyncTask {

    /**
     * Created on first use by getTaskManager; every task call in this class goes through this one
     * instance.
     */
    private AsyncTaskManager mTaskManager;
    private View mRootView;

    /** @return 布局资源 id */
    public abstract int onCreateView();

    protected abstract void initView(View rootView);

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(onCreateView(), container, false);
        // initView runs before initData, so data loading can rely on the views it found.
        initView(mRootView);
        initData();
        return mRootView;
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run, instead of throwing.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * Opens an activity of the given class, copying the bundle's entries as extras when a bundle
     * is given.
     */
    public void Redirect(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public AsyncTaskManager getTaskManager() {
        if (mTaskManager == null) {
            mTaskManager = new AsyncTaskManager(this);
        }
        return mTaskManager;
    }

    public String executeAsyncTask(String tag) {
        return getTaskManager().executeAsyncTask(tag);
    }

    @Override
    public String executeAsyncTask(String tag, Object... params) {
        return getTaskManager().executeAsyncTask(tag, params);
    }

    @Override
    public void cancelAsyncTask(String taskId) {
        getTaskManager().cancelAsyncTask(taskId);
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled before super.onDestroy, while the fragment is still set up.
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }

    @Override
    public void onAsyncTaskStart(String tag, Object[] params) {
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
    }

    @Override
    public void onAsyncTaskCancelled(String taskId) {
    }

    @Override
    public void onAsyncTaskError(String taskId, String tag, Exception ex) {
    }
}
