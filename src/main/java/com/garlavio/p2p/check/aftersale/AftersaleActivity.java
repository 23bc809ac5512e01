/*
 * Screen for filing an after-sale request on one order. On start it fetches the order detail,
 * flattens every product across child orders and packages, and hands that list to two adapters:
 * one for return and one for exchange. The return and exchange radio buttons swap which adapter
 * the list shows, and an exchange item counts as selected only after the spec window's confirm.
 * The apply button reads the selection from the adapter that matches the checked button, requires
 * a non-empty reason, and posts the product ids with type 2 for return or 4 for exchange; a
 * success code closes the screen.
 */
package com.garlavio.p2p.check.aftersale;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderoinfo.OrderInfoBean;
import com.garlavio.p2p.check.orderoinfo.OrderInfoPresenterImpl;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 申请售后（extra "OrderCode"）：选退货或换货，选商品（换货在规格窗里确认），写原因后提交。
 */
public class AftersaleActivity extends BaseActivity implements View.OnClickListener {

    public static final String APPLY_AFTERSALE = "/api/my/afterSale/apply";

    protected String orderCode;
    protected RadioButton readio_btn_new1, readio_btn_new3;
    protected TextView btn_apply_button;
    protected EditText et_reason;
    protected RecyclerView rv_products;
    protected RefoundAdapter madapter;
    protected ChangeProductAdapter changeProductAdapter;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_aftersale_apply;
    }

    @Override
    public void initView(View view) {
        // Null if the caller left out the extra; it is sent as is in both requests.
        orderCode = getIntent().getStringExtra("OrderCode");
        ((TextView) findViewById(R.id.tv_title)).setText("申请售后");
        findViewById(R.id.iv_back).setOnClickListener(this);
        readio_btn_new1 = (RadioButton) findViewById(R.id.readio_btn_new1);
        readio_btn_new3 = (RadioButton) findViewById(R.id.readio_btn_new3);
        btn_apply_button = (TextView) findViewById(R.id.btn_apply_button);
        et_reason = (EditText) findViewById(R.id.orders_et_reason);
        rv_products = (RecyclerView) findViewById(R.id.orders_rv_aftersale_products);
        rv_products.setLayoutManager(new LinearLayoutManager(this));
        // Must run before the listener wiring below, which uses changeProductAdapter, so a
        // subclass override of setAdapters has to create both adapters.
        setAdapters();
        changeProductAdapter.setOnChooseSpec(new ChangeProductAdapter.OnChooseSpec() {
            @Override
            public void chooseSpec(int position, OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product) {
                showSpecWindow(position, product);
            }
        });
        // The return button is checked before any listener is attached, so this call swaps no
        // adapter; the next line sets the first adapter directly.
        readio_btn_new1.setChecked(true);
        rv_products.setAdapter(madapter);
        CompoundButton.OnCheckedChangeListener typeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the newly checked button acts; the other button's uncheck event is
                    // ignored, so each switch sets the adapter once. Both adapters are reused, so
                    // their selections survive switching back and forth.
                    rv_products.setAdapter(buttonView == readio_btn_new1 ? madapter : changeProductAdapter);
                }
            }
        };
        readio_btn_new1.setOnCheckedChangeListener(typeListener);
        readio_btn_new3.setOnCheckedChangeListener(typeListener);
        btn_apply_button.setOnClickListener(this);
    }

    /**
     * Protected hook so a subclass can supply its own adapters; it is called once, from initView.
     */
    protected void setAdapters() {
        madapter = new RefoundAdapter(this);
        changeProductAdapter = new ChangeProductAdapter(this);
    }

    /** 规格窗只留一个确认按钮 */
    public void setProductSerialsStyle(PropertyWindow propertyWindow) {
        // If the chosen layout has no confirm button, btn_property_confim is null, and
        // showSpecWindow then shows the window with no confirm action.
        propertyWindow.setTYPE(PropertyWindow.TYPE_CONFIRM);
        propertyWindow.setBtnLyaout(R.layout.orders_property_confirm);
    }

    private void showSpecWindow(final int position, OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product) {
        final PropertyWindow window = new PropertyWindow(this);
        setProductSerialsStyle(window);
        // Shows the ordered product's name and formatted price. Confirming marks only this
        // position as chosen, and apply then sends that product's mpId.
        window.popupwindow_productprice.setText(product.name + "  " + UiUtils.getMoney(this, product.price));
        if (window.btn_property_confim != null) {
            window.btn_property_confim.setText("确认换货");
            window.btn_property_confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when the spec button was clicked. setChosen writes
                    // that index and rebinds, so the row then shows 已选择换货.
                    changeProductAdapter.setChosen(position, true);
                    window.dismiss();
                }
            });
        }
        // Anchored to the list view, so the window opens at the bottom of the screen that holds
        // it.
        window.showAtLocation(rv_products, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        // An unset login token sends an empty ut instead of leaving the parameter out.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("orderCode", orderCode);
        showLoading();
        OkHttpManager.getAsyn(OrderInfoPresenterImpl.ORDER_DETAIL, params, new OkHttpManager.ResultCallback<OrderInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(OrderInfoBean response) {
                // Another code, or a missing data object, leaves both adapters unchanged here,
                // which means empty on the first load.
                if ("0".equals(response.code) && response.data != null) {
                    List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> products = new ArrayList<>();
                    // The loop conditions check for null lists on each pass, so a missing
                    // childOrderList or packageList adds nothing. Example: two child orders whose
                    // packages hold 2 and 1 products give a 3-item list in that order.
                    for (int i = 0; response.data.childOrderList != null && i < response.data.childOrderList.size(); i++) {
                        OrderInfoBean.DataBean.ChildOrderListBean child = response.data.childOrderList.get(i);
                        for (int j = 0; child.packageList != null && j < child.packageList.size(); j++) {
                            if (child.packageList.get(j).productList != null) {
                                products.addAll(child.packageList.get(j).productList);
                            }
                        }
                    }
                    madapter.setData(products);
                    // The exchange adapter gets its own list copy, so the two adapters never hold
                    // the same list object, though the product objects inside are shared.
                    changeProductAdapter.setData(new ArrayList<>(products));
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_apply_button) {
            apply();
        }
    }

    private void apply() {
        // The checked button decides which adapter's selection is read, so items picked in the
        // other mode are ignored.
        boolean exchange = readio_btn_new3.isChecked();
        List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> selected =
                exchange ? changeProductAdapter.getSelected() : madapter.getSelected();
        if (selected.isEmpty()) {
            ToastUtils.showToast(exchange ? "请选择要换货的商品规格" : "请选择要退货的商品");
            return;
        }
        String reason = et_reason.getText().toString().trim();
        if (reason.isEmpty()) {
            ToastUtils.showToast("请填写售后原因");
            return;
        }
        StringBuilder mpIds = new StringBuilder();
        for (OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product : selected) {
            // Joins the ids with commas and no leading comma: mpIds A and B give A,B.
            mpIds.append(mpIds.length() == 0 ? "" : ",").append(product.mpId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("orderCode", orderCode);
        params.put("type", exchange ? "4" : "2");
        params.put("reason", reason);
        params.put("mpIds", mpIds.toString());
        showLoading();
        OkHttpManager.postAsyn(APPLY_AFTERSALE, new OkHttpManager.ResultCallback<BaseRequestBean>() {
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
                // Only code 0 shows the success text and closes the screen; any other code that
                // reaches onResponse leaves the screen open with no message from here.
                if ("0".equals(response.code)) {
                    ToastUtils.showToast("提交成功，请等待审核");
                    finish();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, params);
    }

    /**
     * No presenter; both requests are made directly in this activity.
     */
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
