/*
 * Score rules screen built on AgreementActivity. initView first starts an asynchronous GET to the
 * ad list endpoint, then sets the inherited flag to 2 before running the parent's initView, and
 * afterwards retitles the page and shows the divider line. The response callback stores the first
 * rule entry's linkUrl in the inherited linkUrl field.
 */
package com.garlavio.ds.des_app.personalCenter.myscore.scorerule;

import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.login.register1.registerAgreement.AgreementActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ScoreRuleActivity extends AgreementActivity
{

    @Override
    public void initView(View view)
    {
        getScoreRule();
        flag = 2;
        super.initView(view);
        tv_name.setText("积分规则");
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        v_divide_line.setVisibility(View.VISIBLE);
    }


    /**
     * 获取积分规则
     */
    public void getScoreRule()
    {

        Map<String, String> params = new HashMap<String, String>();
        // Asks for the credit_rule slot; the reply lists it under data.credit_rule, the key the
        // callback reads.
        params.put("adCode", "credit_rule");
        params.put("pageCode", "APP_HOME");
        params.put("platform", "3");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, new OkHttpManager.ResultCallback<ScoreRuleBean>()
        {

            @Override
            public void onError(Request request, Exception e)
            {

            }

            @Override
            public void onFailed(String code, String msg)
            {
                super.onFailed(code, msg);
            }

            @Override
            public void onResponse(ScoreRuleBean response)
            {

                if (response != null && response.data != null)
                {
                    // Only the first entry is used; a missing or empty list leaves linkUrl as it
                    // was.
                    if (response.data.credit_rule != null && response.data.credit_rule.size() > 0)
                    {
                        linkUrl = response.data.credit_rule.get(0).linkUrl;
                    }
                }

            }
        });
    }
}
