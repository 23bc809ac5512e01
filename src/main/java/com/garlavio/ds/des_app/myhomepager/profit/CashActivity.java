/*
 * Withdrawal form that moves money from the usable balance to a bank card. doBusiness fires three
 * independent presenter requests: page 1 of the cards, the usable amount and the rules. Their
 * results fill fields that the click handler later reads: useableAmount, bankCardId and state. A
 * text watcher keeps the typed amount to two decimals and asks for a fee preview for each positive
 * value. Tapping apply checks the amount against useableAmount and the card state before calling
 * applyWithdraw. Returning from the card list or the add-card screen reloads the cards, and a
 * chosen card is kept while it is still listed.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;
import cn.campusapp.router.route.ActivityRoute;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.bean.UserAbleWithDrawAmountBean;
import com.garlavio.ds.des_app.bean.WithDrawFeeBean;
import com.garlavio.ds.des_app.myhomepager.bankcard.BankCardActivity;
import com.garlavio.ds.des_app.myhomepager.bankcard.EditBankCardActivity;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Withdrawal screen: the user enters an amount, the chosen bank card (by default the first one
 * from the server) is used, and the request goes through CashPresenter. Results come back through
 * the CashView callbacks.
 */
@NBSInstrumented
@RouterMap("activity://cashactivity")
public class CashActivity extends BaseActivity implements View.OnClickListener,CashView,TraceFieldInterface {
    private ActivityRoute activityRoute;
    private RelativeLayout rl_back;
    private TextView tv_title, tv_right;
    private TextView tv_indeedmoney, tv_apply, tv_bank_num,tv_withdrawfee, tv_cash_tax;
    private CashPresenter presenter;
    private LinearLayout lay_bank;
    private EditText et_useable_amount;
    private Intent mIntent;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a return
     * from the card list (16) from a return from the add-card screen (17).
     */
    private final int SELECT_BANk = 16;
    private final int ADD_BANK = 17;
    /**
     * Starts at zero, so any positive amount is refused as over the balance until
     * useableWidthDrawAmount sets the real limit, whether or not the user has typed.
     */
    private BigDecimal useableAmount = new BigDecimal(0);
    private BigDecimal withdrawAmount;
    RecyclerView regution;
    BigDecimal now;
    /**
     * Holds the trimmed text from the last apply tap, with a leading "." padded to "0.", and is
     * the source of withdrawAmount.
     */
    String amountText;//提现金额
    /**
     * bankCardId is what applyWithdraw sends; it stays null until showBankCardList or a card-list
     * result sets it.
     */
    private String bankCardNo, bankCardId;//默认一张
    /**
     * Starts at 1, so before the list arrives the bank row opens the card list. showBankCardList
     * sets it to 0 when there are no cards, which sends the row to the add-card screen and makes
     * apply refuse.
     */
    private int state = 1;//页面状态0无，1，有

    @Override
    public void initPresenter() {
        presenter = new CashPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_cash;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText("申请提现");
        tv_right = (TextView) view.findViewById(R.id.tv_right_text);
        tv_right.setText("提现记录");
        tv_right.setVisibility(View.GONE);
        regution = (RecyclerView) view.findViewById(R.id.regruation);
        tv_cash_tax = (TextView) view.findViewById(R.id.tv_cash_tax);
        lay_bank = (LinearLayout) view.findViewById(R.id.lay_cash_bank_card);
        et_useable_amount = (EditText) view.findViewById(R.id.et_cash_useable_amount);
        tv_withdrawfee = (TextView) view.findViewById(R.id.tv_cash_withdrawfee);
        tv_indeedmoney = (TextView) view.findViewById(R.id.tv_cash_indeed_money);
        tv_apply = (TextView) view.findViewById(R.id.tv_cash_apply);
        tv_bank_num = (TextView) view.findViewById(R.id.tv_cash_bank_num);
        // Placeholder text until showBankCardList writes a masked card number here.
        tv_bank_num.setText("添加银行卡");
        // Runs after every view has been found, because the listeners are attached to those
        // fields.
        initEvent();

    }



