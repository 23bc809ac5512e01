/*
 * Shows one after-sale record and lets the user act on it. resume() loads the record by GET, and
 * getData stores it in detail and fills the views. From the type and returnStatus, getData decides
 * whether the return-shipping block shows, whether it can be edited, and what the bottom button
 * does. The button either posts a cancellation or posts the courier company and waybill number. On
 * success post() calls resume() again, so the screen redraws with the new status. The company name
 * comes back from LogisticsCompanyActivity through onActivityResult.
 */
package com.garlavio.p2p.RefoundInfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 售后详情：extras "afterSaleType"、"orderAfterSalesId"、"orderCode"。等待审核时可撤销；退换货审核通过后
 * 填写寄回的物流公司和运单号。
 */
public class RefoundInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final String AFTERSALE_DETAIL = "/api/my/afterSale/detail";
    public static final String AFTERSALE_CANCEL = "/api/my/afterSale/cancel";
    public static final String AFTERSALE_LOGISTICS = "/api/my/afterSale/submitLogistics";
    /**
     * Request code that ties the company picker's result back to onActivityResult.
     */
    private static final int CHOOSE_COMPANY = 1;

    /**
     * Read from the extras in initView; getIntExtra falls back to 0 when the extra is missing.
     */
    protected int afterSaleType;
    protected String orderAfterSalesId, orderCode;
    protected TextView tv_order_status, tv_refound_price, tv_refound_type, tv_order_code, tv_apply_time,
            tv_reason, tv_num, tv_company, tv_confir_tijiao;
    protected EditText et_courier_no;
    protected LinearLayout ll_products, ll_return_logistics, liner_bottom;
    /**
     * The last record drawn by getData. It stays null until the first successful load, so the
     * bottom button does nothing before then.
     */
    private AfterSaleDetailBean.Data detail;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_refound_info;
    }

    @Override
    public void initView(View view) {
        afterSaleType = getIntent().getIntExtra("afterSaleType", 0);
        orderAfterSalesId = getIntent().getStringExtra("orderAfterSalesId");
        orderCode = getIntent().getStringExtra("orderCode");
        ((TextView) findViewById(R.id.tv_title)).setText("售后详情");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_refound_price = (TextView) findViewById(R.id.tv_refound_price);
        tv_refound_type = (TextView) findViewById(R.id.orders_tv_refound_type);
        tv_order_code = (TextView) findViewById(R.id.orders_tv_refound_order);
        tv_apply_time = (TextView) findViewById(R.id.orders_tv_apply_time);
        tv_reason = (TextView) findViewById(R.id.orders_tv_reason);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_confir_tijiao = (TextView) findViewById(R.id.tv_confir_tijiao);
        et_courier_no = (EditText) findViewById(R.id.orders_et_courier_no);
        ll_products = (LinearLayout) findViewById(R.id.orders_ll_refound_products);
        ll_return_logistics = (LinearLayout) findViewById(R.id.orders_ll_return_logistics);
        liner_bottom = (LinearLayout) findViewById(R.id.liner_bottom);
        // The company field and the bottom button share this activity's onClick and are told apart
        // by view id.
        tv_company.setOnClickListener(this);
        tv_confir_tijiao.setOnClickListener(this);
    }

    /**
     * Besides its lifecycle use, post() calls this method directly to reload the record after a
     * successful change.
     */
    @Override
    public void resume() {
        Map<String, String> params = params();
        // The type is sent as text, e.g. 2 becomes "2".
        params.put("afterSaleType", "" + afterSaleType);
        // orderCode is added only when the extra was given; ut and orderAfterSalesId always come
        // from params().
        if (orderCode != null) {
            params.put("orderCode", orderCode);
        }
        // Loading is hidden in onFinish below.
        showLoading();
        OkHttpManager.getAsyn(AFTERSALE_DETAIL, params, new OkHttpManager.ResultCallback<AfterSaleDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(AfterSaleDetailBean response) {
                // A reply without code "0" or without data leaves the previously drawn values on
                // screen.
                if ("0".equals(response.code) && response.data != null) {
                    getData(response.data);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Returns a fresh map each time, so the detail, cancel and logistics requests can add their
     * own keys without affecting one another.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // Put even when the extra was absent; HashMap stores the null value.
        params.put("orderAfterSalesId", orderAfterSalesId);
        return params;
    }

    public void getData(AfterSaleDetailBean.Data entity) {
        // Stored before the views are drawn, so onClick acts on the same status the user sees.
        detail = entity;
        tv_order_status.setText(entity.statusName);
        // Type 1 reads as refund, 2 as return, and anything else as exchange.
        tv_refound_type.setText(entity.type == 1 ? "退款" : entity.type == 2 ? "退货" : "换货");
        tv_order_code.setText("订单号：" + entity.orderCode);
        tv_apply_time.setText("申请时间：" + entity.applyTimeStr);
        // A null reason shows as empty text instead of the string "null" that concatenation would
        // produce.
        tv_reason.setText("售后原因：" + (entity.reason == null ? "" : entity.reason));
        // Prefers the actual refunded amount when it is above zero. For example, applied 50.0 with
        // actual 0 shows 50.0, while actual 45.5 shows 45.5.
        tv_refound_price.setText(UiUtils.getMoney(this, entity.actualReturnAmount > 0 ? entity.actualReturnAmount : entity.applyReturnAmount));
        tv_num.setText("共" + entity.productAmount + "件");
        // Cleared first because every reload after a post redraws the list; without this, product
        // rows would repeat.
        ll_products.removeAllViews();
        // The null check sits in the loop condition, so a missing product list draws no rows.
        for (int i = 0; entity.afterSalesProductVOs != null && i < entity.afterSalesProductVOs.size(); i++) {
            AfterSaleBean.AfterSalesProductVOs product = entity.afterSalesProductVOs.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.myhomepager_refoundlist_item_layout, ll_products, false);
            ((TextView) row.findViewById(R.id.tv_refound_list_item_name)).setText(product.getChineseName());
            ((TextView) row.findViewById(R.id.tv_refound_list_item_stock)).setText("x" + product.getReturnProductItemNum());
            ((TextView) row.findViewById(R.id.tv_price)).setText(UiUtils.getMoney(this, product.productPayPrice));
            GlideUtil.display(this, product.getProductPicPath()).into((ImageView) row.findViewById(R.id.img_refound_list_item_pic));
            ll_products.addView(row);
        }
        // Types 2 and 4 (return and exchange) are the only ones that show the shipping block or a
        // bottom button; refunds show neither.
        boolean returnGoods = entity.type == 2 || entity.type == 4;
        // Visible from status 2 upward except 3 and 9. For example, status 1 is hidden, 2 is
        // visible and editable, and 4 is visible and read-only.
        ll_return_logistics.setVisibility(returnGoods && entity.returnStatus >= 2 && entity.returnStatus != 3 && entity.returnStatus != 9
                ? View.VISIBLE : View.GONE);
        // Shipping details can be typed in only while status is 2.
        boolean editable = returnGoods && entity.returnStatus == 2;
        tv_company.setEnabled(editable);
        et_courier_no.setEnabled(editable);
        // When editable, the fields are left alone so typed text and a picked company survive a
        // reload. When read-only, they show the server's values, with null as empty.
        if (!editable) {
            tv_company.setText(entity.courierCompany == null ? "" : entity.courierCompany);
            et_courier_no.setText(entity.courierNumber == null ? "" : entity.courierNumber);
        }
        // Status 1 offers cancellation, and editable status 2 offers submitting shipping. Every
        // other case hides the bar.
        if (returnGoods && entity.returnStatus == 1) {
            liner_bottom.setVisibility(View.VISIBLE);
            tv_confir_tijiao.setText("撤销申请");
        } else if (editable) {
            liner_bottom.setVisibility(View.VISIBLE);
            tv_confir_tijiao.setText("提交物流信息");
        } else {
            liner_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_company) {
            startActivityForResult(new Intent(this, LogisticsCompanyActivity.class), CHOOSE_COMPANY);
        } else if (v.getId() == R.id.tv_confir_tijiao && detail != null) {
            // Status 1 means a cancel request. Any other status falls to the logistics branch,
            // which the button only reaches while it is visible for status 2.
            if (detail.returnStatus == 1) {
                post(AFTERSALE_CANCEL, params(), "已撤销");
            } else {
                // The company's display name is what gets sent, not its code.
                String company = tv_company.getText().toString().trim();
                String number = et_courier_no.getText().toString().trim();
                // Checked in order, so the first missing value shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToast("请选择物流公司");
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showToast("请填写运单号");
                    return;
                }
                Map<String, String> params = params();
                params.put("courierCompany", company);
                params.put("courierNumber", number);
                post(AFTERSALE_LOGISTICS, params, "提交成功");
            }
        }
    }

    /**
     * Shared by cancel and logistics submission; only the endpoint, the extra params and the
     * success text differ.
     */
    private void post(String url, Map<String, String> params, final String success) {
        showLoading();
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    ToastUtils.showToast(success);
                    // Reloads the record so getData redraws the status, fields and button for the
                    // new state.
                    resume();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to CHOOSE_COMPANY that carries data changes the text; backing out
        // of the picker leaves it as it was.
        if (requestCode == CHOOSE_COMPANY && resultCode == RESULT_OK && data != null) {
            tv_company.setText(data.getStringExtra("companyName"));
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void destroy() {
    }
}
