/*
 * Lists the user's bank cards page by page and either opens the card editor or, when started with
 * state 1, returns the picked card to the caller. Lifecycle hooks build the presenter, wire the
 * views and adapter, and reload page 1 on every resume; the presenter answers through
 * showBankCardList and deleteBankCard. pageNo is shared by refresh, load-more and the response
 * handler, which uses it to decide between replacing and appending rows. Deletions start from the
 * adapter's callbacks or a long-press dialog and end with a reload of page 1.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.route.ActivityRoute;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BankCardActivity extends BaseActivity implements View.OnClickListener, BankCardListAdapter.onClearListner, BankCardView, TraceFieldInterface {
    private RelativeLayout rl_back, lay_null;
    private RecyclerView rv_card;
    private TextView tv_title, tv_right;
    private OdySwipeRefreshLayout swipe;
    private ActivityRoute route;
    private List<BankCardListBean.BankCardList> mData;
    private LinearLayoutManager manager;
    private BankCardListAdapter adapter;
    private BankCardPresenter presenter;
    /**
     * Page that was last requested; showBankCardList reads it to tell a first page from a later
     * one.
     */
    private int pageNo = 1;
    /**
     * 0 for managing cards, 1 for picking one; taken from the "state" intent extra.
     */
    private int state = 0;
    @Override
    public void initPresenter() {
        presenter = new BankCardPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_right = (TextView) view.findViewById(R.id.tv_right_text);
        tv_title.setText(getString(R.string.bank_card));
        tv_right.setText(R.string.add);
        lay_null = (RelativeLayout) view.findViewById(R.id.lay_null);
        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_bank_card_list);
        swipe.setHeaderViewBackgroundColor(0xffffff);
        swipe.setTargetScrollWithLayout(true);
        swipe.setOdyDefaultView(true);
        rv_card = (RecyclerView) view.findViewById(R.id.rv_bank_card);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_card.setLayoutManager(manager);
        mData = new ArrayList<>();
        adapter = new BankCardListAdapter(this, mData);
        adapter.setOnClearListner(this);
        rv_card.setAdapter(adapter);
        // A missing extra defaults to 0, the managing mode.
        state = getIntent().getIntExtra("state", 0);
        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lay_null.setOnClickListener(this);
        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 so the response replaces the list.
                pageNo = 1;
                presenter.getBankCardList(pageNo);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipe.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; showBankCardList steps it back when that page
                // comes back empty.
                pageNo++;
                presenter.getBankCardList(pageNo);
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
    public void doBusiness(Context mContext) {
        showTop(rv_card);
    }

    @Override
    public void resume() {
        // Runs each time the screen resumes, so returning from the editor reloads the list from
        // page 1 and drops later pages.
        pageNo = 1;
        presenter.getBankCardList(pageNo);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_big_back:
                finish();
                break;
            // Both the add text and the empty-state area open the editor with state 0; the add
            // text is hidden while the list is empty, so the empty area is then the way in.
            case R.id.tv_right_text:
                Bundle bundle = new Bundle();
                bundle.putInt("state", 0);
                JumpUtils.ToActivity("editbankcard",bundle);
                break;
            case R.id.lay_null:
                Bundle bd = new Bundle();
                bd.putInt("state", 0);
                JumpUtils.ToActivity("editbankcard", bd);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onClear() {
        showNull();
    }

    @Override
    public void onDelete(String bankId) {
        presenter.deleteBankCard(bankId);
    }

    @Override
    public void onItemClick(int position) {
        if (state == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);
            bundle.putString("bankCardId", mData.get(position).getBankCardId());
            JumpUtils.ToActivity("editbankcard", bundle);
        }
        if (state == 1) {
            Intent in = new Intent();
            in.putExtra("bankCardNo", mData.get(position).getCardNo());
            in.putExtra("bankCardId", mData.get(position).getBankCardId());
            setResult(RESULT_OK, in);
            finish();
        }
    }

    @Override
    public void onLongItemClick(final String bankId) {
        // Long press asks for confirmation first; deletion happens only on Confirm, after which
        // deleteBankCard reloads the list.
        CustomDialog dialog = new CustomDialog(getContext(), "删除银行卡？", 2);
        dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
            @Override
            public void Confirm() {
                presenter.deleteBankCard(bankId);
            }
        });
        dialog.show();
    }

    /**
     * Hides the add text along with the list, leaving lay_null as the way to add a card.
     */
    private void showNull() {
        lay_null.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        rv_card.setVisibility(View.GONE);
    }

    private void showNotNull() {
        lay_null.setVisibility(View.GONE);
        rv_card.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBankCardList(BankCardListBean response) {
        if (pageNo == 1) {
            // Success requires code "0", non-null data and at least one card.
            if (response != null && response.code.equals("0") && response.getData() != null && response.getData().getBankCardList().size() > 0) {
                mData.clear();
                mData.addAll(response.getData().getBankCardList());
                adapter.notifyDataSetChanged();
                showNotNull();
            } else {
                showNull();
            }
        } else {
            if (response != null && response.code.equals("0") && response.getData() != null && response.getData().getBankCardList().size() > 0) {
                mData.addAll(response.getData().getBankCardList());
                adapter.notifyDataSetChanged();
            } else {
                pageNo--;
                ToastUtils.showShort("加载完毕，无更多数据");
            }
        }
    }

    @Override
    public void deleteBankCard(BaseRequestBean response) {
        // Any other or null response is ignored with no message and no reload, so a row the
        // adapter already removed stays hidden until the next reload.
        if (response != null && response.code.equals("0")) {
            ToastUtils.showShort("删除成功");
            pageNo = 1;
            presenter.getBankCardList(pageNo);
        }
    }

    @Override
    public void showBankList(BankListBean response) {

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
