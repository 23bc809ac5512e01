/*
 * Debug screen that switches the backend environment at runtime by overwriting static address
 * fields shared with the rest of the app. Picking an option in the radio group runs
 * EnvCheckedChangeListener, which rewrites the API base, H5 and share addresses, shows a toast and
 * closes the screen. The back area's BackClickListener only closes it. doBusiness shows the API
 * base that is in effect when the screen opens.
 */
package com.garlavio.p2p.env;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 切换后台环境：选测试 / stg / 线上，EnvCheckedChangeListener 改接口、H5 与分享地址后关闭页面；
 * 返回由 BackClickListener 关闭页面。
 */
public class ChangeEnvActivity extends BaseActivity {

    protected View rl_big_back;
    protected TextView tv_name;
    protected TextView tv_env_current;
    protected RadioGroup rg_env;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_change_env;
    }

    @Override
    public void initView(View view) {
        rl_big_back = view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_env_current = (TextView) view.findViewById(R.id.tv_env_current);
        rg_env = (RadioGroup) view.findViewById(R.id.rg_env);
        tv_name.setText("切换环境");
        rl_big_back.setOnClickListener(new BackClickListener(this));
        rg_env.setOnCheckedChangeListener(new EnvCheckedChangeListener(this));
    }

    @Override
    public void doBusiness(Context mContext) {
        // Reads Constants.BASEURL once when the screen opens; because every pick closes the
        // screen, the label never has to show a change made here.
        tv_env_current.setText("当前接口地址：" + Constants.BASEURL);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    /**
     * The annotation and the trace-engine calls mark this click for the instrumentation agent.
     * finish runs between the enter and exit calls, so the traced event covers closing the screen.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener{
        final ChangeEnvActivity activity;

        BackClickListener(ChangeEnvActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.finish();
            com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class EnvCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener{
        final ChangeEnvActivity activity;

        EnvCheckedChangeListener(ChangeEnvActivity activity) {
            this.activity = activity;
        }

        /**
         * Only code that reads these static fields after this point sees the change. Each branch
         * sets all three addresses together, so API, H5 and share links move to the same
         * environment. Nothing here writes them to storage.
         */
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.set_test) {
                Constants.BASEURL = "http://dsapp.test.shopvendor.example";
                OdyApplication.H5URL = "http://dsh5.test.shopvendor.example";
                OdyApplication.SHAREURL = "http://dsh5.test.shopvendor.example";
                // Each toast reminds the user to check which account is logged in after the
                // switch.
                ToastUtils.showShort("已切换至测试环境，请注意登录账号！");
            } else if (checkedId == R.id.set_stg) {
                Constants.BASEURL = "http://stg.api.storefront.example";
                OdyApplication.H5URL = "http://stg.m.storefront.example";
                OdyApplication.SHAREURL = "http://stg.m.storefront.example";
                ToastUtils.showShort("已切换至stg环境，请注意登录账号！");
            } else if (checkedId == R.id.set_line) {
                Constants.BASEURL = "https://api.storefront.example";
                OdyApplication.H5URL = "https://m.storefront.example";
                OdyApplication.SHAREURL = "https://share.storefront.example";
                ToastUtils.showShort("已切换至线上环境，请注意登录账号！");
            }
            // Runs for every checked id, including one that matches none of the three branches, so
            // any change in the group closes the screen even when no address changed.
            activity.finish();
        }

    }
}
