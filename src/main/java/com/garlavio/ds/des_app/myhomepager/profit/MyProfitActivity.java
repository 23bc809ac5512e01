/*
 * Shows the user's income summary screen and sends each tapped figure or link to a detail page.
 * initPresenter builds the presenter, initView binds the views and then calls initEvent to make
 * this activity their single click listener, doBusiness requests three advertisement link lists,
 * and resume requests the income summary. The presenter answers through the MyProfitView
 * callbacks: showIncomeSummary keeps the response in mBean and fills the labels, and setFuncData
 * keeps the link lists that the rule links read when tapped. The withdraw button calls
 * getCertificateInfo or getAd, and their answers arrive in initCertification and initAd, which
 * decide the next screen.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.IncomeSummaryBean;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.CertificationBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;

/**
 * Implements MyProfitView so MyProfitPresenterImpl, built with this instance, can push results
 * back, and TraceFieldInterface ties it to the tracing agent that the lifecycle overrides at the
 * end report to.
 */
@NBSInstrumented
public class MyProfitActivity extends BaseActivity implements View.OnClickListener, MyProfitView, TraceFieldInterface {


    /**
     * Scratch bundle that each detail case in onClick rebuilds before handing it to JumpUtils; no
     * other method reads it.
     */
    Bundle bundle;
    /**
     * 个人推荐
     */
    private LinearLayout lay_selfProfit;
    /**
     * 下属商家
     */
    private LinearLayout lay_subShopProfit;
    /**
     * 已结算个人推荐
     */
    private LinearLayout lay_payedSelfProfit;
    /**
     * 已结算下属商家
     */
    private LinearLayout lay_payedsubShopProfit;
    /**
     * 预退商品个人推荐
     */
    private LinearLayout lay_payingSelefProfit;
    /**
     * 预退商品下属商家
     */
    private LinearLayout lay_payingSubShopPrtofit;
    /**
     * 团队奖励
     */
    private LinearLayout lay_profit_group;

    /**
     * 广告奖励
     */
    private LinearLayout lay_profit_add;


    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * 返回键
     */
    private RelativeLayout rl_back;
    /**
     * 我要提现
     */
    private TextView tv_cash;
    /**
     * 收益明细
     */
    private TextView tv_right;
    private TextView tv_income_settlement_rules, tv_withdrawal_fee, tv_incidental_income_tax;
    /**
     * Link lists keyed by the codes sent in doBusiness; this stays null until setFuncData runs,
     * and until then the three rule links do nothing when tapped.
     */
    FuncBean.Data advertismentData;
    /**
     * 总体收益
     */
    private TextView tv_total;
    /**
     * 个人提点
     */
    private TextView tv_self_commission;
    /**
     * 下属商家提点
     */
    private TextView tv_subshop_commission;
    /**
     * 已结算个人提点
     */
    private TextView tv_self_payed_commission;
    /**
     * 预退商品个人提点
     */
    private TextView tv_self_paying_commission;
    /**
     * 已结算下属商家提点
     */
    private TextView tv_subshop_payed_commission;
    /**
     * 预退商品下属商家提点
     */
    private TextView tv_subshop_paying_commission;

    /**
     * 团队奖励
     */
    private TextView tv_myprofit_group;

    /**
     * 广告奖励
     */
    private TextView tv_myprofit_add;

    /**
     * Created in initPresenter; every request goes through it, so initPresenter has to run before
     * doBusiness, resume or onClick.
     */
    private MyProfitPresenter presenter;
    /**
     * 支付明细
     */
    private LinearLayout linear_payment_details;
    /**
     * 提现记录
     */
    private LinearLayout linear_withdrawal_record;
    /**
     * 跳转至详情
     */
    private RelativeLayout rl_right;
    private CashCommitPopWindow popWindow;
    /**
     * Latest summary response, kept even when it is null or failed, which is why the ll_show case
     * checks it and its data before reading the total.
     */
    private IncomeSummaryBean mBean;
    private LinearLayout ll_show;
    /**
     * Non-null only while the total popup is on screen, because its dismiss listener clears it.
     */
    private AnimationPopWindow animationPopWindow;
    /**
     * 实名信息是否可编辑
     */
    private int isEdit;

    @Override
    public void initPresenter() {
        presenter = new MyProfitPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_profit;
    }

