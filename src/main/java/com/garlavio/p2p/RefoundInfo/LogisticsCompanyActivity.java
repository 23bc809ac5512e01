/*
 * Lets the user pick a courier company for a return shipment. doBusiness fetches the list by GET
 * with no parameters and inflates one row per company into ll_companies. Tapping a row returns
 * RESULT_OK with the company's name and code as extras and closes the screen. Back closes it
 * without setting a result, which the caller receives as cancelled.
 */
package com.garlavio.p2p.RefoundInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import okhttp3.Request;

/**
 * 选择物流公司：点一项返回其名称（结果 extra "companyName"、"companyCode"）。
 */
public class LogisticsCompanyActivity extends BaseActivity {

    public static final String COMPANY_LIST = "/api/my/afterSale/logisticsCompany";

    protected LinearLayout ll_companies;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_logistics_company;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("选择物流公司");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so RefoundInfoActivity's onActivityResult ignores this exit
                // and keeps its current company text.
                finish();
            }
        });
        ll_companies = (LinearLayout) findViewById(R.id.orders_ll_companies);
    }

    @Override
    public void doBusiness(Context mContext) {
        OkHttpManager.getAsyn(COMPANY_LIST, new OkHttpManager.ResultCallback<LogisticsCompanyBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onResponse(LogisticsCompanyBean response) {
                // A non-zero code or missing data leaves the list empty and shows no message.
                if (!"0".equals(response.code) || response.data == null) {
                    return;
                }
                // final lets each row's click listener keep its own company.
                for (final LogisticsCompanyBean.Company company : response.data) {
                    // Inflating against the container with attach false gives the row that
                    // container's layout params, and addView below attaches it. The item layout's
                    // root must be a TextView for this cast.
                    TextView row = (TextView) LayoutInflater.from(LogisticsCompanyActivity.this)
                            .inflate(R.layout.orders_item_logistics_company, ll_companies, false);
                    row.setText(company.name);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent data = new Intent();
                            data.putExtra("companyName", company.name);
                            data.putExtra("companyCode", company.code);
                            // RefoundInfoActivity reads only companyName from this result.
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                    ll_companies.addView(row);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
