/*
 * Hosts a three-page product screen (product, web detail and reviews) in a ViewPager with tab
 * titles and a sliding cursor driven by UnderlineUtil. A bottom bar sends its add-to-cart and buy
 * actions to the ProductFragment page. Fragments can be supplied through the setters before
 * initView, which creates any that are still missing. sokNumToNull and sokNumNull switch the
 * bottom bar between the in-stock and sold-out states, while setColor, setDefaultImg and showPage
 * are public entry points for adjusting the screen.
 */
package com.garlavio.p2p.productdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.productdetail.productdetail.frangment.ProductDetailWebFragment;
import com.garlavio.p2p.productdetail.productdetail.frangment.productappraise.ProductCommendFragment;
import com.garlavio.p2p.productdetail.productdetail.frangment.productdetail.ProductFragment;
import com.garlavio.p2p.productdetail.views.SelectMenu;
import com.garlavio.p2p.productdetail.views.UnderlineUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情（key productdetail，extra Constants.SP_ID 为商品 id）：商品 / 详情 / 评价三页，
 * 底栏购物车、加入购物车、立即购买；库存为 0 时只显示“已售罄”。
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This field is used directly by the bottom bar buttons, so it must be the same fragment that
     * sits at page 0.
     */
    public ProductFragment detailfragmen;
    protected ProductDetailWebFragment webFragment;
    protected ProductCommendFragment appariseFragment;

    protected ImageView iv_back;
    protected ImageView iv_menu;
    protected ViewPager vp_product;
    protected ImageView iv_cursor;
    /**
     * The order must match page order (0 product, 1 detail, 2 comment), because tab i gets
     * MyOnClickListener(i) and index i is recoloured when page i is current.
     */
    protected List<TextView> tabs = new ArrayList<>();
    protected View ll_cart;
    protected LinearLayout layout_addshopping;
    protected View layout_bayNow;
    protected TextView tvBuyItNow;

    protected UnderlineUtil underlineUtil;
    /** 商品图的占位图 */
    protected int defaultImg;

    @Override
    public int bindLayout() {
        return R.layout.ds_produtdetail_activity_main;
    }

    /**
     * These setters only take effect if called before initView, since the page list is built
     * there.
     */
    public void setDeatailFragment(ProductFragment fragment) {
        this.detailfragmen = fragment;
    }

    public void setWebFragment(ProductDetailWebFragment fragment) {
        this.webFragment = fragment;
    }

    public void setAppariseFragment(ProductCommendFragment fragment) {
        this.appariseFragment = fragment;
    }

    @Override
    public void initView(View view) {
        // A default page is created only when no fragment was supplied.
        if (detailfragmen == null) {
            detailfragmen = new ProductFragment();
        }
        if (webFragment == null) {
            webFragment = new ProductDetailWebFragment();
        }
        if (appariseFragment == null) {
            appariseFragment = new ProductCommendFragment();
        }
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
        vp_product = (ViewPager) view.findViewById(R.id.shopping_vp_product);
        iv_cursor = (ImageView) view.findViewById(R.id.shopping_iv_cursor);
        tabs.add((TextView) view.findViewById(R.id.shopping_tv_tab_product));
        tabs.add((TextView) view.findViewById(R.id.shopping_tv_tab_detail));
        tabs.add((TextView) view.findViewById(R.id.shopping_tv_tab_comment));
        ll_cart = view.findViewById(R.id.shopping_ll_cart);
        layout_addshopping = (LinearLayout) view.findViewById(R.id.shopping_layout_addshopping);
        layout_bayNow = view.findViewById(R.id.shopping_layout_bayNow);
        tvBuyItNow = (TextView) view.findViewById(R.id.shopping_tvBuyItNow);

        final List<Fragment> pages = new ArrayList<>();
        pages.add(detailfragmen);
        pages.add(webFragment);
        pages.add(appariseFragment);
        // With three pages, a limit of 2 keeps every page alive from any position; for example,
        // from page 0 both pages 1 and 2 stay loaded, so switching tabs does not rebuild them.
        vp_product.setOffscreenPageLimit(2);
        // The adapter returns the same instances held in pages, so detailfragmen is the object
        // shown at position 0.
        vp_product.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        underlineUtil = new UnderlineUtil(vp_product, this, iv_cursor, tabs);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setOnClickListener(underlineUtil.new MyOnClickListener(i));
        }
        vp_product.addOnPageChangeListener(underlineUtil.new MyOnPageChangeListener());
        underlineUtil.textColor();
        // This runs after textColor, so tab 0, where the pager starts, ends up in the theme colour
        // whatever textColor set.
        tabs.get(0).setTextColor(getResources().getColor(R.color.theme_color));

        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        ll_cart.setOnClickListener(this);
        layout_addshopping.setOnClickListener(this);
        layout_bayNow.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only a missing SP_ID is checked, and the screen stays open after the toast.
        if (getIntent().getStringExtra(Constants.SP_ID) == null) {
            ToastUtils.showShort("商品不存在");
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    /**
     * 选中的页签与下划线颜色（颜色资源）
     */
    public void setColor(int colorRes) {
        // The new colour goes to UnderlineUtil first; then the current tab text and the cursor are
        // recoloured directly through getCurrentItem, so on page 2, for example, the comment tab
        // takes the colour.
        underlineUtil.setColor(colorRes);
        underlineUtil.textColor();
        tabs.get(vp_product.getCurrentItem()).setTextColor(getResources().getColor(colorRes));
        iv_cursor.setBackgroundResource(colorRes);
    }

    /**
     * The value is only stored; getDefaultImg hands it back and returns 0 if it was never set.
     */
    public void setDefaultImg(int res) {
        this.defaultImg = res;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void showPage(int position) {
        vp_product.setCurrentItem(position);
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by identity against the fields set in initView.
        if (view == iv_back) {
            finish();
        } else if (view == iv_menu) {
            // A new menu is built on every tap and shown below the menu icon.
            SelectMenu menu = new SelectMenu(this);
            menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                @Override
                public void clickHome() {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constants.GO_MAIN, 0);
                    JumpUtils.ToActivity("main", bundle);
                }

                @Override
                public void clickShopCart() {
                    JumpUtils.ToActivity("shoppingCart");
                }
            });
            menu.showAsDropDown(iv_menu);
        } else if (view == ll_cart) {
            JumpUtils.ToActivity("shoppingCart");
        } else if (view == layout_addshopping) {
            // Both actions are handed to detailfragmen, and this screen passes no data with them.
            detailfragmen.addToShopCart();
        } else if (view == layout_bayNow) {
            detailfragmen.buyNow();
        }
    }

    /**
     * 有库存：可加入购物车、可立即购买
     */
    public void sokNumToNull() {
        // Restores the in-stock bar: add-to-cart becomes visible again, and the buy button is
        // enabled with the theme colour and its normal label.
        layout_addshopping.setVisibility(View.VISIBLE);
        layout_bayNow.setEnabled(true);
        layout_bayNow.setBackgroundResource(R.color.theme_color);
        tvBuyItNow.setText("立即购买");
        layout_addshopping.setGravity(Gravity.CENTER);
    }

    /**
     * 售罄：只留一个不可点的“已售罄”
     *
     * @param sale 已售件数
     */
    public void sokNumNull(int sale) {
        // Hides add-to-cart and disables the buy button, so only the sold-out label remains; for
        // example, sale 25 shows 已售罄（已售25件）.
        layout_addshopping.setVisibility(View.GONE);
        layout_bayNow.setEnabled(false);
        layout_bayNow.setBackgroundResource(R.color.shopping_disabled);
        tvBuyItNow.setTextColor(getResources().getColor(R.color.white));
        tvBuyItNow.setText("已售罄（已售" + sale + "件）");
    }

    /**
     * 收藏或取消收藏的结果
     *
     * @param ischeck 请求是否成功
     * @param type    1 收藏，0 取消收藏
     */
    public void collectChecked(boolean ischeck, int type) {
        // A failed request shows nothing; on success, type 1 toasts the favourite message, and any
        // other type, not only 0, toasts the removed message.
        if (ischeck) {
            ToastUtils.showShort(type == 1 ? "收藏成功" : "已取消收藏");
        }
    }

    /**
     * 查到的收藏状态，子类据此显示收藏按钮
     */
    public void setIfCollect(boolean ifcollect) {
    }
}