    @Override
    public void initView(View inflate) {

        rl_back = (RelativeLayout) inflate.findViewById(R.id.rl_big_back);

        tv_title = (TextView) inflate.findViewById(R.id.tv_name);

        tv_right = (TextView) inflate.findViewById(R.id.tv_right_text);

        tv_title.setText(getString(R.string.my_earnings));

        tv_right.setText(R.string.profit_detail);

        lay_selfProfit = (LinearLayout) inflate.findViewById(R.id.lay_profit_self);

        lay_subShopProfit = (LinearLayout) inflate.findViewById(R.id.lay_profit_subShop);

        lay_payedSelfProfit = (LinearLayout) inflate.findViewById(R.id.lay_profit_payed_self);

        lay_payedsubShopProfit = (LinearLayout) inflate.findViewById(R.id.lay_profit_payed_subshop);

        lay_payingSelefProfit = (LinearLayout) inflate.findViewById(R.id.lay_profit_paying_self);

        lay_payingSubShopPrtofit = (LinearLayout) inflate.findViewById(R.id.lay_profit_paying_subshop);

        lay_profit_group = (LinearLayout) inflate.findViewById(R.id.lay_profit_group);

        lay_profit_add = (LinearLayout) inflate.findViewById(R.id.lay_profit_add);

        tv_myprofit_add = (TextView) inflate.findViewById(R.id.tv_myprofit_add);

        tv_cash = (TextView) inflate.findViewById(R.id.tv_profit_cash);

        rl_right = inflate.findViewById(R.id.rl_show_more);
        // The detail link starts hidden, so its rl_show_more case in onClick only runs if the view
        // is made visible again.
        rl_right.setVisibility(View.GONE);

        linear_payment_details = inflate.findViewById(R.id.linear_payment_details);
        linear_withdrawal_record = inflate.findViewById(R.id.linear_withdrawal_record);

        tv_total = (TextView) inflate.findViewById(R.id.tv_myprofit_total_income);

        tv_self_commission = (TextView) inflate.findViewById(R.id.tv_myprofit_self_commission);

        tv_subshop_commission = (TextView) inflate.findViewById(R.id.tv_myprofit_subshop_commission);

        tv_self_payed_commission = (TextView) inflate.findViewById(R.id.tv_myprofit_payed_self_commission);

        tv_subshop_payed_commission = (TextView) inflate.findViewById(R.id.tv_myprofit_payed_subshop_commission);

        tv_self_paying_commission = (TextView) inflate.findViewById(R.id.tv_myprofit_paying_self_commission);

        tv_subshop_paying_commission = (TextView) inflate.findViewById(R.id.tv_myprofit_paying_subshop_commission);

        tv_myprofit_group = (TextView) inflate.findViewById(R.id.tv_myprofit_group);

        tv_income_settlement_rules = (TextView) inflate.findViewById(R.id.income_settlement_rules);

        tv_withdrawal_fee = (TextView) inflate.findViewById(R.id.withdrawal_fee);

        tv_incidental_income_tax = (TextView) inflate.findViewById(R.id.incidental_income_tax);

        tv_com_detail = (TextView) inflate.findViewById(R.id.tv_com_detail);

        // Underlines the three rule labels; where they lead comes from advertismentData, not from
        // the layout.
        tv_income_settlement_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_withdrawal_fee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_incidental_income_tax.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ll_show = inflate.findViewById(R.id.ll_show);

        // Runs last because it sets listeners on the views found above; calling it earlier would
        // hit null fields.
        initEvent();
    }

    /**
     * Registers this activity as the click listener of every tappable view; onClick tells them
     * apart by view id.
     */
    private void initEvent() {
        tv_income_settlement_rules.setOnClickListener(this);
        tv_withdrawal_fee.setOnClickListener(this);
        tv_incidental_income_tax.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        lay_selfProfit.setOnClickListener(this);
        lay_subShopProfit.setOnClickListener(this);
        lay_payedSelfProfit.setOnClickListener(this);
        lay_payedsubShopProfit.setOnClickListener(this);
        lay_payingSelefProfit.setOnClickListener(this);
        lay_payingSubShopPrtofit.setOnClickListener(this);
        lay_profit_group.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        tv_cash.setOnClickListener(this);
        linear_payment_details.setOnClickListener(this);
        linear_withdrawal_record.setOnClickListener(this);
        tv_total.setOnClickListener(this);
        ll_show.setOnClickListener(this);
        lay_profit_add.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Asks for the link lists of three keys in one comma-separated string; each key matches a
        // list field of FuncBean.Data read in onClick, and the answer comes back through
        // setFuncData.
        presenter.getAdvertisementRecommend("Income_settlement_rules,Withdrawal_fee,Incidental_income_tax");
    }

