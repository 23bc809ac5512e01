/*
 * Shows the about page: a fixed title, a back button that finishes the activity, and the current
 * version read through OdySysEnv. The presenter and the resume and destroy hooks are left empty.
 */
package com.garlavio.p2p.settings.aboutme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.config.OdySysEnv;

/**
 * 关于我们（路由 aboutus）：应用名称与当前版本。
 */
public class AboutMeActivity extends BaseActivity {

    private RelativeLayout rl_big_back;
    private TextView tv_name;
    private TextView tv_about_version;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_about_me;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_about_version = (TextView) view.findViewById(R.id.tv_about_version);
        tv_name.setText("关于我们");
        rl_big_back.setOnClickListener(new BackClick());
    }

    @Override
    public void doBusiness(Context mContext) {
        String version;
        try {
            version = OdySysEnv.getVersion();
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the label shows "当前版本 " with no version after it, and
            // the page does not crash.
            version = "";
        }
        tv_about_version.setText("当前版本 " + version);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    private class BackClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
