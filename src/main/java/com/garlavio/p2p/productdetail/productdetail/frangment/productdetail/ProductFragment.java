/*
 * Builds the product tab of the product detail screen. initView inflates the chosen top layout and
 * reads MP_ID from the host intent. doBusiness then starts the detail, first-comment, recommend
 * and favorite-state requests, and most callbacks drop their result once the view is gone. The
 * detail reply sets product and popType and then starts a live price and stock query, which
 * overwrites the prices shown and sets stockNum. A tap on the property row fetches specs and shows
 * the shared property window. Its buttons lead to addToShopCart or buyNow, which read the window's
 * chosen mpId and quantity. Favorite and sold-out state go to the host only when it is a
 * ProductDetailActivity.
 */
package com.garlavio.p2p.productdetail.productdetail.frangment.productdetail;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.EventbusMessage;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.productdetail.ProductDetailActivity;
import com.garlavio.p2p.productdetail.productdetail.bean.CurrentProductCostBean;
import com.garlavio.p2p.productdetail.productdetail.bean.ProductComment;
import com.garlavio.p2p.productdetail.productdetail.bean.ProductInfoBean;
import com.garlavio.p2p.productdetail.productdetail.bean.RecommendAdapterBean;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.basepopupwindow.PropertyBean;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;
import com.garlavio.p2p.views.slidepager.BannerBean;
import com.garlavio.p2p.views.slidepager.BannerPager;
import com.garlavio.p2p.views.slidepager.RecommendBannerPager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import welsalor.SharePopupWindow;