    private void initEvent() {
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lay_bank.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        et_useable_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 删除“.”后面超过2位后的数据
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    et_useable_amount.setText(s);
                    et_useable_amount.setSelection(s.length());
                }
                // 如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_useable_amount.setText(s);
                    et_useable_amount.setSelection(2);
                }
                // 如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_useable_amount.setText(s.subSequence(0, 1));
                        et_useable_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 金额大于0时计算手续费
                String amount = s.toString().trim();
                // The pattern needs a leading digit, so "12." asks for a fee but ".5" does not.
                // "0" and "0.00" have signum 0 and send no request, so the fee labels keep their
                // last values.
                if (amount.matches("\\d+(\\.\\d*)?") && new BigDecimal(amount).signum() > 0) {
                    presenter.getWithdrawFee(new BigDecimal(amount));
                }
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        // The layout manager is set here because setReguition attaches the adapter only once the
        // rules response arrives.
        regution.setLayoutManager(new LinearLayoutManager(mContext));
        // The three requests go out together and nothing orders their replies. Each one lands in
        // its own callback below.
        presenter.getBankCardList(1);
        presenter.getUseAbleWithdrawAmount();
        presenter.gerGegution();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void onClick(View view) {
        // Each early return below calls onClickEventExit before leaving, so every entry is matched
        // by one exit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_big_back:
                finish();
                break;
            case R.id.tv_right_text:
                JumpUtils.ToActivity("cashrecord");
                break;
            case R.id.lay_cash_bank_card:
                // Passes the state value on to the opened screen and tags the request, so
                // onActivityResult knows which screen returned.
                if (state == 0) {
                    mIntent = new Intent(this, EditBankCardActivity.class);
                    mIntent.putExtra("state", 0);
                    startActivityForResult(mIntent, ADD_BANK);
                } else {
                    mIntent = new Intent(this, BankCardActivity.class);
                    mIntent.putExtra("state", 1);
                    startActivityForResult(mIntent, SELECT_BANk);
                }
                break;
            case R.id.tv_cash_apply:
                amountText = et_useable_amount.getText().toString().trim();//判断用户输入金额是否大于可提现金额
                if (StringUtils.isEmpty(amountText)) {
                    ToastUtils.showShort("请输入提现金额");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (amountText.startsWith(".")) {
                    amountText = "0" + amountText;
                }
                // Checks run in this order: empty text, amount above useableAmount, no card, then
                // not positive. Example: with 100.00 usable, "100.01" is refused as over balance,
                // while "100" passes because compareTo ignores scale.
                BigDecimal now = new BigDecimal(amountText);
                if (now.compareTo(useableAmount) > 0) {
                    ToastUtils.showShort("您输入的金额超过了余额");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (state == 0) {
                    ToastUtils.showShort("您还没选择银行卡");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                withdrawAmount = new BigDecimal(amountText);
                // Only "0"-valued input such as "0" or "0.00" gets here without being positive;
                // the toast is shown and the field is cleared.
                if (withdrawAmount.compareTo(new BigDecimal(0)) > 0) {
                    // The string keeps the typed scale, so "12.50" is sent as "12.50".
                    presenter.applyWithdraw(bankCardId, withdrawAmount.toString());
                } else {
                    ToastUtils.showStr("提现金额必须大于0元");
                    et_useable_amount.setText("");
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload page 1, whatever the resultCode. A card chosen in the list
        // (RESULT_OK) is kept as bankCardId, so the reload shows and uses that card.
        switch (requestCode) {
            case SELECT_BANk:
                if (resultCode == RESULT_OK && data != null) {
                    bankCardId = data.getStringExtra("bankCardId");
                }
                presenter.getBankCardList(1);
                break;
            case ADD_BANK:
                presenter.getBankCardList(1);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void useableWidthDrawAmount(UserAbleWithDrawAmountBean response) {
        // The limit is always updated; the hint only while the field is empty.
        if (response != null && response.getData() != null && response.code.equals("0")) {
            useableAmount = new BigDecimal(response.getData().getUsableWithdrawAmount());
            if (StringUtils.isEmpty(et_useable_amount.getText().toString())) {
                et_useable_amount.setHint("请输入金额,最多可以提现" + response.getData().getUsableWithdrawAmount() + "元");
            }

        }
    }

    @Override
    public void showWithdrawFee(WithDrawFeeBean response) {
        if (response != null && response.code.equals("0")) {
            if (response.getData() != null) {
                // Fee, actual amount and tax are shown exactly as the server returns them, and
                // only when the code is "0" and data is present.
                tv_withdrawfee.setText(response.getData().getWithdrawFee());
                tv_indeedmoney.setText(response.getData().getActualWithdrawAmount());
                tv_cash_tax.setText(response.getData().getDonationTax());
            }
        }
    }

    @Override
    public void applywithdraw(BaseRequestBean response) {
        if (response != null && response.code.equals("0")) {
            ToastUtils.showShort("提现成功");
            finish();
        }
    }

    @Override
    public void showBankCardList(BankCardListBean response) {
        if (response != null && response.getData() != null
                && response.getData().getBankCardList() != null && response.getData().getBankCardList().size() > 0) {
            // The card chosen earlier is used while it is still in the list, otherwise the first
            // card.
            BankCardListBean.BankCardList mFirstBank = response.getData().getBankCardList().get(0);
            // bankCardId is null on the first load, so no card matches and the first card stays
            // selected. After a pick from the card list, the matching card replaces it.
            for (BankCardListBean.BankCardList card : response.getData().getBankCardList()) {
                if (card.getBankCardId() != null && card.getBankCardId().equals(bankCardId)) {
                    mFirstBank = card;
                }
            }
            bankCardNo = mFirstBank.getCardNo();
            bankCardId = mFirstBank.getBankCardId();
            // The number is masked to its first 4 and last 3 characters with length minus 7 stars
            // between them. Example: a 16-digit "6222021234567890" shows as "6222" + 9 stars +
            // "890".
            String cardNum = new String(mFirstBank.getCardNo());
            int length = cardNum.length();
            String pre = cardNum.substring(0, 4);
            String after = cardNum.substring(length - 3, length);
            String center = "";
            for (int i = 0; i < length - 7; i++) {
                center += "*";
            }
            tv_bank_num.setText(pre + center + after);
            // Marks that a card exists, so apply is accepted and the row opens the card list.
            state = 1;
        } else {
            // An empty or missing list leaves bankCardId unchanged but blocks apply through state
            // 0.
            state = 0;
            tv_bank_num.setText("添加银行卡");
        }
    }

    @Override
    public void setReguition(List<String> regulationDescs) {
        // A new adapter is built on each call, so a later response replaces the shown rules
        // instead of adding to them.
        CaShReGuiTionAdapter adapter = new CaShReGuiTionAdapter(mContext, regulationDescs);
        regution.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only report events to the tracing agent around
        // the BaseActivity calls. Tracing starts after super.onCreate, and the post-create and
        // post-resume events are sent before super.
        super.onCreate(savedInstanceState);
        /**初始化nbsapp*/
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start is reported before super.onStart, and stop before super.onStop, so the agent sees
        // the activity enter and leave the background.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        /**退到后台，监控进入后台*/
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
