/*
 * A points screen showing the account totals, a paged history list that can be filtered to all,
 * income or expenditure, and a link to the rules page. initPresenter creates the presenter and
 * starts three loads: the totals, page 1 of the history with pointStatus 0, and the rules lookup
 * that fills linkUrl. setAccountScore and setSocreListData are the MyScoreView callbacks that show
 * the results. Pull-to-refresh, load-more and the three filter tabs all call getScoreList with the
 * shared pageNo, requestedPage, pageSize and pointStatus fields.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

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
import com.garlavio.ds.des_app.personalCenter.myscore.scorerule.ScoreRuleBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class DSMyScoreActivity extends BaseActivity implements View.OnClickListener, MyScoreView,TraceFieldInterface {

    private RelativeLayout rl_big_back;
    private TextView tv_name;
    private TextView tv_right_text;
    private MyScorePresenter myScorePresenter;
    private RelativeLayout rl_all;
    private RelativeLayout rl_income;
    private RelativeLayout rl_expenditure;
    private View v_all;
    private View v_income;
    private View v_expenditure;
    /**
     * setSocreListData uses requestedPage > 1 to decide between appending and replacing, and moves
     * pageNo to it only when that page has rows. For that reason, every reload path sets both back
     * to 1 before requesting.
     */
    protected int pageNo = 1;
    /**
     * This is the page number passed in the latest getScoreList call, and setSocreListData checks
     * it when the reply arrives.
     */
    protected int requestedPage = 1;
    /**
     * Every request asks for 10 rows.
     */
    protected int pageSize = 10;
    /**
     * The value is 0 for all, 1 for income and 2 for expenditure, as set by the tabs in onClick.
     * Load-more reuses it, so extra pages keep the current filter.
     */
    protected int pointStatus = 0;
    private RecyclerView rv_my_score_list;
    private TextView tv_all;
    private TextView tv_income;
    private TextView tv_expenditure;
    private TextView tv_total_score;
    private TextView tv_freezed_score;
    private TextView tv_expiring_score;
    private TextView tv_instant_recharge;
    protected OdySwipeRefreshLayout swip_refresh;
    /**
     * This stays null until the rules request answers. Until then a tap on the rules text does
     * nothing.
     */
    private String linkUrl;

    @Override
    public void initPresenter() {
        myScorePresenter = new MyScorePresenterImpl(this);

        //获取积分账户信息
        myScorePresenter.getAccountScore();

        //查询积分变动列表
        myScorePresenter.getScoreList(pageSize,pageNo,pointStatus);

        //获取积分规则
        getScoreRule();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_score;
    }

    @Override
    public void initView(View mRootView) {
        rl_big_back = (RelativeLayout) mRootView.findViewById(R.id.rl_big_back);
        rl_all = (RelativeLayout) mRootView.findViewById(R.id.rl_all);
        rl_income = (RelativeLayout) mRootView.findViewById(R.id.rl_income);
        rl_expenditure = (RelativeLayout) mRootView.findViewById(R.id.rl_expenditure);

        v_all = mRootView.findViewById(R.id.v_all);
        v_income = mRootView.findViewById(R.id.v_income);
        v_expenditure = mRootView.findViewById(R.id.v_expenditure);

        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        tv_right_text = (TextView) mRootView.findViewById(R.id.tv_right_text);
        tv_instant_recharge= (TextView) mRootView.findViewById(R.id.tv_instant_recharge);
        rv_my_score_list = (RecyclerView) mRootView.findViewById(R.id.rv_my_score_list);
        tv_all = (TextView) mRootView.findViewById(R.id.tv_all);
        tv_income = (TextView) mRootView.findViewById(R.id.tv_income);
        tv_expenditure = (TextView) mRootView.findViewById(R.id.tv_expenditure);
        tv_total_score = (TextView) mRootView.findViewById(R.id.tv_total_score);
        tv_freezed_score = (TextView) mRootView.findViewById(R.id.tv_freezed_score);
        tv_expiring_score = (TextView) mRootView.findViewById(R.id.tv_expiring_score);
        swip_refresh = (OdySwipeRefreshLayout) mRootView.findViewById(R.id.swip_refresh);

        // A vertical linear layout is set once here, and every adapter set later reuses it.
        rv_my_score_list.setLayoutManager(new LinearLayoutManager(this));

        tv_name.setText(getResources().getString(R.string.my_score));
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_right_text.setText(getResources().getString(R.string.score_rules));
        tv_right_text.setTextColor(getResources().getColor(R.color.textColor6));

        // Every clickable view goes to onClick, which tells them apart by comparing views.
        rl_big_back.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_income.setOnClickListener(this);
        rl_expenditure.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        tv_instant_recharge.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The 00 alpha byte makes the refresh header fully transparent.
        swip_refresh.setHeaderViewBackgroundColor(0x00FFFFFF);
        swip_refresh.setTargetScrollWithLayout(true);
        swip_refresh.setOdyDefaultView(true);

        swip_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onRefresh() {
                // Both counters go back to 1, so the reply is treated as page 1 and replaces the
                // adapter.
                pageNo = 1;
                requestedPage = 1;
                myScorePresenter.getScoreList(pageSize, pageNo, pointStatus);
            }

            @Override
            public void onPullEnable(boolean b) {

            }
        });

        swip_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {

            }

            @Override
            public void onLoadMore() {
                // The next page is requested; pageNo advances only when it arrives with rows, and
                // the reply is seen with requestedPage > 1 and appended.
                requestedPage = pageNo + 1;
                // Example: after pages 1 and 2 have arrived, pageNo is 2, so this asks for page 3.
                // If page 3 comes back null, pageNo stays 2 and the next push asks for page 3
                // again.
                myScorePresenter.getScoreList(pageSize, requestedPage, pointStatus);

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
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // finish() does not return from onClick, so the later checks still run for this click.
        if (view.equals(rl_big_back)) {
            finish();
        }

        if (view.equals(rl_all)){//全部
            // Switching tabs resets paging, so the reply replaces the list with page 1 under the
            // new filter. The underline view and the text colour mark the selected tab.
            pageNo=1;
            requestedPage=1;
            v_all.setVisibility(View.VISIBLE);
            v_income.setVisibility(View.GONE);
            v_expenditure.setVisibility(View.GONE);
            tv_all.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            tv_income.setTextColor(getResources().getColor(R.color.textColor3));
            tv_expenditure.setTextColor(getResources().getColor(R.color.textColor3));
            // pointStatus is set before the request, so later load-more calls keep this filter.
            pointStatus=0;
            myScorePresenter.getScoreList(pageSize,pageNo,pointStatus);
        }
        if (view.equals(rl_income)){//收入
            // This is the income tab, with the same reset and highlighting as All.
            pageNo=1;
            requestedPage=1;
            v_all.setVisibility(View.GONE);
            v_income.setVisibility(View.VISIBLE);
            v_expenditure.setVisibility(View.GONE);
            tv_all.setTextColor(getResources().getColor(R.color.textColor3));
            tv_income.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            tv_expenditure.setTextColor(getResources().getColor(R.color.textColor3));
            pointStatus=1;
            myScorePresenter.getScoreList(pageSize,pageNo,pointStatus);
        }
        if (view.equals(rl_expenditure)){//支出
            // This is the expenditure tab, with the same reset and highlighting as All.
            pageNo=1;
            requestedPage=1;
            v_all.setVisibility(View.GONE);
            v_income.setVisibility(View.GONE);
            v_expenditure.setVisibility(View.VISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.textColor3));
            tv_income.setTextColor(getResources().getColor(R.color.textColor3));
            tv_expenditure.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            pointStatus=2;
            myScorePresenter.getScoreList(pageSize,pageNo,pointStatus);
        }

        // The rules page opens only after the rules lookup has stored a non-empty URL.
        if (view.equals(tv_right_text) && !StringUtils.isEmpty(linkUrl)){
            JumpUtils.ToWebActivity(getContext(),linkUrl);
        }

        if (view.equals(tv_instant_recharge)){
            // Opens the recharge screen through its route name.
            JumpUtils.ToActivity("rechargescore");
        }
        // No branch returns early, so this exit always pairs with the enter at the top.
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 展示账户积分信息
     * @param dataBean
     */
    @Override
    public void setAccountScore(AccountScoreBean.Data dataBean) {

        // A null bean leaves every label as it was. Each amount is written only when non-empty, so
        // a blank field keeps its previous text.
        if (dataBean!=null){
            if (!StringUtils.isEmpty(dataBean.amountBalance)){
                tv_total_score.setText(dataBean.amountBalance);
            }

            if (!StringUtils.isEmpty(dataBean.amountFreezed)){
                tv_freezed_score.setText(dataBean.amountFreezed);
            }

            if (!StringUtils.isEmpty(dataBean.amountExpiring)){
                tv_expiring_score.setText(dataBean.amountExpiring);
            }
        }

    }

    /**
     * 展示积分列表
     * @param dataBeanList
     */
    @Override
    public void setSocreListData(List<MyScoreListBean.Data.ScoreData> dataBeanList) {
        // This adapter is built up front, but only the page-1 branch below uses it.
        ScoreListAdapter scoreListAdapter = new ScoreListAdapter(this,dataBeanList);
        // A null list is treated as empty. That gives an empty adapter on page 1 and nothing
        // appended on later pages, and pageNo stays where it was.
        if (dataBeanList==null){
             dataBeanList=new ArrayList<>();
             scoreListAdapter = new ScoreListAdapter(this,dataBeanList);
        } else {
            // Any non-null list, even an empty one, moves pageNo to requestedPage.
            pageNo = requestedPage;
        }

        // Example: a refresh sets requestedPage to 1, so the adapter is replaced. A load-more with
        // pageNo at 2 asks for 3, so its rows are appended. If the current adapter is not a
        // ScoreListAdapter, the appended rows are dropped.
        if (requestedPage > 1) {
            //加载更多时追加到当前显示的列表
            if (rv_my_score_list.getAdapter() instanceof ScoreListAdapter) {
                ((ScoreListAdapter) rv_my_score_list.getAdapter()).addItemLast(dataBeanList);
            }
        } else {
            // Page 1 always installs a fresh adapter, which discards any rows shown before.
            rv_my_score_list.setAdapter(scoreListAdapter);
        }
    }

    /**
     * 获取积分规则url
     */
    public void getScoreRule(){
        // The lookup asks for ad code credit_rule on page APP_HOME, with platform set to "3".
        Map<String, String> map = new HashMap<>();
        map.put("adCode", "credit_rule");//积分规则
        map.put("pageCode", "APP_HOME");
        map.put("platform", "3");

        // The request is asynchronous, and its result reaches onClick only through linkUrl.
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, map, new OkHttpManager.ResultCallback<ScoreRuleBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onFailed(String code, String msg) {
                // A failure only calls the superclass handler and leaves linkUrl unchanged.
                super.onFailed(code, msg);
            }

            @Override
            public void onResponse(ScoreRuleBean response) {
                // Takes the link of the first credit_rule entry. If any level is missing or the
                // list is empty, linkUrl keeps its old value.
                if (response != null&&null!=response.data&&null!=response.data.credit_rule&&response.data.credit_rule.size()>0){
                    linkUrl=response.data.credit_rule.get(0).linkUrl;
                }
            }
        });
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    public void onPostCreate(Bundle savedInstanceState) {
        // The event hooks report to the agent before calling the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        // Start and stop are recorded with the state monitor before the superclass calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
