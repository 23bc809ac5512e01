/*
 * Loads the order's detail with orderCode and the stored ut token, collects every non-gift product
 * from all child orders and packages, and shows them for evaluation. The order's commentStatus
 * picks one of two EvaluateAdapter instances: the scoring one for a first evaluation, or the
 * text-only one for an additional evaluation. On submit, the per-product score and text held by
 * the chosen adapter are checked, packed into a JSON array and posted to EVALUATE together with
 * the anonymous and additional flags. The page closes only when the server returns code "0".
 */
package com.garlavio.p2p.check.orderlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 评价订单（extra Constants.ORDER_ID）：已签收的订单逐件打分并写评价；已评价过的订单写追加评价。
 */
public class EvaluateActivity extends BaseActivity {

    /**
     * Relative API path that the evaluation form is posted to.
     */
    public static final String EVALUATE = "/api/my/order/evaluate";

    protected EvaluateAdapter adapter;
    protected EvaluateAdapter additionalEvaluateAdapter;
    protected TextView tv_submit;
    /** 匿名评价 */
    protected CheckBox rb;
    protected RecyclerView rv_products;
    protected String orderCode;
    /**
     * Set only after the detail loads. Until then it is null, so tapping submit does nothing.
     */
    private EvaluateAdapter current;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_evaluate;
    }

    @Override
    public void initView(View view) {
        orderCode = getIntent().getStringExtra(Constants.ORDER_ID);
        ((TextView) findViewById(R.id.tv_title)).setText("评价");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rb = (CheckBox) findViewById(R.id.rb);
        rv_products = (RecyclerView) findViewById(R.id.orders_rv_evaluate);
        rv_products.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are created up front. showProducts decides which one is attached, so only
        // one of them ever holds data.
        adapter = new EvaluateAdapter(this, false);
        additionalEvaluateAdapter = new EvaluateAdapter(this, true);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        showLoading();
        // The detail request reuses the order-detail endpoint and only needs the product lists
        // from its response.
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
                // Only code "0" with a non-null data field fills the list. Any other response
                // leaves the list empty and current still null.
                if ("0".equals(response.code) && response.data != null) {
                    showProducts(response.data);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    private void showProducts(OrderInfoBean.DataBean data) {
        List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> products = new ArrayList<>();
        // Walks child orders, then packages, then products, skipping any null list at each level.
        // Gifts (isGift == 1) are left out, so they cannot be evaluated.
        for (int i = 0; data.childOrderList != null && i < data.childOrderList.size(); i++) {
            OrderInfoBean.DataBean.ChildOrderListBean child = data.childOrderList.get(i);
            for (int j = 0; child.packageList != null && j < child.packageList.size(); j++) {
                if (child.packageList.get(j).productList != null) {
                    for (OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean p : child.packageList.get(j).productList) {
                        if (p.isGift != 1) {
                            products.add(p);
                        }
                    }
                }
            }
        }
        // Only commentStatus 2 selects the additional-evaluation adapter and changes the title to
        // "追加评价". Any other value gets the scoring form.
        current = data.commentStatus == 2 ? additionalEvaluateAdapter : adapter;
        if (current == additionalEvaluateAdapter) {
            ((TextView) findViewById(R.id.tv_title)).setText("追加评价");
        }
        current.setData(products);
        rv_products.setAdapter(current);
    }

    private void submit() {
        if (current == null || current.getItemCount() == 0) {
            return;
        }
        List<Map<String, Object>> evaluations = new ArrayList<>();
        for (int i = 0; i < current.getItemCount(); i++) {
            // Scores start at 0 in the adapter, so an untouched row fails this check. A half-star
            // score of 0.5 also fails, because it is below 1. The check is skipped in additional
            // mode, where no score is shown.
            if (!current.isAdditional() && current.getRate(i) < 1) {
                ToastUtils.showToast("请为每件商品打分");
                return;
            }
            // getContent trims the text, so a row holding only spaces counts as empty. This check
            // applies in both modes.
            if (current.getContent(i).isEmpty()) {
                ToastUtils.showToast("请填写评价内容");
                return;
            }
            Map<String, Object> one = new HashMap<>();
            // Index i matches the product list because the adapter sized its score and text arrays
            // from that same list.
            one.put("mpId", current.getProducts().get(i).mpId);
            // The cast truncates, so 4.5 is sent as 4. In additional mode the score is always 0.
            one.put("rate", (int) current.getRate(i));
            one.put("content", current.getContent(i));
            evaluations.add(one);
        }
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("orderCode", orderCode);
        params.put("anonymous", rb.isChecked() ? "1" : "0");
        params.put("additional", current.isAdditional() ? "1" : "0");
        // Sent as one string field holding a JSON array of objects with mpId, rate and content.
        params.put("evaluations", new Gson().toJson(evaluations));
        showLoading();
        OkHttpManager.postAsyn(EVALUATE, new OkHttpManager.ResultCallback<BaseRequestBean>() {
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
                // A non-"0" code keeps the page open with the user's input intact. onFailed shows
                // the server message.
                if ("0".equals(response.code)) {
                    ToastUtils.showToast("评价成功");
                    finish();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, params);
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
