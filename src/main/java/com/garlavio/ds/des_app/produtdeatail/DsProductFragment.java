/*
 * Extends the inherited product detail page with a brand row, a struck-through market price and a
 * brand-based recommendation list. backGetAllDataToJson reads the brand and market price fields
 * from the first element of the raw JSON data array. For type 1 it also requests products of that
 * brand with a page size of 12. getAllData then shows the price and brand image from whatever
 * those fields hold when it runs. transitionData converts the recommendation results to a
 * RecommendAdapterBean for guessYouLike, and clicking the brand row opens the brand web page or a
 * brand search.
 */
package com.garlavio.ds.des_app.produtdeatail;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.util.PropertyUtils;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.PromotionInfo;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.productdetail.productdetail.bean.CurrentProductCostBean;
import com.garlavio.p2p.productdetail.productdetail.bean.ProductComment;
import com.garlavio.p2p.productdetail.productdetail.bean.ProductInfoBean;
import com.garlavio.p2p.productdetail.productdetail.bean.RecommendAdapterBean;
import com.garlavio.p2p.productdetail.productdetail.frangment.productdetail.ProductFragment;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.basepopupwindow.PropertyBean;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DsProductFragment extends ProductFragment implements BaseView {

    /**
     * These brand fields are set only in backGetAllDataToJson and stay null until it succeeds.
     */
    String branId;
    String brandName;
    String brand_icon;//品牌图片
    String dropPrice;
    LinearLayout ll_brand;//品牌
    ImageView img_brandimg;//品牌图片
    TextView txt_drop_price;

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        // After the parent's setup, the recommend label is shown black and disabled, and the like
        // icon, address row and review block are hidden.
        setTextcolor(R.color.theme_color);
        text_recommend.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        text_recommend.setEnabled(false);
        setTextThemeColor(R.color.text_theme_color);
        setThemebutoonbg(R.drawable.golden_button_background);
        img_ilike.setVisibility(View.GONE);
        layout_toadresses.setVisibility(View.GONE);
        produt_pingjia.setVisibility(View.GONE);
        setCommendThemeResource(R.layout.layout_ratingbar);
        img_share.setImageResource(R.drawable.item_share);
        banner_grid.setIndicator(R.drawable.ds_shape_banner_normal,R.drawable.ds_shape_banner_selected);
        pager_banner.setIndicator(R.drawable.ds_shape_banner_normal,R.drawable.ds_shape_banner_selected);
    }

    @Override
    public void initView(View view) {
        // The top page layout is set before super.initView so it is in place when the parent sets
        // up its views. The ids below are looked up after that setup.
        setTopPage(R.layout.ds_produtdetail_produt_detail);
        super.initView(view);
        ll_brand = (LinearLayout) view.findViewById(R.id.ll_brand);
        txt_drop_price = (TextView) view.findViewById(R.id.txt_drop_price);
        // The strike-through flag is added to the paint flags, so the strike-through marks the
        // market price as the old price.
        txt_drop_price.getPaint().setFlags(txt_drop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        img_brandimg = (ImageView) view.findViewById(R.id.img_brandimg);
        ll_brand.setOnClickListener(this);
        text_shfw1.setText(R.string.brand_story);
    }

    //    判断跳转方式
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        if (view.equals(ll_brand)) {
            // The web page opens only when brandPageUrl contains "http". Otherwise the brand
            // search opens with brandIds, brandName and brandImgUrl, where the "" + prefix turns a
            // null field into the text "null".
            if (product != null && !StringUtils.isEmpty(product.brandPageUrl) && product.brandPageUrl.contains("http")) {
                JumpUtils.ToWebActivity(product.brandPageUrl, 2, -1, "品牌");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("brandIds", "" + branId);
                bundle.putString("brandName", "" + brandName);
                bundle.putString("brandImgUrl", "" + brand_icon);
                JumpUtils.ToActivity("searchresult", bundle);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests under the recommendation key before the view is torn down.
        OkHttpManager.cancelRequest(Constants.PRODUCT_RECOMMMEND);
        super.onDestroyView();
    }

    @Override
    public void SerialProducts(PropertyBean response) {
        super.SerialProducts(response);
    }

    @Override
    public void getCurrentPrice(CurrentProductCostBean bean) {
        super.getCurrentPrice(bean);
        // A presell popup type is reset to 0 after one use, so the next price update falls through
        // to the add/buy-now setup. A coupon type stays set and applies again on each update.
        if (popType == PropertyWindow.TYPE_PRESELL) {
            PropertyUtils.initPropertyWindow(getContext(), propertywindow, PropertyWindow.TYPE_PRESELL);
            popType = 0;
        } else if (popType == PropertyWindow.TYPE_COUPON) {
            PropertyUtils.initPropertyWindow(getContext(), propertywindow, PropertyWindow.TYPE_COUPON);
        } else {
            PropertyUtils.initPropertyWindow(getContext(), propertywindow, PropertyWindow.TYPE_ADD_BAYNOW);
        }
    }

    @Override
    public void setCommendData(ProductComment.Data.MpcList bean, String ratingUserCount, Integer positiveRate) {
        super.setCommendData(bean, ratingUserCount, positiveRate);
    }


    @Override
    public void backGetAllDataToJson(String json, int type) {
        try {
            // Only element 0 of the data array is read. An empty array, a missing key or text that
            // is not JSON throws JSONException, which is printed, and any field not yet assigned
            // keeps its earlier value. Because the log line reads brandId first, a missing brandId
            // changes no field.
            JSONObject jsobject = NBSJSONObjectInstrumentation.init(json);
            JSONArray objectarray = jsobject.getJSONArray("data");
            Log.e("brandId", objectarray.getJSONObject(0).getString("brandId"));
            brandName = objectarray.getJSONObject(0).getString("brandName");
            branId = objectarray.getJSONObject(0).getString("brandId");
            dropPrice = objectarray.getJSONObject(0).getString("marketPrice");
            brand_icon = objectarray.getJSONObject(0).getString("brandImgUrl");
            // Type 1 also starts the brand recommendation request with the same brandId.
            if (type == 1) {
                recommend(objectarray.getJSONObject(0).getString("brandId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAllData(ProductInfoBean data, int type) {
        super.getAllData(data, type);
        // The brand row is always shown. The price line is shown only when dropPrice is non-empty,
        // prefixed with the brandprice label and formatted by UiUtils.getMoney.
        ll_brand.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(dropPrice)) {
            txt_drop_price.setText(getString(R.string.brandprice) + UiUtils.getMoney(getActivity(), dropPrice));
            txt_drop_price.setVisibility(View.VISIBLE);
        } else {
            txt_drop_price.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(brand_icon)) {
            GlideUtil.display(getContext(), "" + brand_icon).into(img_brandimg);
        } else {
            img_brandimg.setImageResource(R.drawable.logo_default);
        }
    }

    /****
     * 猜你喜欢
     */
    void recommend(String branId) {
        // The request params are the current MP_ID, the brand id and a page size of 12. Errors are
        // ignored, and only a response with a non-null product list reaches transitionData, so a
        // failed request leaves the list as it was.
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        params.put("pageSize", "12");
        params.put("brandId", branId);
        OkHttpManager.getAsyn(Constants.PRODUCT_RECOMMMEND, params, new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ResultBean response) {
                if (response != null && response.data != null && response.data.productList != null) {
                    transitionData(response.data.productList);
                }
            }
        });
    }

    /**
     * Overridden with an empty body, so the parent's getRecommed does nothing here, and
     * recommendations come from recommend instead.
     */
    @Override
    public void getRecommed() {

    }

    /***
     * 转换猜你喜欢数据
     *
     * @param productList 数据
     */
    private void transitionData(List<ResultBean.ProductBean> productList) {
        // Each product becomes one RecommendData with image, name, sales, id and prices. picUrl +
        // "" turns a null URL into "null", and mpSalesVolume is cast to int.
        if (productList != null && productList.size() > 0) {
            RecommendAdapterBean data = new RecommendAdapterBean();
            List<RecommendAdapterBean.RecommendData> list = new ArrayList<>();
            for (int i = 0; i < productList.size(); i++) {
                RecommendAdapterBean.RecommendData datas = new RecommendAdapterBean.RecommendData();
                datas.setProdutImgUrl(productList.get(i).picUrl + "");
                datas.setProdutName(productList.get(i).name);
                datas.setProdutSales((int) productList.get(i).mpSalesVolume);
                datas.setMpId(productList.get(i).mpId);
                // promotionPrice is set only when it is above 0, so a zero or negative value
                // leaves the bean's default.
                if (productList.get(i).promotionPrice > 0) {
                    datas.setPromotionPrice(productList.get(i).promotionPrice);
                }
                datas.setProdutPrice(productList.get(i).price);
                // Promotion entries are built in order. First come all promotionIconUrls entries
                // tagged "onlyPromortion", then the promotions of promotionInfo's first element
                // only, tagged with their promotionType as text. For example, two icon URLs and
                // one promotion give three entries.
                List<PromotionInfo> promotionOnlyInfo = new ArrayList<>();
                if (productList.get(i).promotionIconUrls != null && productList.get(i).promotionIconUrls.size() > 0) {
                    for (int j = 0; j < productList.get(i).promotionIconUrls.size(); j++) {
                        PromotionInfo promotioninfo = new PromotionInfo();
                        promotioninfo.setIconText("onlyPromortion");
                        promotioninfo.setIconUrl(productList.get(i).promotionIconUrls.get(j));
                        promotionOnlyInfo.add(promotioninfo);
                    }
                }
                if (productList.get(i).promotionInfo != null && productList.get(i).promotionInfo.size() > 0 &&
                        productList.get(i).promotionInfo.get(0).promotions != null && productList.get(i).promotionInfo.get(0).promotions.size() > 0) {
                    for (int k = 0; k < productList.get(i).promotionInfo.get(0).promotions.size(); k++) {
                        PromotionInfo promortion = new PromotionInfo();
                        promortion.setIconText(productList.get(i).promotionInfo.get(0).promotions.get(k).promotionType + "");
                        promortion.setIconUrl(productList.get(i).promotionInfo.get(0).promotions.get(k).iconUrl);
                        promotionOnlyInfo.add(promortion);
                    }
                }
                datas.setPromotionInfo(promotionOnlyInfo);
                list.add(datas);
                // setDatas is called once per product with the same growing list, so after the
                // loop data holds every entry.
                data.setDatas(list);
            }
            // A non-empty list gives guessYouLike the converted bean, while a null or empty list
            // passes null.
            if (data != null) {
                guessYouLike(data);
            }
        } else {
            guessYouLike(null);
        }
    }

}
