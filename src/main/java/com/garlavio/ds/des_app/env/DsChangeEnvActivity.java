/*
 * Reuses the shared screen for switching the environment. After the parent's initView has set up
 * the view, it only recolours the title.
 */
package com.garlavio.ds.des_app.env;

import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.env.ChangeEnvActivity;

/**
 * 切换后台环境（路由 CHANGEENV，“我的”页的“换个环境”）。
 */
public class DsChangeEnvActivity extends ChangeEnvActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
    }
}
