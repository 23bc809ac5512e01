/*
 * Shows an anchor's videos in a two-column grid, fetched one page at a time through the presenter,
 * which calls back setReleaseVideoList. The pageNo field is shared: pull-to-refresh resets it to
 * 1, push-to-load increments it, and a response replaces the grid on page 1 or appends to it
 * otherwise. A start-live button may first stop a running player service after confirmation, then
 * checks live permission over the network. With permission it opens the cover screen; without it
 * shows a dialog. Lifecycle overrides only add tracing-agent calls around the superclass calls.
 */
package com.garlavio.p2p.live.audience.userPage.taReleaseVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.CheckUserLiveAuthBena;
import com.garlavio.p2p.live.LiveByDialog;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.audience.live.PlayerService;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ServiceUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class ReleaseVideoListActivity extends BaseActivity implements View.OnClickListener, ReleaseVideoView, BaseQuickAdapter.OnRecyclerViewItemClickListener, TraceFieldInterface {
    CustomDialog customDialog;
    LinearLayout linear_nolive;
    private RelativeLayout rl_big_back;
    private TextView tv_name;
    private RecyclerView rc_history;
    private TextView tv_start_live;
    private ReleaseVideoPresenter releaseVideoPresenter;
    private TAVideoAdapter mAdapter;
    private OdySwipeRefreshLayout swip_layout;
    /**
     * setReleaseVideoList reads this when a response arrives rather than each request keeping its
     * own value, so if a refresh and a load-more overlap, both responses are handled with the
     * latest number.
     */
    private int pageNo = 1;
    private String userId;
    /**
     * Empty starting list given to the adapter when it is built; later pages go through setNewData
     * and addData.
     */
    private List<MyVideoListBean.DataBean.ListObjBean> mData = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Taken from the "from" extra, default 0. It picks the title text, and only the value 1 shows
     * the empty-state layout for an empty first page.
     */
    private int from;

    @Override
    public void initPresenter() {
        // If the extra is absent this is null, and it is sent that way as the anchorUserId
        // parameter.
        userId = getIntent().getStringExtra("anchorUserId");
        releaseVideoPresenter = new ReleaseVideoPresenterImpl(this);
        releaseVideoPresenter.getReleaseVideoList(userId, pageNo);

    }

    @Override
    public int bindLayout() {

        return R.layout.live_activity_ta_release_video;
    }

    @Override
    public void initView(View view) {
        linear_nolive = (LinearLayout) view.findViewById(R.id.linear_nolive);
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        rc_history = (RecyclerView) view.findViewById(R.id.rc_history);
        tv_start_live = (TextView) view.findViewById(R.id.tv_start_live);
        swip_layout = (OdySwipeRefreshLayout) view.findViewById(R.id.swip_layout);
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            tv_name.setText(getString(R.string.text9));
        } else {
            tv_name.setText(getString(R.string.text45));
        }
        rl_big_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rc_history.setLayoutManager(gridLayoutManager);
        initAdapter();
        // Starts enabled; setReleaseVideoList turns it off at the end of the list and on again
        // when a page has items.
        swip_layout.setCanLoadMore(true);
        swip_layout.setTargetScrollWithLayout(true);
        swip_layout.setOdyDefaultView(true);
        tv_start_live.setOnClickListener(this);


    }

    private void initAdapter() {
        mAdapter = new TAVideoAdapter(R.layout.live_item_ta_video, mData, this);
        rc_history.setAdapter(mAdapter);
        swip_layout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the response takes the append branch, e.g. 1
                // becomes 2 and the second page is added after the first.
                pageNo++;

                releaseVideoPresenter.getReleaseVideoList(userId, pageNo);
            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        swip_layout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onRefresh() {
                // Back to 1 so the response goes through setNewData and replaces everything shown,
                // rather than being appended.
                pageNo = 1;

                releaseVideoPresenter.getReleaseVideoList(userId, pageNo);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the handling for the tracing agent.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The back view is matched by reference, the start button by its id.
        if (v.equals(rl_big_back)) {
            finish();
        }else if (v.getId() == R.id.tv_start_live){
            startLive();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setReleaseVideoList(MyVideoListBean myVideoListBean) {

        // A page with items shows the grid, hides the empty view, re-enables load-more and removes
        // any end-of-list footer added earlier.
        if (myVideoListBean != null && myVideoListBean.data.listObj != null && myVideoListBean.data.listObj.size() > 0) {
            rc_history.setVisibility(View.VISIBLE);
            linear_nolive.setVisibility(View.GONE);
            swip_layout.setCanLoadMore(true);
            mAdapter.removeAllFooterView();
            // Page 1 replaces the data; later pages append, e.g. ten items on page 2 bring the
            // grid to twenty.
            if (pageNo == 1) {
                mAdapter.setNewData(myVideoListBean.data.listObj);
            } else {
                mAdapter.addData(myVideoListBean.data.listObj);
            }

        } else {
            // Null or empty response: stop further load-more requests.
            swip_layout.setCanLoadMore(false);
            // With from 0 an empty first page just leaves the grid visible and empty.
            if (from == 1 && pageNo == 1) {
                linear_nolive.setVisibility(View.VISIBLE);
                rc_history.setVisibility(View.GONE);
            }
            // Only pages after the first get the end-of-list footer. It is inflated against the
            // grid's parent without being attached, and the next non-empty page removes it.
            if (pageNo != 1) {
                swip_layout.setCanLoadMore(false);
                mAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) rc_history.getParent(), false));
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // id, anchorUserId and chatroomId go out as strings through concatenation, so a null field
        // arrives as "null". pullUrl is passed as is.
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.putExtra("id", mAdapter.getItem(position).id + "");
        intent.putExtra("anchorUserId", mAdapter.getItem(position).anchorUserId + "");
        intent.putExtra("chatroomId", mAdapter.getItem(position).chatroomId + "");
        intent.putExtra("pullUrl", mAdapter.getItem(position).pullUrl );

        // Status 0 sends no flag extra at all.
        if (mAdapter.getItem(position).status != 0) {
            intent.putExtra("flag", 100);
        }
        startActivity(intent);
    }


    /**
     * The player service is found by its class name as a string. If it is running, the user must
     * confirm before it is stopped (intent action "small") and the permission check runs. If the
     * dialog is left without confirming, nothing more happens.
     */
    public void startLive() {
        if (ServiceUtils.isServiceRunning(getContext(), "com.garlavio.p2p.live.audience.live.PlayerService")) {
            LiveByDialog liveByDialog = new LiveByDialog(getContext(), "确定发起新的直播吗？", "确定", "取消");
            liveByDialog.setmCallBack(new LiveByDialog.dialogCallBack() {
                @Override
                public void confirm() {
                    Intent service = new Intent(getContext(), PlayerService.class);
                    service.setAction("small");
                    stopService(service);
                    checkUserLiveAuth();
                }
            });
            liveByDialog.show();
        } else {
            checkUserLiveAuth();
        }

    }
        /**
         * Posts the stored token as "ut". The loading view is shown before the request and hidden
         * in onFinish.
         */
        public void checkUserLiveAuth() {

            Map<String, String> params = new HashMap<>();
            params.put("ut", OdyApplication.getValueByKey("token", ""));
            showLoading();
            OkHttpManager.postAsyn(Constants.CHECK_USER_LIVE_LUTH, new OkHttpManager.ResultCallback<CheckUserLiveAuthBena>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onResponse(CheckUserLiveAuthBena response) {
                    // Only isAuthed == 1 counts as permission; a null response, null data or any
                    // other value shows the dialog.
                    if (response != null && response.getData() != null && response.getData().getIsAuthed() == 1) {
                        getOperation().forward(CoverActivity.class);
                    } else {
                        // The dialog is built once and reused; the isShowing check keeps repeated
                        // taps from showing it twice.
                        if (customDialog == null) {
                            customDialog = new CustomDialog(getContext(), "没有直播权限", -1);
                            customDialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                                @Override
                                public void Confirm() {
                                    customDialog.dismiss();
                                }
                            });
                        }
                        if (!customDialog.isShowing()){
                            customDialog.show();
                        }

                    }
                }
            }, params);


    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
