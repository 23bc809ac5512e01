package com.garlavio.p2p.env;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;

/**
 * 切换后台环境：选测试 / stg / 线上，ChangeEnvActivity$2 改接口、H5 与分享地址后关闭页面；
 * 返回由 ChangeEnvActivity$1 关闭页面。（本类不能有匿名类或内部类，见这两个类。）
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
        rl_big_back.setOnClickListener(new ChangeEnvActivity$1(this));
        rg_env.setOnCheckedChangeListener(new ChangeEnvActivity$2(this));
    }

    @Override
    public void doBusiness(Context mContext) {
        tv_env_current.setText("当前接口地址：" + Constants.BASEURL);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
