/*
 * Screen for adding a bank card (state 0) or editing an existing one (state 1), with the mode and
 * card id read from the intent extras in initView. The bank comes from a popup filled with the
 * presenter's bank list, and the province, city and region come from an address popup. The card
 * number, branch, holder name, ID card and verification code come from text fields. On submit,
 * checkedIDCardInfo copies the form into the request fields and checks them, then onClick passes
 * them to the presenter's add or update call. The presenter answers through the EditBankCardView
 * methods, which fill the form in edit mode or close the screen when the server returns code "0".
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankCardInfoBean;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.ds.des_app.util.SelectBankPopupWindow;
import com.garlavio.ds.des_app.util.TimeCountUtil;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.selectaddress.LocationAdapter;
import com.garlavio.p2p.views.selectaddress.RequestAddressBean;
import com.garlavio.p2p.views.selectaddress.SeclectAddressPopupWindow;
import com.garlavio.p2p.views.selectaddress.selectAddressListener;

import java.util.ArrayList;
import java.util.List;

@RouterMap("activity://editbankcard")
public class EditBankCardActivity extends BaseActivity implements View.OnClickListener, selectAddressListener, EditBankCardView, SelectBankPopupWindow.selectBankListener {

    /**
     * Address picker for province, city and region; the chosen levels come back through
     * getAddress.
     */
    protected SeclectAddressPopupWindow popwnd;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_code;
    private TextView tv_location;
    private LinearLayout lay_location;
    private LinearLayout lay_select_bank;
    private TextView tv_bank_name;
    private EditText et_branch_name;
    private EditText et_first_num;
    private EditText et_confirm_num;
    private EditText et_person_name;
    private TextView tv_phone_num;
    private EditText et_verify_code;
    private TextView tv_add;
    /**
     * Countdown attached to the code button tv_code; it is started on each tap there and cancelled
     * in destroy.
     */
    private TimeCountUtil timer;

    /**
     * Region codes from the last address pick, or from the loaded card in edit mode;
     * checkedIDCardInfo copies them into the branchBank fields on submit.
     */
    private String cityCode;
    private String provinceCode;
    /**
     * Request values are refreshed from the form by checkedIDCardInfo right before each submit; in
     * edit mode showBankCardInfo also presets them from the server.
     */
    private String cardNo;
    private String bankId;
    private String cardholderName;
    private String captchas;
    private String branchBankProvinceCode;
    private String branchBankCityCode;
    private String branchBankRegionCode;
    private String branchBankName;
    private String bankCardId;
    private int state;//0代表添加，1代表编辑
    private LinearLayout lay_is_edit;
    private String regionCode;
    private EditBankCardPresenter presenter;
    private SelectBankPopupWindow mBankPopupWindow;
    /**
     * Request code that onActivityResult matches to read bankId and bankName from a returned
     * intent.
     */
    private final int SELECT_BANK = 1;

    private List<String> mBankData;
    private Intent mIntent;
    private String bankName;
    private EditText et_edit_bank_person_IDcard;
    private String cardholderIdCrad;
    /**
     * Bank list from the server. It stays null until showBankList stores a non-null list, and
     * while it is null the bank picker does not open.
     */
    private List<BankListBean.BankList> banklist;


    /**
     * Creates the presenter, starts the bank list fetch and, in edit mode, the card detail fetch.
     * It reads state and bankCardId, so initView must have run first; otherwise state is still 0
     * and no detail is fetched.
     */
    @Override
    public void initPresenter() {
        presenter = new EditBankCardPresenterImpl(this);
        presenter.getBankList();
        if (state == 1) {
            presenter.getBankCardInfo(bankCardId);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_bank_card;
    }

    @Override
    public void initView(View view) {

        state = getIntent().getIntExtra("state", 0);
        bankCardId = getIntent().getStringExtra("bankCardId");

        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText("银行资料");

        tv_code = (TextView) view.findViewById(R.id.tv_edit_bank_code);
        lay_location = (LinearLayout) view.findViewById(R.id.lay_edit_bank_location);

        tv_location = (TextView) view.findViewById(R.id.tv_edit_bank_location);

        lay_select_bank = (LinearLayout) view.findViewById(R.id.lay_edit_bank_select_bank);
        tv_bank_name = (TextView) view.findViewById(R.id.tv_edit_bank_name);

        et_branch_name = (EditText) view.findViewById(R.id.et_edit_bank_branch);
        et_first_num = (EditText) view.findViewById(R.id.et_edit_bank_first_num);
        et_confirm_num = (EditText) view.findViewById(R.id.et_edit_bank_confirm_num);
        et_person_name = (EditText) view.findViewById(R.id.et_edit_bank_person_name);
        et_edit_bank_person_IDcard = (EditText) view.findViewById(R.id.et_edit_bank_person_IDcard);

        tv_phone_num = (TextView) view.findViewById(R.id.tv_edit_bank_phone_num);

        et_verify_code = (EditText) view.findViewById(R.id.et_edit_bank_verify_code);
        lay_is_edit = (LinearLayout) view.findViewById(R.id.lay_is_edit);

        tv_add = (TextView) view.findViewById(R.id.tv_edit_bank_add);

        // Countdown of 59000 ms ticking every 1000 ms, drawn on tv_code.
        timer = new TimeCountUtil(this, 59000, 1000, tv_code);
        popwnd = new SeclectAddressPopupWindow(this);
        popwnd.setTextColor(R.color.textColor3, R.color.des_theme_yellow);
        popwnd.hideImg(true);
        // These setters are called on the LocationAdapter class, not on an instance, so the colour
        // and icon are set at class level.
        LocationAdapter.setSelectedTextColor(R.color.des_theme_yellow);
        LocationAdapter.setIvResId(R.drawable.ic_selected);
        bankCardId = getIntent().getStringExtra("bankCardId");
        // Add mode hides the lay_is_edit block. Edit mode shows it and relabels the submit button.
        if (state == 0) {
            lay_is_edit.setVisibility(View.GONE);
        } else {
            lay_is_edit.setVisibility(View.VISIBLE);
            tv_add.setText("申请修改");
        }

        // Bank choices made in this popup arrive through selectBank.
        mBankPopupWindow = new SelectBankPopupWindow(this);
        mBankData = new ArrayList<>();
        mBankPopupWindow.setSelectBankListener(this);

        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        popwnd.setSelectAddressListener(this);
        lay_location.setOnClickListener(this);
        lay_select_bank.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    /**
     * Cancels the countdown when the screen is torn down.
     */
    @Override
    public void destroy() {
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_big_back:
                finish();
                timer.cancel();
                timer.onFinish();
                break;
            case R.id.lay_edit_bank_select_bank:

                // The bank list arrives asynchronously, so until showBankList stores it, taps here
                // do nothing.
                if (banklist != null) {
                    mBankPopupWindow.setBankData(banklist);
                    mBankPopupWindow.showAtLocation((View) findViewById(R.id.lay_edit_bank_root), Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.lay_edit_bank_location:
                // Hides the soft keyboard through lay_location's window token before the address
                // popup opens at the bottom of the root layout.
                closeInput(lay_location);
                popwnd.showAtLocation((View) findViewById(R.id.lay_edit_bank_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_edit_bank_code:
                // The number sent is whatever tv_phone_num shows; showBankCardInfo fills it from
                // the card detail in edit mode.
                timer.start();
                presenter.getVerifyCode(tv_phone_num.getText().toString());
                break;
            case R.id.tv_edit_bank_add:
                // checkedIDCardInfo both refreshes the request fields from the form and checks
                // them, so it must run before either request is built.
                if (!checkedIDCardInfo()) {
                    return;
                }
                // In add mode the ID card must pass StringUtils.isIdCard; otherwise a toast is
                // shown and nothing is sent.
                if (state == 0) {
                    if ( cardholderIdCrad != null && StringUtils.isIdCard(cardholderIdCrad)) {
                        presenter.addBankCard(cardNo, bankId, branchBankName, branchBankProvinceCode, branchBankCityCode, branchBankRegionCode, cardholderName, cardholderIdCrad);
                    } else {
                         ToastUtils.showShort("请输入合法的身份证");
                    }
                }
                // Edit mode needs a code of exactly 6 characters, so "12345" is refused with a
                // toast. The ID card is optional here: a value that passes StringUtils.isIdCard is
                // sent, a non-empty value that fails is refused, and an empty value that fails is
                // sent as null.
                if (state == 1) {
                    if (captchas.length() != 6) {
                        ToastUtils.showShort("请输入验证码");
                        return;
                    }
                    if (cardholderIdCrad != null && StringUtils.isIdCard(cardholderIdCrad)) {
                         presenter.updateBankCard(bankCardId, cardNo, bankId, branchBankName, branchBankProvinceCode, branchBankCityCode, branchBankRegionCode, cardholderName, captchas, cardholderIdCrad);
                    } else if (cardholderIdCrad.length() > 0) {
                        ToastUtils.showShort("请输入合法的身份证");
                    } else {
                          presenter.updateBankCard(bankCardId, cardNo, bankId, branchBankName, branchBankProvinceCode, branchBankCityCode, branchBankRegionCode, cardholderName, captchas, null);
                    }
                }
                break;
        }

    }

    /**
     * Copies every form value into the request fields, then runs the checks in order, toasts only
     * the first problem and returns true only when all pass. The order is: bank chosen, both card
     * entries equal, card number non-empty, all three region codes set, holder name non-empty,
     * branch non-empty. The ID card and code are copied but not checked here. Because the equality
     * check comes first, two empty card entries pass it and then fail as an empty card number.
     */
    boolean checkedIDCardInfo() {
        boolean isNormal = false;
        cardNo = et_first_num.getText().toString();
        // These stay null until getAddress or showBankCardInfo has set the region codes.
        branchBankProvinceCode = provinceCode;
        branchBankCityCode = cityCode;
        branchBankRegionCode = regionCode;
        branchBankName = et_branch_name.getText().toString();
        cardholderIdCrad = et_edit_bank_person_IDcard.getText().toString();
        cardholderName = et_person_name.getText().toString();
        captchas = et_verify_code.getText().toString();


        if (bankId == null || bankId.length() == 0) {
            ToastUtils.showShort("银行不能为空");
        } else if (!et_first_num.getText().toString().equals(et_confirm_num.getText().toString())) {
            ToastUtils.showShort("银行卡账号两次输入不一致");
        } else if (cardNo == null || cardNo.length() == 0) {
            ToastUtils.showShort("银行卡不能为空");
        } else if (branchBankProvinceCode == null || branchBankProvinceCode.length() == 0 || branchBankCityCode == null || branchBankCityCode.length() == 0
                || branchBankRegionCode == null || branchBankRegionCode.length() == 0) {
            ToastUtils.showShort("地区不能为空");
        } else if (cardholderName == null || cardholderName.length() == 0) {
            ToastUtils.showShort("用户名不能为空");
        } else if (branchBankName == null || branchBankName.length() == 0) {
            ToastUtils.showShort("支行不能为空");
        } else {
            isNormal = true;
        }
        return isNormal;
    }


    /**
     * Only SELECT_BANK with RESULT_OK is handled, and then data must be non-null and carry the
     * bankId and bankName extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_BANK:
                if (resultCode == Activity.RESULT_OK) {
                    bankId = data.getStringExtra("bankId");
                    bankName = data.getStringExtra("bankName");
                    tv_bank_name.setText(bankName);
                }
                break;
        }
    }

    /**
     * Receives the three levels from the address popup, shows their names joined by two spaces,
     * and keeps their codes for the next submit.
     */
    @Override
    public void getAddress(RequestAddressBean.Data selectData1, RequestAddressBean.Data selectData2, RequestAddressBean.Data selectData3) {

        tv_location.setText(selectData1.name + "  " + selectData2.name + "  " + selectData3.name);
        provinceCode = selectData1.code;
        cityCode = selectData2.code;
        regionCode = selectData3.code;

    }

    /**
     * Closes the screen only when the server code is "0"; any other code leaves the form open for
     * another try.
     */
    @Override
    public void add(BaseRequestBean response) {
        if (response != null && response.code.equals("0")) {
            ToastUtils.showShort("添加成功");
            finish();
        }
    }

    @Override
    public void update(BaseRequestBean response) {
        if (response != null && response.code.equals("0")) {
            ToastUtils.showShort("更新成功");
            finish();
        }
    }

    /**
     * Fills the form from the card detail and also presets the request fields, so an unchanged
     * form passes checkedIDCardInfo. The ID card is set only as a hint, which leaves the field
     * empty, so an untouched ID card goes out as null on update. The verification code is not
     * filled.
     */
    @Override
    public void showBankCardInfo(BankCardInfoBean response) {
        if (response != null && response.code.equals("0") && response.getData() != null) {
            tv_bank_name.setText(response.getData().getBankName());
            et_branch_name.setText(response.getData().getBranchBankName());
            et_first_num.setText(response.getData().getCardNo());
            tv_location.setText(response.getData().getBranchBankProvinceName() + "  " + response.getData().getBranchBankCityName() + "  " +
                    response.getData().getBranchBankRegionName());
            et_confirm_num.setText(response.getData().getCardNo());
            et_person_name.setText(response.getData().getCardholderName());
            tv_phone_num.setText(response.getData().getMobile());
            et_edit_bank_person_IDcard.setHint(response.getData().getIdCard());
            provinceCode = response.getData().getBranchBankProvinceCode();
            cityCode = response.getData().getBranchBankCityCode();
            regionCode = response.getData().getBranchBankRegionCode();
            cardNo = response.getData().getCardNo();
            bankId = response.getData().getBankId();
            cardholderName = response.getData().getCardholderName();
            branchBankName = response.getData().getBranchBankName();

        }
    }

    /**
     * Shows the success toast for any non-null reply, without checking its code.
     */
    @Override
    public void showVerifyCode(IsRepeatPhoneBean response) {
        if (response != null) {
            ToastUtils.showShort("成功获取验证码");
        }
    }

    /**
     * Keeps the previous list when the reply, its data or its list is null.
     */
    @Override
    public void showBankList(BankListBean response) {
        if (response != null && response.getData() != null && response.getData().getBankList() != null) {
            banklist = response.getData().getBankList();
        }
    }

    // 隐藏软键盘
    private void closeInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Called by the bank popup. It stores the id that is sent on submit and shows the bank name.
     */
    @Override
    public void selectBank(String bank, String bankId) {
        this.bankId = bankId;
        bankName = bank;
        tv_bank_name.setText(bankName);
    }


}
