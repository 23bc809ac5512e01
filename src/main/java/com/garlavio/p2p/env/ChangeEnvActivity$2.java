package com.garlavio.p2p.env;

import android.widget.RadioGroup;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.ToastUtils;

class ChangeEnvActivity$2 implements android.widget.RadioGroup.OnCheckedChangeListener{
    final ChangeEnvActivity activity;

    ChangeEnvActivity$2(ChangeEnvActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.set_test) {
            Constants.BASEURL = "http://dsapp.test.shopvendor.example";
            OdyApplication.H5URL = "http://dsh5.test.shopvendor.example";
            OdyApplication.SHAREURL = "http://dsh5.test.shopvendor.example";
            ToastUtils.showShort("已切换至测试环境，请注意登录账号！");
        } else if (checkedId == R.id.set_stg) {
            Constants.BASEURL = "http://stg.api.storefront.example";
            OdyApplication.H5URL = "http://stg.m.storefront.example";
            OdyApplication.SHAREURL = "http://stg.m.storefront.example";
            ToastUtils.showShort("已切换至stg环境，请注意登录账号！");
        } else if (checkedId == R.id.set_line) {
            Constants.BASEURL = "http://api.storefront.example";
            OdyApplication.H5URL = "http://m.storefront.example";
            OdyApplication.SHAREURL = "http://share.storefront.example";
            ToastUtils.showShort("已切换至线上环境，请注意登录账号！");
        }
        activity.finish();
    }

}
