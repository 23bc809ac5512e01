/*
 * Loads the product detail again for the mpId in the host intent and shows its HTML description in
 * a WebView. If there is no description, a text notice is shown in its place. Runs once from
 * doBusiness, and the reply is ignored if the view is already gone.
 */
package com.garlavio.p2p.productdetail.productdetail.frangment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.productdetail.productdetail.bean.ProductInfoBean;
import com.garlavio.p2p.productdetail.productdetail.frangment.productdetail.ProductFragment;
import com.garlavio.p2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 商品详情的“详情”页：图文详情（HTML）
 */
public class ProductDetailWebFragment extends BaseFragment {

    protected TextView text_shfw1;
    protected WebView web_detail;
    protected TextView tv_no_detail;

    @Override
    public int bindLayout() {
        return R.layout.shopping_fragment_product_web;
    }

    @Override
    public void initView(View view) {
        text_shfw1 = (TextView) view.findViewById(R.id.shopping_text_shfw1);
        web_detail = (WebView) view.findViewById(R.id.shopping_web_detail);
        tv_no_detail = (TextView) view.findViewById(R.id.shopping_tv_no_detail);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // Reads the same Constants.SP_ID extra that ProductFragment reads, so both tabs show the
        // same product.
        String mpId = getActivity().getIntent().getStringExtra(Constants.SP_ID);
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId);
        // Uses the detail endpoint of ProductFragment under the tag "web" plus that path; on a
        // network error nothing changes, so neither view is toggled.
        OkHttpManager.getAsyn(ProductFragment.PRODUCT_DETAIL, params, "web" + ProductFragment.PRODUCT_DETAIL, new OkHttpManager.ResultCallback<ProductInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ProductInfoBean response) {
                // The reply can arrive after the view is destroyed; the views below would be stale
                // then.
                if (getView() == null) {
                    return;
                }
                // The HTML is taken only from a code "0" reply with a non-empty list, and comes
                // from its first entry; any other reply counts as no description.
                String html = "0".equals(response.code) && response.data != null && !response.data.isEmpty()
                        ? response.data.get(0).description : null;
                // Null or empty HTML shows the no-detail text and hides the WebView. Otherwise the
                // two are swapped.
                if (StringUtils.isEmpty(html)) {
                    tv_no_detail.setVisibility(View.VISIBLE);
                    web_detail.setVisibility(View.GONE);
                } else {
                    tv_no_detail.setVisibility(View.GONE);
                    web_detail.setVisibility(View.VISIBLE);
                    // A null base URL means relative links in the HTML have no page of their own
                    // to resolve against.
                    web_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            }
        });
    }

    /** 标题文字颜色（颜色资源） */
    public void setThemeColor(int colorRes) {
        // Needs initView to have run first, since text_shfw1 is assigned there.
        text_shfw1.setTextColor(getResources().getColor(colorRes));
    }
}
