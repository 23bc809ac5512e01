package com.garlavio.p2p.login.register2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.ImageIgraphicCodeImpr;
import com.garlavio.p2p.login.ImageIgraphicCodePressenter;
import com.garlavio.p2p.login.ImageIgraphicView;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 注册第二步：给上一步验证过的手机号（Constants.SMS_REGISTER_MOBILE_PHONE）设置密码并注册登录。
 * addPsd 为 1 时（DSAddPsdActivity）改为给已登录、还没有密码的账号添加密码。
 */
public class RegisterSecondActivity extends BaseActivity implements ImageIgraphicView, View.OnClickListener {

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected TextView tv_psd;
    protected EditText et_input_psd;
    protected EditText et_input_psd2;
    /** 邀请人一行，默认不显示 */
    protected RelativeLayout rl_ds_inviter;
    protected EditText et_input_inviter;
    protected View v_divide_line4;
    protected TextView tv_finish;
    protected int addPsd;
    protected ImageIgraphicCodePressenter mPresenter;
    protected String mobile;

    @Override
    public void initPresenter() {
        mPresenter = new ImageIgraphicCodeImpr(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_register_second;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_psd = (TextView) view.findViewById(R.id.tv_psd);
        et_input_psd = (EditText) view.findViewById(R.id.et_input_psd);
        et_input_psd2 = (EditText) view.findViewById(R.id.et_input_psd2);
        rl_ds_inviter = (RelativeLayout) view.findViewById(R.id.rl_ds_inviter);
        et_input_inviter = (EditText) view.findViewById(R.id.et_input_inviter);
        v_divide_line4 = view.findViewById(R.id.v_divide_line4);
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_name.setText("设置密码");
        StringUtils.limitInputType(et_input_psd);
        StringUtils.limitInputType(et_input_psd2);
        rl_big_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        mobile = OdyApplication.getValueByKey(Constants.SMS_REGISTER_MOBILE_PHONE, "");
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
        } else if (view.equals(tv_finish)) {
            mPresenter.finishRegister(mobile, et_input_psd.getText().toString(), et_input_psd2.getText().toString(),
                    "", getInviterMobile(), "");
        }
    }

    @Override
    public void getImageUrl(String urlImage) {
        // 这一步没有图形验证码
    }

    @Override
    public boolean checkPsd(String psd, String psd2) {
        if (!StringUtils.checkPsdLength(psd)) {
            showToast("密码格式不符合要求");
            return false;
        }
        if (!psd.equals(psd2)) {
            showToast("两次输入的密码不一样");
            return false;
        }
        return true;
    }

    @Override
    public int getAddPsd() {
        return addPsd;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public void onNext() {
        // 验证码已在上一步校验
    }

    @Override
    public void setAlias(String alias) {
        JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + s);
            }
        });
    }

    /** 注册成功后的页面处理；关闭页面由 finishActivity 完成 */
    @Override
    public void loginSucceed() {
    }

    @Override
    public String getInviterMobile() {
        return rl_ds_inviter.getVisibility() == View.VISIBLE ? et_input_inviter.getText().toString() : "";
    }

    @Override
    public void checkedImageCodeResult() {
        // 这一步没有图形验证码
    }
}