    @Override
    public void resume() {
        // Requests the income summary; the answer comes back through showIncomeSummary, which
        // refills every figure.
        presenter.getIncomeSummary();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Opens the tracing span for this click; the matching exit after the switch runs for every
        // case, since no case returns early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_big_back:
                finish();
                break;

            case R.id.rl_show_more:
                JumpUtils.ToActivity("profitdetail");
                break;

            case R.id.ll_show:
                // The popup opens only once a summary has loaded with a positive total, so a zero,
                // failed or missing summary makes the tap do nothing.
                if (null != mBean && null != mBean.getData() && mBean.getData().getTotalIncome() > 0) {
                    animationPopWindow = new AnimationPopWindow(getContext(), mBean.getData().getTotalIncome());
                    animationPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the field on dismiss keeps it non-null only while the popup
                            // is showing.
                            animationPopWindow = null;
                        }
                    });
                    // Places the popup at the top right of the window that holds ll_show, with
                    // zero offset.
                    animationPopWindow.showAtLocation(ll_show, Gravity.RIGHT | Gravity.TOP, 0, 0);
                }
                break;

            // The total and the personal-recommendation row open the same bill page with type=0;
            // the rows below use type=1 for subordinate shops, 2 for team rewards and 3 for
            // advertisement rewards.
            case R.id.tv_myprofit_total_income:
                //总收益
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/my/bill.html?type=0", 2, -1, getResources().getString(R.string.payment_details));
                break;

            case R.id.lay_profit_self:
                //个人推荐可结算收益
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/my/bill.html?type=0", 2, -1, getResources().getString(R.string.payment_details));
                break;

            case R.id.lay_profit_subShop:
                //下属商家可结算收益
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/my/bill.html?type=1", 2, -1, getResources().getString(R.string.payment_details));
                break;

            case R.id.lay_profit_group:
                //团队奖励可结算收益
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/my/bill.html?type=2", 2, -1, getResources().getString(R.string.payment_details));
                break;

            case R.id.lay_profit_add:
                //广告奖励可结算收益
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/my/bill.html?type=3", 2, -1, getResources().getString(R.string.payment_details));
                break;

            // The two selfsalescommission cases differ only in state, 1 here and 2 for the pending
            // row, and in the title; the two subshopcommission cases below follow the same
            // pattern.
            case R.id.lay_profit_payed_self:
                //已结算奖励个人推荐
                bundle = new Bundle();
                bundle.putInt("state", 1);
                bundle.putString("title", getString(R.string.not_settle_accounts_income));
                JumpUtils.ToActivity("selfsalescommission", bundle);
                break;

            case R.id.lay_profit_paying_self:
                //预计个人推荐待结算
                bundle = new Bundle();
                bundle.putInt("state", 2);
                bundle.putString("title", getString(R.string.projected_income));
                JumpUtils.ToActivity("selfsalescommission", bundle);
                break;

            case R.id.linear_payment_details:
                //支付明细
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/my/commission-income-list.html", 2, -1, getResources().getString(R.string.payment_details));
                break;

            case R.id.linear_withdrawal_record:
                //提现记录
                JumpUtils.ToActivity("cashrecord");
                break;

            // Each rule link opens only the first entry of its list; a null advertismentData, a
            // null list or an empty list leaves the tap without effect.
            case R.id.income_settlement_rules:
                //收益结算规则

                if (advertismentData != null && advertismentData.Income_settlement_rules != null && advertismentData.Income_settlement_rules.size() > 0) {
                    JumpUtils.toActivity(advertismentData.Income_settlement_rules.get(0));
                }
                break;

            case R.id.withdrawal_fee:
                if (advertismentData != null && advertismentData.Withdrawal_fee != null && advertismentData.Withdrawal_fee.size() > 0) {

                    JumpUtils.toActivity(advertismentData.Withdrawal_fee.get(0));
                }
                break;

            case R.id.incidental_income_tax:
                if (advertismentData != null && advertismentData.Incidental_income_tax != null && advertismentData.Incidental_income_tax.size() > 0) {

                    JumpUtils.toActivity(advertismentData.Incidental_income_tax.get(0));
                }
                break;

            case R.id.lay_profit_payed_subshop:
                //已结算奖励下属商家
                bundle = new Bundle();
                bundle.putInt("state", 1);
                bundle.putString("title", getString(R.string.payed_subshop_commison));
                JumpUtils.ToActivity("subshopcommission", bundle);
                break;

            case R.id.lay_profit_paying_subshop:
                //预计下属商家待结算
                bundle = new Bundle();
                bundle.putInt("state", 2);
                bundle.putString("title", getString(R.string.paying_subshop_commission));
                JumpUtils.ToActivity("subshopcommission", bundle);
                break;

            // An unset REAL_NAME_CONFIG reads as the default "", which is not "1", so the
            // certification step is skipped and getAd runs at once.
            case R.id.tv_profit_cash://我要提现
                // With REAL_NAME_CONFIG "1" the real-name check runs first (initCertification,
                // then initAd); otherwise the flow goes straight to initAd.
                if (OdyApplication.getValueByKey(Constants.REAL_NAME_CONFIG, "").equals("1")) {
                    presenter.getCertificateInfo();
                } else {
                    presenter.getAd("presentation");
                }

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Stores the response first, even a failed one, then fills the labels only when code is "0"
     * and data is present; otherwise the labels keep their previous text.
     */
    @Override
    public void showIncomeSummary(IncomeSummaryBean response) {
        mBean = response;
        if (response != null && response.code.equals("0")) {
            if (null != response.getData()) {
                IncomeSummaryBean.IncomeSummaryData data = response.getData();
                //总收益
                SpannableString spanStr = new SpannableString(data.getTotalIncome() + "");
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(PxUtils.spTopx(15));
                int length = spanStr.length();
                if (length > 2) {
                    spanStr.setSpan(span, length - 2, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tv_total.setText(spanStr);
                //个人推荐可结算收益
                tv_self_commission.setText(data.getSettledSelfCommission() + "");
                //下属商家可结算收益
                tv_subshop_commission.setText(data.getSettledSubCommission() + "");
                //已结算奖励个人推荐
                tv_self_payed_commission.setText(data.getPaidPredictSelfCommission() + "");
                //已结算奖励下属商家
                tv_subshop_payed_commission.setText(data.getPaidPredictSubCommission() + "");
                //待结算奖励个人推荐
                tv_self_paying_commission.setText(data.getNotPaidPredictSelfCommission() + "");
                //待结算奖励下属商家
                tv_subshop_paying_commission.setText(data.getNotPaidPredictSubCommission() + "");
                //广告奖励
                tv_myprofit_add.setText(data.advertiseRewardCommission + "");
                //我要提现
                tv_cash.setText("我要提现(¥" + data.getWithdrawAmount() + ")");
                //团队奖励
                tv_myprofit_group.setText(data.getSubRewardCommission() + "");
            }
        }

    }

    @Override
    public void setFuncData(FuncBean.Data advertismentData) {
        this.advertismentData = advertismentData;
    }

    @Override
    public void initAd(FuncBean data) {
        // Opens CashCommitActivity with the linkUrl of the first presentation entry when the list
        // has one; a null or empty answer falls back to the cashactivity route.
        if (data != null && data.data != null && data.data.presentation != null && data.data.presentation.size() > 0) {
            Intent intent = new Intent(this, CashCommitActivity.class);
            intent.putExtra("url", data.data.presentation.get(0).linkUrl);
            startActivity(intent);
        } else {
            JumpUtils.ToActivity("cashactivity");
        }
    }

    /**
     * Gives the presenter a Context through the MyProfitView interface.
     */
    @Override
    public Context context() {
        return getContext();
    }

    private TextView tv_com_detail;


    @Override
    public void initCertification(CertificationBean bean) {
        // A null bean or null data does nothing, so in that case the withdraw tap has no visible
        // result.
        if (bean != null && bean.data != null) {
            //是否可编辑状态
            if (bean.data.authStatus == -1 || bean.data.authStatus == 3) {
                // authStatus -1 or 3 marks the real-name info as editable (isEdit 1), and any
                // other status gives 0.
                isEdit = 1;
            } else {
                isEdit = 0;
            }

            // Any status other than 2 stops the withdrawal behind a dialog; only status 2 goes on
            // to getAd, as the direct path in onClick does. For example, authStatus 3 sets isEdit
            // to 1, and the dialog's confirm opens the configured page with ?isEdit=1 appended.
            if (bean.data.authStatus != 2) {

                CustomDialog dialog = new CustomDialog(getContext(), "未实名认证成功", 5);
                dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                    @Override
                    public void Confirm() {
                        // isEdit is a field read when Confirm runs, so it carries the value set by
                        // the latest initCertification call.
                        String url = OdyApplication.H5URL + "/" + OdyApplication.getValueByKey(Constants.REAL_NAME_CONFIG_URL, "") + "?isEdit=" + isEdit;
                        JumpUtils.ToWebActivity(getContext(), url);
                    }
                });
                dialog.show();

            } else {
                presenter.getAd("presentation");
            }
        }

    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts tracing for this activity after the base onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The post-create and post-resume hooks record their tracing event before calling the base
        // method.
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
        // onStart and onStop report the activity to the agent's state monitor before calling the
        // base method.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
