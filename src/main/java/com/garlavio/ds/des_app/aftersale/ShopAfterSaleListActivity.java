/*
 * Shows a seller's after-sale list with two tabs, reusing the base list activity but pointing its
 * presenter at the seller list path. Handlers share the fields type (1 or 2), pageNo,
 * requestedPage and AFTERSALE_LIST_SIZE. Tab clicks, resume and pull-to-refresh clear the adapter
 * and request page 1, while load-more requests pageNo + 1. Tab 1 requests pass type 1 with "1",
 * and tab 2 requests pass type 2 with "2,4". Tapping a row opens the detail screen with the shop
 * after-sale flag set.
 */
package com.garlavio.ds.des_app.aftersale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.MessageUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

@NBSInstrumented
public class ShopAfterSaleListActivity extends AfterSaleListActivity implements AfterSaleListAdapter.OnAfterSaleListItemClick ,TraceFieldInterface{


    @Override
    public void initPresenter() {
        super.initPresenter();
        // Runs after super.initPresenter, so this path replaces whatever the base configured.
        afterSaleListpresenter.setUrls("/api/seller/AfterSale/list", true);
    }

    @Override
    public void resume() {
        // Only the first tab reloads on resume. On the second tab resume does nothing, so that
        // list stays as it was.
        if (type == 1) {
            pageNo = 1;
            requestedPage = 1;
            afterSaleAdapter.clearAftersaleList();
            // Item type 3 goes with tab 1 and type 2 with tab 2, the same pairing as in onClick.
            afterSaleAdapter.setItemType(3);
            afterSaleListpresenter.aftersaleList(pageNo, 1, "1");
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        swipeLayout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestedPage = 1;
                afterSaleAdapter.clearAftersaleList();
                // Only refresh resets AFTERSALE_LIST_SIZE to 0. Tab switches and resume keep the
                // previous value.
                AFTERSALE_LIST_SIZE = 0;
                // Refresh reloads whichever tab is active, with the same arguments that tab's
                // click uses.
                if (type == 1) {
                    afterSaleListpresenter.aftersaleList(pageNo, 1, "1");
                } else {
                    afterSaleListpresenter.aftersaleList(pageNo, 2, "2,4");
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        swipeLayout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading continues only while the adapter holds fewer items than
                // AFTERSALE_LIST_SIZE. For example, 20 items against a total of 45 requests pageNo
                // + 1. With 45 of 45, or a total of 0, loading stops and a toast appears.
                if (afterSaleAdapter.getItemCount() < AFTERSALE_LIST_SIZE) {
                    // Only requestedPage changes here, so pageNo stays at the last loaded page
                    // until something else advances it. A second load-more before that asks for
                    // the same page.
                    requestedPage = pageNo + 1;
                    if (type == 1) {
                        afterSaleListpresenter.aftersaleList(requestedPage, 1, "1");
                    } else {
                        afterSaleListpresenter.aftersaleList(requestedPage, 2, "2,4");
                    }
                } else {
                    // Turns off the load-more state before telling the user there is nothing more
                    // to load.
                    swipeLayout.setLoadMore(false);
                    ToastUtils.showToast("没有更多");
                }
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
		// The enter and exit calls bracket the click dispatch so the tracing engine sees the whole
		// click.
		NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.rl_can) {
            // Highlights tab 1's label and underline and greys tab 2. It then sets type 1, clears
            // the list, resets both page counters and requests page 1.
            tv_can.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            line_can.setVisibility(View.VISIBLE);
            tv_ing.setTextColor(getResources().getColor(R.color.textColor3));
            line_ing.setVisibility(View.GONE);
            type = 1;
            afterSaleAdapter.clearAftersaleList();
            afterSaleAdapter.setItemType(3);
            pageNo = 1;
            requestedPage = 1;
            afterSaleListpresenter.aftersaleList(pageNo, 1, "1");
        } else if (v.getId() == R.id.rl_ing) {
            // Mirror of the tab 1 branch: highlights tab 2 and requests page 1 with type 2 and
            // "2,4".
            tv_can.setTextColor(getResources().getColor(R.color.textColor3));
            line_can.setVisibility(View.GONE);
            tv_ing.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            line_ing.setVisibility(View.VISIBLE);

            type = 2;
            afterSaleAdapter.clearAftersaleList();
            afterSaleAdapter.setItemType(2);
            pageNo = 1;
            requestedPage = 1;
            afterSaleListpresenter.aftersaleList(pageNo, 2, "2,4");
        } else if (v.getId() == R.id.iv_more) {
            MessageUtil.setMegScan(getContext(), iv_more);
        }
		NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Hides the finish tab and relabels the two remaining tabs as cancel-order requests and
        // return/exchange requests.
        rl_finish.setVisibility(View.GONE);
        tv_can.setText("取消订单申请");
        tv_ing.setText("退换货申请");
        afterSaleAdapter.settype(true);
        // Routing row taps to this activity makes onAftersaleListClickListener below handle them.
        afterSaleAdapter.setItemClickListener(this);
    }

    // 退换货列表点击监听
    @Override
    public void onAftersaleListClickListener(AfterSaleBean.OrderRefundVOs entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("afterSaleType", entity.type);
        bundle.putString("orderAfterSalesId", entity.getId());
        // putSerializable stores a Boolean object under this key. DSAfterSaleDetailActivity reads
        // a boolean extra of the same name to hide its bottom bar.
        bundle.putSerializable("isShopAfterSale",true);
        JumpUtils.ToActivity("aftersaleInfo", bundle);
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		// Tracing starts only after the base onCreate has finished.
		NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
		// Start and stop are reported before super, keyed by the runtime class name.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
	
	
}