/**
 * 商品详情的“商品”页：图片、价格、库存、品牌、规格窗（加入购物车 / 立即购买）、首条评价、猜你喜欢；收藏与取消收藏。
 * 商品 id 取自所在页面的 extra Constants.SP_ID。
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Endpoint paths given to OkHttpManager; PRODUCT_DETAIL and PRODUCT_COMMENTS are also used by
     * the web and comment fragments.
     */
    public static final String PRODUCT_DETAIL = "/api/product/detail";
    public static final String PRODUCT_SPEC = "/api/product/spec";
    public static final String PRODUCT_COMMENTS = "/api/product/comments";
    public static final String FAVORITE_ADD = "/api/product/favorite/add";
    public static final String FAVORITE_CANCEL = "/api/product/favorite/cancel";
    public static final String FAVORITE_CHECK = "/api/product/favorite/check";

    /**
     * Read from the intent extra Constants.SP_ID in initView; it stays null if the activity or its
     * intent is missing. The detail, spec, comment, favorite and recommend requests send it as
     * mpId.
     */
    public String MP_ID;
    /**
     * First entry of the last good detail reply; null until that reply arrives, which
     * getCurrentPrice and addToShopCart allow for.
     */
    public ProductInfoBean.Data product;
    /** 规格窗的类型（PropertyWindow.TYPE_*），由商品决定 */
    public int popType;
    /**
     * Created once and reused for every spec display, so the quantity and selected mpId carry over
     * between openings.
     */
    public PropertyWindow propertywindow;
    /** 为 1 时表示为收藏去了登录，回来后重新查收藏状态 */
    public int LoGonType;

    protected BannerPager pager_banner;
    protected RecommendBannerPager banner_grid;
    protected TextView text_recommend;
    protected ImageView img_ilike;
    protected View layout_toadresses;
    protected View produt_pingjia;
    protected ImageView img_share;
    protected TextView text_shfw1;
    protected TextView tv_product_name;
    protected TextView tv_product_subtitle;
    protected TextView tv_product_price;
    protected TextView tv_product_oldprice;
    protected TextView tv_product_stock;
    protected TextView tv_brand_name;
    protected View rl_property;
    protected View ll_recommend;
    protected TextView tv_comment_title;
    protected TextView tv_comment_user;
    protected TextView tv_comment_content;
    protected FrameLayout fl_comment_rating;
    protected TextView tv_all_comment;

    private int topPage = R.layout.ds_produtdetail_produt_detail;
    /**
     * Color resource for the main price and the recommend prices; showPrice and each recommend
     * bind apply it again, so a change reaches later updates.
     */
    private int priceColor = R.color.theme_color;
    /**
     * 0 means the first comment gets no star view.
     */
    private int commendTheme;
    /**
     * -1 until the live price reply sets it; addToShopCart and buyNow block only when it is
     * exactly 0.
     */
    private long stockNum = -1;

    /**
     * Only takes effect if called before initView, which inflates topPage once.
     */
    public void setTopPage(int layout) {
        this.topPage = layout;
    }

    @Override
    public int bindLayout() {
        return R.layout.shopping_fragment_product;
    }

    @Override
    public void initView(View view) {
        FrameLayout top = (FrameLayout) view.findViewById(R.id.shopping_fl_top_page);
        // Inflated into the frame before the lookups, so ids inside topPage are found through view
        // like the rest.
        LayoutInflater.from(getActivity()).inflate(topPage, top, true);
        pager_banner = (BannerPager) view.findViewById(R.id.shopping_pager_banner);
        banner_grid = (RecommendBannerPager) view.findViewById(R.id.shopping_banner_grid);
        text_recommend = (TextView) view.findViewById(R.id.shopping_text_recommend);
        img_ilike = (ImageView) view.findViewById(R.id.shopping_img_ilike);
        layout_toadresses = view.findViewById(R.id.shopping_layout_toadresses);
        produt_pingjia = view.findViewById(R.id.shopping_produt_pingjia);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        text_shfw1 = (TextView) view.findViewById(R.id.shopping_text_shfw1);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_product_subtitle = (TextView) view.findViewById(R.id.shopping_tv_product_subtitle);
        tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
        tv_product_oldprice = (TextView) view.findViewById(R.id.shopping_tv_product_oldprice);
        tv_product_stock = (TextView) view.findViewById(R.id.shopping_tv_product_stock);
        tv_brand_name = (TextView) view.findViewById(R.id.shopping_tv_brand_name);
        rl_property = view.findViewById(R.id.shopping_rl_property);
        ll_recommend = view.findViewById(R.id.ll_recommend);
        tv_comment_title = (TextView) view.findViewById(R.id.shopping_tv_comment_title);
        tv_comment_user = (TextView) view.findViewById(R.id.shopping_tv_comment_user);
        tv_comment_content = (TextView) view.findViewById(R.id.shopping_tv_comment_content);
        fl_comment_rating = (FrameLayout) view.findViewById(R.id.shopping_fl_comment_rating);
        tv_all_comment = (TextView) view.findViewById(R.id.shopping_tv_all_comment);
        // Sets strike-through plus anti-aliasing for the old price, replacing the paint's earlier
        // flags.
        tv_product_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Three per row in the grid; guessYouLike cuts the list into pages of six.
        banner_grid.setLayoutCount(3);
        rl_property.setOnClickListener(this);
        img_share.setOnClickListener(this);
        tv_all_comment.setOnClickListener(this);
        // Created before any spec reply, so showPrice and the buy actions can read it even if the
        // window has never been shown.
        propertywindow = new PropertyWindow(getActivity());
        // Guarded so that a detached fragment or a missing intent leaves MP_ID null instead of
        // throwing.
        if (getActivity() != null && getActivity().getIntent() != null) {
            MP_ID = getActivity().getIntent().getStringExtra(Constants.SP_ID);
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // These start in parallel with no ordering between them; only the live price query waits,
        // since the detail reply starts it. checkCollect returns at once when logged out.
        getProductData(1);
        getComment();
        getRecommed();
        checkCollect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a login started for favoriting, checks the favorite state once more; LoGonType is
        // reset first so later resumes do not repeat the check.
        if (LoGonType == 1 && isLogin()) {
            LoGonType = 0;
            checkCollect();
        }
    }

    @Override
    public void onDestroyView() {
        // Asks OkHttpManager to cancel by PRODUCT_DETAIL, then closes an open property window and
        // stops both pagers before the views go away.
        OkHttpManager.cancelRequest(PRODUCT_DETAIL);
        if (propertywindow != null && propertywindow.isShowing()) {
            propertywindow.dismiss();
        }
        if (pager_banner != null) {
            pager_banner.onDestroy();
        }
        if (banner_grid != null) {
            banner_grid.OnDestroy();
        }
        super.onDestroyView();
    }

    /** 价格文字颜色（颜色资源） */
    public void setTextcolor(int colorRes) {
        // Stores the color for later price updates and applies it now; needs initView to have run,
        // since tv_product_price is assigned there.
        this.priceColor = colorRes;
        tv_product_price.setTextColor(getResources().getColor(colorRes));
    }

    /** “查看全部评价”按钮的文字颜色（颜色资源） */
    public void setTextThemeColor(int colorRes) {
        tv_all_comment.setTextColor(getResources().getColor(colorRes));
    }

    /** “查看全部评价”按钮的背景 */
    public void setThemebutoonbg(int drawableRes) {
        tv_all_comment.setBackgroundResource(drawableRes);
    }

    /** 评价星级所用的布局（内含一个 RatingBar） */
    public void setCommendThemeResource(int layout) {
        // Only stored here. It is applied when a first-comment reply reaches setCommendData, so a
        // call after that reply shows no change until another reply arrives.
        this.commendTheme = layout;
    }

    protected boolean isLogin() {
        // Logged in means a non-empty token is stored under Constants.USER_LOGIN_UT; ut() returns
        // the same token for requests, or an empty string.
        return !StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
    }

    protected String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    private ProductDetailActivity host() {
        // Null under any other activity, so the host calls for favorite state, sold-out state and
        // the placeholder image are skipped rather than failing a cast.
        return getActivity() instanceof ProductDetailActivity ? (ProductDetailActivity) getActivity() : null;
    }

    // ---------- 商品 ----------

    protected void getProductData(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        params.put("ut", ut());
        // Asks for the raw String so the JSON can both be parsed here and passed unparsed to
        // backGetAllDataToJson.
        OkHttpManager.getAsyn(PRODUCT_DETAIL, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                // Drops the reply once the fragment is detached or its view destroyed, since every
                // step below touches views.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ProductInfoBean bean = new Gson().fromJson(response, ProductInfoBean.class);
                // Code "0" with a non-empty list means success. Otherwise the server message is
                // shown, or a fixed not-found text when it is empty, and the page stays as it was.
                if (bean == null || !"0".equals(bean.code) || bean.data == null || bean.data.isEmpty()) {
                    ToastUtils.showShort(bean == null || StringUtils.isEmpty(bean.message) ? "商品不存在" : bean.message);
                    return;
                }
                // Subclasses get the raw JSON before getAllData sets product; type passes through
                // unchanged, and doBusiness passes 1.
                backGetAllDataToJson(response, type);
                getAllData(bean, type);
                // Live price and stock are fetched only after a good detail reply, so their
                // display replaces the detail prices.
                getCurrentPriceData();
            }
        });
    }

    /**
     * 收到商品详情的原始 JSON，供子类取其中字段
     */
    public void backGetAllDataToJson(String json, int type) {
    }

    public void getAllData(ProductInfoBean data, int type) {
        // Only the first entry is used; the caller has already checked that data is non-empty.
        product = data.data.get(0);
        tv_product_name.setText(product.name);
        tv_product_subtitle.setText(product.subTitle);
        tv_product_subtitle.setVisibility(StringUtils.isEmpty(product.subTitle) ? View.GONE : View.VISIBLE);
        tv_brand_name.setText(product.brandName);
        showPrice(product.price, product.promotionPrice, product.marketPrice);
        List<BannerBean> pics = new ArrayList<>();
        // Uses the gallery when it has entries, otherwise a new list holding only picUrl, so the
        // banner gets at least one page. For example, null pics and picUrl "a.jpg" give one
        // banner, and product.pics itself is left unchanged.
        List<String> urls = product.pics != null && !product.pics.isEmpty() ? product.pics : new ArrayList<String>();
        if (urls.isEmpty()) {
            urls.add(product.picUrl);
        }
        for (String url : urls) {
            BannerBean banner = new BannerBean();
            banner.image = url;
            banner.title = product.name;
            pics.add(banner);
        }
        if (host() != null) {
            // Outside ProductDetailActivity no placeholder is set on the pager.
            pager_banner.setPlaceholder(host().getDefaultImg());
        }
        pager_banner.setEasyData(pics);
        // Presell wins over coupon when both flags are 1; SerialProducts uses popType to pick the
        // window's button set.
        if (product.isPresell == 1) {
            popType = PropertyWindow.TYPE_PRESELL;
        } else if (product.isCoupon == 1) {
            popType = PropertyWindow.TYPE_COUPON;
        } else {
            popType = PropertyWindow.TYPE_ADD_BAYNOW;
        }
    }

    /**
     * Current price is promotionPrice when above 0, else price; the old price is then price, or
     * marketPrice without a promotion. For example, price 99, promotion 79 and market 129 show 79
     * with 99 struck through, and price 99, promotion 0 and market 129 show 99 with 129 struck
     * through. The old price hides unless it is above the current one, so a marketPrice of 0 hides
     * it.
     */
    private void showPrice(double price, double promotionPrice, double marketPrice) {
        double now = promotionPrice > 0 ? promotionPrice : price;
        double old = promotionPrice > 0 ? price : marketPrice;
        tv_product_price.setText(UiUtils.getMoney(getActivity(), now));
        tv_product_price.setTextColor(getResources().getColor(priceColor));
        tv_product_oldprice.setText(UiUtils.getMoney(getActivity(), old));
        tv_product_oldprice.setVisibility(old > now ? View.VISIBLE : View.GONE);
        // The window's price view may not exist yet; when it does, it follows the current price
        // too.
        if (propertywindow.popupwindow_productprice != null) {
            propertywindow.popupwindow_productprice.setText(UiUtils.getMoney(getActivity(), now));
        }
    }

    /**
     * 实时价格与库存
     */
    protected void getCurrentPriceData() {
        Map<String, String> params = new HashMap<>();
        // data is percent-encoded JSON holding MP_ID as the only entry of an mpIds array.
        params.put("data", "%7b%22mpIds%22:%5b%22" + MP_ID + "%22%5d%7d");
        OkHttpManager.getAsyn(Constants.PRODUCT_CURRENT_PRICE, params, new OkHttpManager.ResultCallback<CurrentProductCostBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CurrentProductCostBean response) {
                // Ignored when the view is gone or the reply is not code "0" with data.
                if (getView() != null && response != null && "0".equals(response.code) && response.data != null) {
                    getCurrentPrice(response);
                }
            }
        });
    }

    public void getCurrentPrice(CurrentProductCostBean bean) {
        // Only the first plist entry is read; an empty or null list leaves the detail prices and
        // stockNum as they were.
        if (bean.data.plist == null || bean.data.plist.isEmpty()) {
            return;
        }
        CurrentProductCostBean.CurrentPrice price = bean.data.plist.get(0);
        showPrice(price.price, price.promotionPrice, price.marketPrice);
        // Stored before the host calls so that addToShopCart and buyNow see the live stock.
        stockNum = price.stockNum;
        ProductDetailActivity host = host();
        // Zero or negative stock shows sold out and passes the host the sales volume, narrowed
        // from long to int, or 0 if product is not set.
        if (price.stockNum <= 0) {
            tv_product_stock.setText("已售罄");
            if (host != null) {
                host.sokNumNull(product == null ? 0 : (int) product.mpSalesVolume);
            }
        } else {
            tv_product_stock.setText("库存 " + price.stockNum + " 件");
            if (host != null) {
                host.sokNumToNull();
            }
        }
    }

    // ---------- 规格窗、加入购物车、立即购买 ----------

    /**
     * 取规格后弹出规格窗
     */
    public void showProperty() {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        OkHttpManager.getAsyn(PRODUCT_SPEC, params, new OkHttpManager.ResultCallback<PropertyBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(PropertyBean response) {
                if (getView() != null && response != null && "0".equals(response.code)) {
                    SerialProducts(response);
                }
            }
        });
    }

    /**
     * 收到规格：按当前类型显示规格窗（系列规格与数量，保留上次的选择），窗里的按钮此时接上
     */
    public void SerialProducts(PropertyBean response) {
        // When all three buttons are null, the window has no button layout yet, so layout and type
        // are set only on the first display. A popType of 0 falls back to TYPE_ADD_BAYNOW, and the
        // type chosen then stays for later displays.
        if (propertywindow.btn_property_addtoshopcart == null && propertywindow.btn_property_baynow == null
                && propertywindow.btn_property_confim == null) {
            propertywindow.setBtnLyaout(R.layout.btn_property_checked);
            propertywindow.setTYPE(popType == 0 ? PropertyWindow.TYPE_ADD_BAYNOW : popType);
        }
        // 电子券商品的“加入购物车”已置灰不可点，不接监听（接监听会让它重新可点）
        if (propertywindow.btn_property_addtoshopcart != null && popType != PropertyWindow.TYPE_COUPON) {
            // Listeners are set again on each display, replacing the earlier ones. Each closes the
            // window before acting, so the action reads the quantity and choice as the user left
            // them.
            propertywindow.btn_property_addtoshopcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    propertywindow.dismiss();
                    addToShopCart();
                }
            });
        }
        if (propertywindow.btn_property_baynow != null) {
            propertywindow.btn_property_baynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    propertywindow.dismiss();
                    buyNow();
                }
            });
        }
        // The confirm button only closes the window and keeps the selection.
        if (propertywindow.btn_property_confim != null) {
            propertywindow.btn_property_confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    propertywindow.dismiss();
                }
            });
        }
        if (response.data != null) {
            // Seeds the window with the last chosen mpId and quantity, so reopening keeps the
            // previous selection.
            propertywindow.setData(response.data, chosenMpId(), propertywindow.getNum());
        }
        if (getView() != null) {
            // Shown only while the view exists, since showAtLocation needs an anchor view.
            propertywindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /** 规格窗里选的商品，没选过时为本商品 */
    protected String chosenMpId() {
        // Falls back to MP_ID while the window has no selection.
        return propertywindow.getMpId() == null ? MP_ID : propertywindow.getMpId();
    }

    public void addToShopCart() {
        // Checks run in order: login, then stock, then coupon. A logged-out user is sent to the
        // login route and nothing is posted.
        if (!isLogin()) {
            JumpUtils.ToActivity("login");
            return;
        }
        // Only exactly 0 blocks; -1, meaning no live reply yet, lets the request through.
        if (stockNum == 0) {
            ToastUtils.showShort("商品已售罄");
            return;
        }
        if (product != null && product.isCoupon == 1) {
            ToastUtils.showShort(getString(R.string.cannot_add_shopcar));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mpId", chosenMpId());
        // Quantity and mpId are read from the window as it stands, whether or not it has been
        // opened.
        params.put("num", String.valueOf(propertywindow.getNum()));
        params.put("ut", ut());
        OkHttpManager.postAsyn(Constants.ADD_SHOPPING, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    ToastUtils.showShort("加入购物车成功");
                    EventbusMessage message = new EventbusMessage();
                    // Announces a successful add on the default EventBus with flag 10.
                    message.flag = 10;
                    EventBus.getDefault().post(message);
                }
            }
        }, params);
    }

    /**
     * 立即购买：带规格窗里选的商品与数量去确认订单
     */
    public void buyNow() {
        if (!isLogin()) {
            JumpUtils.ToActivity("login");
            return;
        }
        if (stockNum == 0) {
            ToastUtils.showShort("商品已售罄");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mpId", chosenMpId());
        bundle.putString("num", String.valueOf(propertywindow.getNum()));
        // The orderConfirm route gets mpId, num as a string and buyNow true; unlike addToShopCart
        // there is no coupon check, so coupon and presell products can still be bought here.
        bundle.putBoolean("buyNow", true);
        JumpUtils.ToActivity("orderConfirm", bundle);
    }

    // ---------- 收藏 ----------

    protected void checkCollect() {
        // Logged-out users get no request, and the host's favorite state is left untouched.
        if (!isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        params.put("ut", ut());
        OkHttpManager.getAsyn(FAVORITE_CHECK, params, new OkHttpManager.ResultCallback<CollectBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CollectBean response) {
                ProductDetailActivity host = host();
                // data true means favorited; only a code "0" reply reaches the host, with no view
                // check because only the host is touched.
                if (host != null && "0".equals(response.code)) {
                    host.setIfCollect(response.data);
                }
            }
        });
    }

    public void collect() {
        // type 1 means add and 0 means cancel; changeCollect hands it back to the host together
        // with a success flag.
        changeCollect(FAVORITE_ADD, 1);
    }

    public void isNotcollect() {
        changeCollect(FAVORITE_CANCEL, 0);
    }

    private void changeCollect(String url, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        params.put("ut", ut());
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                ProductDetailActivity host = host();
                if (host != null) {
                    // The host is called even on a non-zero code, with false as the success flag.
                    host.collectChecked("0".equals(response.code), type);
                }
            }
        }, params);
    }

    /** 收藏状态：data 为是否已收藏 */
    public static class CollectBean extends BaseRequestBean {
        public boolean data;
    }

    // ---------- 评价 ----------

    protected void getComment() {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        params.put("pageNo", "1");
        // Asks for a single comment; the reply still carries the rater count and positive rate for
        // the title.
        params.put("pageSize", "1");
        OkHttpManager.getAsyn(PRODUCT_COMMENTS, params, new OkHttpManager.ResultCallback<ProductComment>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ProductComment response) {
                if (getView() == null || !"0".equals(response.code) || response.data == null) {
                    return;
                }
                // An empty or missing list hides the content and the all-comments button;
                // setCommendData shows both again if a later reply has a comment.
                if (response.data.mpcList != null && !response.data.mpcList.isEmpty()) {
                    setCommendData(response.data.mpcList.get(0), response.data.ratingUserCount, response.data.positiveRate);
                } else {
                    tv_comment_title.setText("商品评价（0）");
                    tv_comment_user.setText("暂无评价");
                    tv_comment_content.setVisibility(View.GONE);
                    tv_all_comment.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setCommendData(ProductComment.Data.MpcList bean, String ratingUserCount, Integer positiveRate) {
        // For example, ratingUserCount "120" and positiveRate 96 give "商品评价（120）  好评率 96%"; a null
        // rate shows 0.
        tv_comment_title.setText("商品评价（" + ratingUserCount + "）  好评率 " + (positiveRate == null ? 0 : positiveRate) + "%");
        tv_comment_user.setText(bean.userName);
        tv_comment_content.setText(bean.content);
        tv_comment_content.setVisibility(View.VISIBLE);
        tv_all_comment.setVisibility(View.VISIBLE);
        // Cleared first so that a second reply does not stack rating views; with commendTheme 0
        // the frame stays empty.
        fl_comment_rating.removeAllViews();
        if (commendTheme != 0) {
            View rating = LayoutInflater.from(getActivity()).inflate(commendTheme, fl_comment_rating, true);
            RatingBar bar = findRatingBar(rating);
            if (bar != null) {
                bar.setRating(bean.rate);
            }
        }
    }

    /**
     * Depth-first search that returns the first RatingBar in child order, starting with the view
     * itself, or null if there is none. Both comment views use it to reach the bar inside a custom
     * rating layout.
     */
    public static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar bar = findRatingBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    // ---------- 猜你喜欢 ----------

    /**
     * 按当前商品取推荐商品
     */
    public void getRecommed() {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", MP_ID);
        // Asks for 12 items, which guessYouLike splits into pages of six.
        params.put("pageSize", "12");
        OkHttpManager.getAsyn(Constants.PRODUCT_RECOMMMEND, params, new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ResultBean response) {
                // An empty or missing list goes through guessYouLike(null), which hides the area
                // while the view exists.
                if (getView() == null || response == null || response.data == null || response.data.productList == null
                        || response.data.productList.isEmpty()) {
                    guessYouLike(null);
                    return;
                }
                RecommendAdapterBean bean = new RecommendAdapterBean();
                List<RecommendAdapterBean.RecommendData> list = new ArrayList<>();
                for (ResultBean.ProductBean p : response.data.productList) {
                    RecommendAdapterBean.RecommendData data = new RecommendAdapterBean.RecommendData();
                    data.setMpId(p.mpId);
                    data.setProdutName(p.name);
                    data.setProdutImgUrl(p.picUrl);
                    data.setProdutPrice(p.price);
                    data.setPromotionPrice(p.promotionPrice);
                    // Sales volume is narrowed from long to int to fit RecommendData.
                    data.setProdutSales((int) p.mpSalesVolume);
                    list.add(data);
                }
                bean.setDatas(list);
                guessYouLike(bean);
            }
        });
    }

    /**
     * 每页 6 个（两行三列）；没有推荐时隐藏该区
     */
    public void guessYouLike(RecommendAdapterBean bean) {
        if (getView() == null) {
            return;
        }
        if (bean == null || bean.getDatas() == null || bean.getDatas().isEmpty()) {
            ll_recommend.setVisibility(View.GONE);
            return;
        }
        ll_recommend.setVisibility(View.VISIBLE);
        List<RecommendItemAdapter> pages = new ArrayList<>();
        List<RecommendAdapterBean.RecommendData> all = bean.getDatas();
        // Cuts the list into views of six: 14 items give pages 0-5, 6-11 and 12-13. subList shares
        // the bean's list, so that list must not change size while the pages are in use.
        for (int i = 0; i < all.size(); i += 6) {
            pages.add(new RecommendItemAdapter(all.subList(i, Math.min(i + 6, all.size()))));
        }
        banner_grid.setEasyData(pages);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the three views that initView registered.
        if (v == rl_property) {
            showProperty();
        } else if (v == img_share) {
            // Opens the share window in SHARE_DETAIL mode for MP_ID, anchored at the bottom of
            // this fragment's view.
            new SharePopupWindow(getActivity(), SharePopupWindow.SHARE_DETAIL, MP_ID)
                    .showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        } else if (v == tv_all_comment) {
            // Switches the host to page index 2 only when the host is ProductDetailActivity.
            if (getActivity() instanceof ProductDetailActivity) {
                ((ProductDetailActivity) getActivity()).showPage(2);
            }
        }
    }

    /**
     * One grid page, backed by a subList of at most six recommended items.
     */
    private class RecommendItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<RecommendAdapterBean.RecommendData> datas;

        RecommendItemAdapter(List<RecommendAdapterBean.RecommendData> datas) {
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_recommend, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RecommendAdapterBean.RecommendData data = datas.get(position);
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.shopping_iv_recommend_pic);
            TextView name = (TextView) holder.itemView.findViewById(R.id.shopping_tv_recommend_name);
            TextView price = (TextView) holder.itemView.findViewById(R.id.shopping_tv_recommend_price);
            name.setText(data.getProdutName());
            // Same rule as showPrice: promotionPrice when above 0, else the regular price. No old
            // price is shown here.
            double now = data.getPromotionPrice() > 0 ? data.getPromotionPrice() : data.getProdutPrice();
            price.setText(UiUtils.getMoney(holder.itemView.getContext(), now));
            // Reads the current priceColor, so setTextcolor also affects pages bound after it.
            price.setTextColor(getResources().getColor(priceColor));
            GlideUtil.display(holder.itemView.getContext(), data.getProdutImgUrl()).into(image);
            // A tap opens another product detail, with the tapped mpId under Constants.SP_ID, the
            // extra this fragment reads.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SP_ID, data.getMpId());
                    JumpUtils.ToActivity("productdetail", bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
