/*
 * Shows tracking for one package at a time. initView binds views, builds the track adapter and
 * package dialog, and reads Logisticstype. doBusiness reads the package tabs, loads the first
 * package and, when there are several, shows a tab strip whose taps select a tab and load that
 * package. getLogistics requests one package from url and fills the company, waybill, status and
 * track list when the response code is "0".
 */
package com.garlavio.p2p.check.orderoinfo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderlist.OrderTabAdapter;
import com.garlavio.p2p.check.orderlist.OrderTabBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 物流信息。extra "packageList"（包裹页签）与 "Logisticstype"（1 我的订单，2 店铺订单）；
 * 多个包裹时顶部可切换。
 */
public class LogisticsActivity extends BaseActivity implements OrderTabAdapter.OnItemClickListener {

    public static final String ORDER_LOGISTICS = "/api/my/order/logistics";

    protected int type;
    protected List<OrderTabBean> tabs;
    protected RecyclerView rv_logistics_tab;
    protected RecyclerView rv_logistics;
    protected OrderTabAdapter orderTabAdapter;
    /**
     * Created in setPackageDialog together with logisticsAdapter; shown from tv_package_tip with
     * the current package count.
     */
    protected PackageDialog packageDialog;
    protected LogisticsAdapter logisticsAdapter;
    protected TextView tv_logitics_orderstutaus;
    protected TextView tv_company, tv_express_no, tv_package_tip;
    /**
     * Endpoint for getLogistics; setUrl replaces it and affects only the requests that follow.
     */
    private String url = ORDER_LOGISTICS;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_logistics;
    }

    @Override
    public void initView(View mRootView) {
        ((TextView) findViewById(R.id.tv_title)).setText("物流信息");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to 1 when the extra is missing.
        type = getIntent().getIntExtra("Logisticstype", 1);
        rv_logistics_tab = (RecyclerView) findViewById(R.id.rv_logistics_tab);
        rv_logistics = (RecyclerView) findViewById(R.id.orders_rv_logistics);
        tv_logitics_orderstutaus = (TextView) findViewById(R.id.tv_logitics_orderstutaus);
        tv_company = (TextView) findViewById(R.id.orders_tv_company);
        tv_express_no = (TextView) findViewById(R.id.orders_tv_express_no);
        tv_package_tip = (TextView) findViewById(R.id.orders_tv_package_tip);
        rv_logistics.setLayoutManager(new LinearLayoutManager(this));
        // Must run before setAdapter, since it creates logisticsAdapter; an override must still
        // create both objects.
        setPackageDialog();
        rv_logistics.setAdapter(logisticsAdapter);
        tv_package_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabs is null until doBusiness reads the extra, so the count falls back to 0.
                packageDialog.setPackageCount(tabs == null ? 0 : tabs.size());
                packageDialog.show();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Type 2 returns before reading the extra, so nothing is requested and the views keep
        // their layout contents.
        if (type == 2) {
            return;
        }
        tabs = (List<OrderTabBean>) getIntent().getSerializableExtra("packageList");
        // A missing or empty list shows 暂无物流信息 and sends no request.
        if (tabs == null || tabs.isEmpty()) {
            tv_logitics_orderstutaus.setText("暂无物流信息");
            return;
        }
        // The first package loads straight away, matching OrderTabAdapter's default selection of
        // position 0.
        getLogistics(tabs.get(0).orderCode, tabs.get(0).packageCode);
        if (tabs.size() == 1) {
            rv_logistics_tab.setVisibility(View.GONE);
        } else {
            rv_logistics_tab.setVisibility(View.VISIBLE);
            rv_logistics_tab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Subclasses can override setTabAdapter; it must assign orderTabAdapter before setData
            // below.
            setTabAdapter();
            orderTabAdapter.setData(tabs);
            rv_logistics_tab.setAdapter(orderTabAdapter);
            orderTabAdapter.setOnItemClickListener(this);
        }
    }

    public void setTabAdapter() {
        orderTabAdapter = new OrderTabAdapter(this);
    }

    public void setPackageDialog() {
        packageDialog = new PackageDialog(this);
        logisticsAdapter = new LogisticsAdapter(this);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onItemClicklistener(int position, OrderTabBean orderTabBean) {
        // Selection moves before the request, so the tab is highlighted even if the load fails.
        orderTabAdapter.setChecked(position);
        getLogistics(orderTabBean.orderCode, orderTabBean.packageCode);
    }

    public void getLogistics(String orderCode, String packageCode) {
        // The tip is shown only with more than one package: 2 tabs show it, 1 tab hides it.
        tv_package_tip.setVisibility(tabs != null && tabs.size() > 1 ? View.VISIBLE : View.GONE);
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("packageCode", packageCode);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(url, params, new OkHttpManager.ResultCallback<LogisticsBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(LogisticsBean response) {
                // Any other result leaves the previous package's details on screen; a null list
                // clears the track because LogisticsAdapter swaps null for an empty list.
                if ("0".equals(response.code) && response.data != null) {
                    tv_logitics_orderstutaus.setText(response.data.statusName);
                    tv_company.setText("快递公司：" + response.data.deliveryCompanyName);
                    tv_express_no.setText("运单号：" + response.data.deliveryExpressNbr);
                    logisticsAdapter.setData(response.data.list);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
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
