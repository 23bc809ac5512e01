package com.garlavio.p2p.login.smsLogin2;

import android.view.View;

import com.garlavio.p2p.login.register2.RegisterSecondActivity;

/**
 * 验证码登录时手机号还没有账号：验证码已通过，设置登录密码后注册并登录。
 */
public class SmsLoginSecondActivity extends RegisterSecondActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_name.setText("设置登录密码");
    }
}
