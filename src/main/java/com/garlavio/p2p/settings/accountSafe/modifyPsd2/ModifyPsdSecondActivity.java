/*
 * Changes the login password from three fields: the old password, the new password and the new
 * password repeated. One shared watcher enables the confirm button only when all three are
 * non-empty. Tapping confirm runs local checks in order and then posts to MODIFY_PASSWORD. The
 * button style picked in showButton is kept in four fields, so each later refresh reuses it. The
 * server message is always shown, and the screen closes only when the code is "0".
 */
package com.garlavio.p2p.settings.accountSafe.modifyPsd2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 修改登录密码：原密码 + 两次新密码。
 */
public class ModifyPsdSecondActivity extends BaseActivity implements View.OnClickListener {

    /** 修改密码（ut, oldPassword, newPassword） */
    public static final String MODIFY_PASSWORD = "/ouser-web/mobileRegister/modifyPasswordForm.do";

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected EditText et_old_psd;
    protected EditText et_new_psd;
    protected EditText et_new_psd2;
    protected TextView tv_confirm;
    /**
     * Background drawables and text colors for the enabled and disabled states. showButton stores
     * them and every setButton call reads them.
     */
    private int canId;
    private int cannotId;
    private int canColor;
    private int cannotColor;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_modify_psd;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_old_psd = (EditText) view.findViewById(R.id.et_old_psd);
        et_new_psd = (EditText) view.findViewById(R.id.et_new_psd);
        et_new_psd2 = (EditText) view.findViewById(R.id.et_new_psd2);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_name.setText("修改密码");
        rl_big_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // One watcher is shared by all three fields, so typing in any of them re-evaluates the
        // button from all three current texts.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButton();
            }
        };
        et_old_psd.addTextChangedListener(watcher);
        et_new_psd.addTextChangedListener(watcher);
        et_new_psd2.addTextChangedListener(watcher);
        // The button starts enabled because first is 1. It turns disabled once an edit leaves any
        // field empty. Both states use white text here.
        showButton(R.drawable.shape_ds_can_click, R.drawable.shape_cannot_click, 1,
                getResources().getColor(R.color.white), getResources().getColor(R.color.white));
    }

    /**
     * 确定按钮的样式：可点 / 不可点时的背景与文字颜色。first 为按钮在输入之前的状态（1 可点，0 不可点）；
     * 之后三个输入框都有内容时才可点。
     */
    protected void showButton(int canId, int cannotId, int first, int canColor, int cannotColor) {
        this.canId = canId;
        this.cannotId = cannotId;
        this.canColor = canColor;
        this.cannotColor = cannotColor;
        // Applies the starting state at once, since the watcher only fires on later edits.
        setButton(first == 1);
    }

    private void refreshButton() {
        // Enabled only when all three fields are non-empty. For example, old and new filled but
        // the repeat empty gives a disabled button.
        setButton(!StringUtils.isEmpty(et_old_psd.getText().toString())
                && !StringUtils.isEmpty(et_new_psd.getText().toString())
                && !StringUtils.isEmpty(et_new_psd2.getText().toString()));
    }

    private void setButton(boolean can) {
        tv_confirm.setEnabled(can);
        tv_confirm.setBackgroundResource(can ? canId : cannotId);
        tv_confirm.setTextColor(can ? canColor : cannotColor);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View view) {
        if (view.equals(rl_big_back)) {
            finish();
        } else if (view.equals(tv_confirm)) {
            String oldPsd = et_old_psd.getText().toString();
            String newPsd = et_new_psd.getText().toString();
            // Checks run in this order and stop at the first failure, so only one toast shows:
            // empty old password, new password rejected by StringUtils.checkPsdLength, repeat
            // mismatch, then new equal to old. The request is sent only when all of them pass.
            if (StringUtils.isEmpty(oldPsd)) {
                ToastUtils.showShort("请输入原密码");
            } else if (!StringUtils.checkPsdLength(newPsd)) {
                ToastUtils.showShort("密码格式不符合要求");
            } else if (!newPsd.equals(et_new_psd2.getText().toString())) {
                ToastUtils.showShort("两次输入的密码不一样");
            } else if (newPsd.equals(oldPsd)) {
                ToastUtils.showShort("新密码不能与原密码相同");
            } else {
                modify(oldPsd, newPsd);
            }
        }
    }

    private void modify(String oldPsd, String newPsd) {
        Map<String, String> params = new HashMap<>();
        // The ut token is read from stored app values, with "" when none is saved.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("oldPassword", oldPsd);
        params.put("newPassword", newPsd);
        OkHttpManager.postAsyn(MODIFY_PASSWORD, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                ToastUtils.showShort(response.message);
                // Every reply shows its message. Only code "0" closes the screen, so on any other
                // code the entered fields stay for another try.
                if ("0".equals(response.code)) {
                    finish();
                }
            }
        }, params);
    }
}
