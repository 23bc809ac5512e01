/*
 * Reuses the shared second step of password recovery. After the parent has built the view, it only
 * restyles it: the title colour, the confirm button background and the confirm text colour.
 */
package com.garlavio.ds.des_app.dslogin.dsforgetpsd2;

import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.login.forgetPsd2.ForgetPsdSecondActivity;

/**
 * 点点版找回密码第二步（路由 dsforgetpsdsecond）：设置新密码。
 */
public class DSForgetPsdSecondActivity extends ForgetPsdSecondActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_confirm.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_confirm.setTextColor(getResources().getColor(R.color.des_text_btn_color));
    }
}
