/*
 * Shows one paged list of a seller's fans or customers in a RecyclerView backed by
 * FanslistAdapter, chosen by the "type" intent extra: 1 gives the fans title, any other value the
 * customers title. doBusiness loads page 1; pulling down resets pageNo to 1 and reloads, and
 * pushing up increments pageNo and loads the next page. getFansList posts the login ut, type, a
 * page size of 15 and the page number to /api/seller/fans/list. Page 1 replaces the adapter data,
 * later pages are added at the end, and a failed later page rolls pageNo back. The lifecycle
 * overrides report trace events to the monitoring library around the base calls.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class FansListActivity extends BaseActivity implements BaseView, TraceFieldInterface {

    @Override
    public void initPresenter() {

    }

    /**
     * Overwritten in initView from the intent, with 1 when the extra is absent, before any request
     * reads it.
     */
    int type = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_fans_list;
    }

    RelativeLayout rl_big_back;
    TextView tv_name;
    OdySwipeRefreshLayout swipe_fanslist;
    RecyclerView recycle_fans_list;

    /**
     * The next page to request; shared by the refresh and load-more listeners and checked by the
     * error callback.
     */
    int pageNo = 1;

    @Override
    public void initView(View view) {
        type = getIntent().getIntExtra("type", 1);

        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        swipe_fanslist = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_fanslist);
        recycle_fans_list = (RecyclerView) view.findViewById(R.id.recycle_fans_list);

        if (type == 1) {
            tv_name.setText("我的粉丝");
        } else {
            tv_name.setText("我的顾客");
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        rl_big_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        swipe_fanslist.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the adapter data instead of appending
                // to it.
                pageNo = 1;
                getFansList(pageNo);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // setOdyDefaultView(true) runs whenever the pull-enable state changes, whatever
                // value is passed.
                swipe_fanslist.setOdyDefaultView(true);
            }
        });

        swipe_fanslist.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo advances before the request so that onError can undo it and a retry asks
                // for the same page. Example: after page 2 loads, a push sets pageNo to 3; if that
                // request fails, it goes back to 2.
                pageNo++;
                getFansList(pageNo);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                // As with pulling, setOdyDefaultView(true) runs whatever the push-enable value is.
                swipe_fanslist.setOdyDefaultView(true);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // A RecyclerView shows nothing without a layout manager, so one is set before the first
        // load.
        recycle_fans_list.setLayoutManager(new LinearLayoutManager(getContext()));
        getFansList(pageNo);
    }

    /**
     * Created on the first response that carries a list, then reused for refreshes and later
     * pages.
     */
    FanslistAdapter adapter;

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * The parameter shadows the field, so the callbacks can compare this request's page with the
     * field to tell whether a newer request has moved it.
     */
    private void getFansList(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        params.put("type", type + "");
        params.put("pageSize", "15");
        params.put("pageNo", pageNo + "");

        // Shown for each request; onFinish hides it.
        showLoading();

        OkHttpManager.postAsyn("/api/seller/fans/list", new OkHttpManager.ResultCallback<FansListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Rolls back only for pages after the first, and only if no refresh or load-more
                // has changed the field since. Example: a request for page 3 fails while the field
                // is still 3, so it becomes 2; if a refresh had set it to 1 meanwhile, it stays 1.
                if (pageNo > 1 && FansListActivity.this.pageNo == pageNo) {
                    FansListActivity.this.pageNo = pageNo - 1;
                }
            }

            @Override
            public void onResponse(FansListBean response) {
                // Each level of the nested response is checked, so a missing body, wrapper or
                // inner list leaves the screen as it was.
                if (null != response) {
                    if (null != response.getData()) {
                        if (null != response.getData().getData()) {
                            if (adapter == null) {
                                // Created empty; the setDatas or addItemLast call below fills it.
                                adapter = new FanslistAdapter(getContext(), null);
                                recycle_fans_list.setAdapter(adapter);
                            }

                            // Tests the request's own page, not the field, so a page-1 reply
                            // replaces the data even if the field has moved on.
                            if (pageNo == 1) {
                                adapter.setDatas(response.getData().getData());
                            } else {
                                adapter.addItemLast(response.getData().getData());
                            }
                        }

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the monitoring trace for this activity after the base onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the base calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
