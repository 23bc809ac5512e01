/*
 * Shows the shopping cart list and its bottom bar, and passes every change to a ShopCartPresenter:
 * checking items, quantity, spec, gift, delete, move to favorites and select all. The presenter
 * answers through the ShopCartView callbacks initProductData, initRecommedData, showTotal,
 * showPropertyWindow and changeGif. Cart rows and recommended rows come from two separate
 * requests, so recommendData is kept apart and re-appended after the cart rows whichever arrives
 * first. The cart is reloaded on first load, on resume while visible, and whenever the fragment is
 * shown again after being hidden. Row actions come from ShoppingCartAdapter through
 * ShopcartInterface, and bar buttons through onClick; the last isSelectAll and checkedNum received
 * decide what the select-all and checkout buttons do.
 */
package com.garlavio.p2p.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.shopcartview.ChangeGifWindow;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.basepopupwindow.PropertyBean;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：勾选、全选、改数量、编辑（删除 / 移入收藏）、清空失效商品、换赠品、去结算（key orderConfirm）。
 * 作为首页的页签（type 0）或单独页面（参数 "type" 为 1，多一个返回与“首页”菜单）。
 */
public class ShoppingCartFragment extends BaseFragment implements ShoppingCartAdapter.ShopcartInterface, ShopCartView, View.OnClickListener {

    /**
     * Created in initPresenter; doBusiness calls it without a check, while onResume and
     * onHiddenChanged test it for null first.
     */
    public ShopCartPresenter mPressenter;
    protected ShoppingCartAdapter adapter;
    /**
     * Every row given to the adapter: cart rows first, then the recommendData rows appended after
     * them.
     */
    protected List<ShopData> data = new ArrayList<>();
    /** 推荐商品行，附在购物车各行之后 */
    protected List<ShopData> recommendData = new ArrayList<>();
    /** true：普通状态（“编辑”、去结算）；false：编辑状态（“完成”、删除与移入收藏） */
    protected boolean editFalge = true;
    /**
     * Drawable ids for the checked and unchecked icons; they are used on the select-all button,
     * passed on to the adapter, and can be replaced through setSelectedIcon.
     */
    protected int selectIcon_true = R.drawable.ic_choose;
    protected int selectIcon_false = R.drawable.ic_unchoose;
    /** 价格颜色（颜色资源） */
    protected int priceColor = R.color.theme_color;
    /** 1：单独打开的购物车页面 */
    protected int type;
    /** 正在规格窗里改的购物车行 */
    protected ShopCartBean.Product propertyProduct;

    protected View man_relativelayout;
    protected RecyclerView shop_recycleview;
    protected ImageView iv_cart_back;
    protected TextView tv_cart_edit;
    protected ImageView img_shopcart_edit;
    protected ImageView iv_select_all;
    protected View ll_settle;
    protected TextView tv_total_price;
    protected TextView btn_shopcart_topay;
    protected View ll_edit_buttons;
    protected TextView btn_shopcart_move_attention;
    protected TextView btn_shopcart_share;
    protected TextView btn_deleteselect;
    protected ChangeGifWindow gifWindow;
    protected PropertyWindow popwindow;

    /** 右上角菜单：页签里只有“消息”，单独页面里有“首页”“消息” */
    protected String[] menuStr = {"消息"};
    protected String[] meunSkip = {"message"};
    protected int[] menuRes = {R.drawable.ic_message};
    protected String[] menuStrAc = {"首页", "消息"};
    protected String[] meunSkipAc = {"main", "message"};
    protected int[] menuResAc = {R.drawable.icon_home, R.drawable.ic_message};

    /**
     * 1 when the presenter reports every cart item checked; any other value shows the unchecked
     * icon and makes a select-all tap ask to check all.
     */
    private int isSelectAll;
    /**
     * Checked count from the last showTotal; checkout is refused while it is zero or less.
     */
    private int checkedNum;

    @Override
    public int bindLayout() {
        return R.layout.shopping_fragment_cart;
    }

    @Override
    public void initView(View view) {
        // Arguments are optional; without them type stays 0 and the back button below is hidden.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        man_relativelayout = view.findViewById(R.id.shopping_man_relativelayout);
        shop_recycleview = (RecyclerView) view.findViewById(R.id.shopping_shop_recycleview);
        iv_cart_back = (ImageView) view.findViewById(R.id.shopping_iv_cart_back);
        tv_cart_edit = (TextView) view.findViewById(R.id.shopping_tv_cart_edit);
        img_shopcart_edit = (ImageView) view.findViewById(R.id.img_shopcart_edit);
        iv_select_all = (ImageView) view.findViewById(R.id.shopping_iv_select_all);
        ll_settle = view.findViewById(R.id.shopping_ll_settle);
        tv_total_price = (TextView) view.findViewById(R.id.shopping_tv_total_price);
        btn_shopcart_topay = (TextView) view.findViewById(R.id.shopping_btn_shopcart_topay);
        ll_edit_buttons = view.findViewById(R.id.shopping_ll_edit_buttons);
        btn_shopcart_move_attention = (TextView) view.findViewById(R.id.shopping_btn_shopcart_move_attention);
        btn_shopcart_share = (TextView) view.findViewById(R.id.shopping_btn_shopcart_share);
        btn_deleteselect = (TextView) view.findViewById(R.id.shopping_btn_deleteselect);
        shop_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        iv_cart_back.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        iv_cart_back.setOnClickListener(this);
        tv_cart_edit.setOnClickListener(this);
        img_shopcart_edit.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
        btn_shopcart_topay.setOnClickListener(this);
        btn_deleteselect.setOnClickListener(this);
        btn_shopcart_move_attention.setOnClickListener(this);
        // Applies the edit state that setEditFalge may have stored before the views existed.
        setEditFalge(editFalge);
    }

    @Override
    public void initPresenter() {
        mPressenter = new ShopCartPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Cart and recommendations are requested separately, and initProductData and
        // initRecommedData both handle either order of arrival.
        mPressenter.shopCartData();
        mPressenter.getRecommend();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when this fragment is shown, the presenter exists and the view is built, so
        // an early resume does not reach a null presenter.
        if (!isHidden() && mPressenter != null && getView() != null) {
            mPressenter.shopCartData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not go through onResume, so the reload is repeated here.
        if (!hidden && mPressenter != null) {
            mPressenter.shopCartData();
        }
    }

    public void setPriceColor(int colorRes) {
        this.priceColor = colorRes;
        // The color resource is turned into a color value for the total and the adapter; the
        // resource id itself stays in priceColor for an adapter created later.
        tv_total_price.setTextColor(getResources().getColor(colorRes));
        if (adapter != null) {
            adapter.setPriceColor(getResources().getColor(colorRes));
        }
    }

    public void setSelectedIcon(int selectedRes, int unselectedRes) {
        this.selectIcon_true = selectedRes;
        this.selectIcon_false = unselectedRes;
        // Redraws the select-all button at once from the last isSelectAll, so the new icons appear
        // without waiting for fresh data.
        iv_select_all.setImageResource(isSelectAll == 1 ? selectIcon_true : selectIcon_false);
        if (adapter != null) {
            adapter.setSelectIcon_true(selectedRes, unselectedRes);
        }
    }

    /** 结算按钮的背景与文字颜色（颜色资源） */
    public void setToBayButton(int drawableRes, int colorRes) {
        btn_shopcart_topay.setBackgroundResource(drawableRes);
        btn_shopcart_topay.setTextColor(getResources().getColor(colorRes));
    }

    /** 购物车样式版本（ShopCartVersion 的常量）：本购物车只有一种样式 */
    public void setVERSION(int version) {
    }

    /** true 回到普通状态，false 进入编辑状态；页面还没建好时只记下，建好时按它显示 */
    public void setEditFalge(boolean editFalge) {
        this.editFalge = editFalge;
        if (tv_cart_edit == null) {
            return;
        }
        tv_cart_edit.setText(editFalge ? "编辑" : "完成");
        ll_settle.setVisibility(editFalge ? View.VISIBLE : View.GONE);
        ll_edit_buttons.setVisibility(editFalge ? View.GONE : View.VISIBLE);
        // Passes the same flag on so the rows follow the bar's state.
        if (adapter != null) {
            adapter.setEditFlage(editFalge);
        }
    }

    // ---------- 数据 ----------

    /**
     * 购物车各行到了：在其后接上推荐商品，更新全选状态
     */
    @Override
    public void initProductData(List<ShopData> rows, int isSelectAll) {
        this.isSelectAll = isSelectAll;
        // Changes the list passed in: recommended rows already received go after the cart rows,
        // where a later initRecommedData can find and replace them.
        rows.addAll(recommendData);
        data = rows;
        iv_select_all.setImageResource(isSelectAll == 1 ? selectIcon_true : selectIcon_false);
        // The adapter is built on the first cart result with the current edit flag, icons and
        // price color; later results only swap its data.
        if (adapter == null) {
            adapter = new ShoppingCartAdapter(getActivity(), data, editFalge);
            adapter.setShopcartInterface(this);
            adapter.setSelectIcon_true(selectIcon_true, selectIcon_false);
            adapter.setPriceColor(getResources().getColor(priceColor));
            shop_recycleview.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }

    @Override
    public void initRecommedData(List<ShopData> rows) {
        // Removes the old recommended rows before appending the new ones, so cart rows stay in
        // front and recommendations are not doubled; before any cart result data holds only these
        // rows, and initProductData appends them again to the cart rows.
        data.removeAll(recommendData);
        recommendData = rows;
        data.addAll(recommendData);
        // Before the first cart result there is no adapter, so only the lists change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTotal(int checkedNum, double totalPrice) {
        // For example, checkedNum 3 gives the button text 去结算(3), and the total goes through
        // UiUtils.getMoney.
        this.checkedNum = checkedNum;
        tv_total_price.setText("合计：" + UiUtils.getMoney(getActivity(), totalPrice));
        btn_shopcart_topay.setText("去结算(" + checkedNum + ")");
    }

    /**
     * Joins the mpId of each checked product row with commas and no trailing comma; for example,
     * 11 checked, 12 unchecked and 13 checked give "11,13". Rows of any other type are skipped,
     * and an empty string means nothing is checked.
     */
    private String checkedIds() {
        StringBuilder ids = new StringBuilder();
        for (ShopData row : data) {
            if (row.type == ShopData.TYPE_PRODUCT && row.product.checked == 1) {
                ids.append(ids.length() > 0 ? "," : "").append(row.product.mpId);
            }
        }
        return ids.toString();
    }

    // ---------- 行上的操作 ----------

    @Override
    public void checkItem(ShopCartBean.Product product, boolean checked) {
        mPressenter.checkItem(product.mpId, checked);
    }

    @Override
    public void changeNum(ShopCartBean.Product product, int num) {
        mPressenter.changeNum(product.mpId, num);
    }

    @Override
    public void cleanFailure() {
        mPressenter.cleanFailure();
    }

    @Override
    public void showProperty(ShopCartBean.Product product) {
        // Kept so that showPropertyWindow, which the presenter calls later with the spec data,
        // knows which cart row is changing; this call must come first.
        propertyProduct = product;
        mPressenter.getProperty(product.mpId);
    }

    /**
     * 规格窗：该行商品系列的规格与数量，“确定”把这一行改成所选规格的商品与数量
     */
    @Override
    public void showPropertyWindow(PropertyBean bean) {
        // A new window is built on each call, and popwindow points to the latest one, which the
        // delayed listener below reads.
        popwindow = new PropertyWindow(getActivity());
        popwindow.setBtnLyaout(R.layout.btn_property_checked);
        popwindow.setTYPE(PropertyWindow.TYPE_CONFIRM_ADD_SUB);
        // Without spec data the window still opens, but setData is not called.
        if (bean.data != null) {
            popwindow.setData(bean.data, propertyProduct.mpId, propertyProduct.num);
        }
        popwindow.showAtLocation(man_relativelayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 子类可能换掉按钮栏，等本次调用结束再给当时的按钮接监听
        man_relativelayout.post(new Runnable() {
            @Override
            public void run() {
                if (popwindow != null && popwindow.btn_property_confim != null) {
                    popwindow.btn_property_confim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses first, then sends a change only if a spec mpId was picked:
                            // the row's old mpId, the picked mpId and the picked quantity.
                            popwindow.dismiss();
                            if (popwindow.getMpId() != null) {
                                mPressenter.changeSpec(propertyProduct.mpId, popwindow.getMpId(), popwindow.getNum());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void changeGif(ShopCartBean.Promotion promotion, int canSeleckedNum, ShopCartBean.GiftProductList giftList, boolean falge) {
        // Read once into a final local, so the callback sends this promotion's id even if another
        // window later replaces gifWindow.
        final String promotionId = promotion.getPromotionId();
        gifWindow = new ChangeGifWindow(getActivity(), giftList, promotion, falge, canSeleckedNum);
        gifWindow.setmChangeGifCallBack(new ChangeGifWindow.ChangeGifCallBack() {
            @Override
            public void updateGif(String mpids) {
                mPressenter.UpdateGift(promotionId, mpids);
            }

            @Override
            public void windowdismiss() {
                // Runs on every close of the window (complete, close button or outside tap) and
                // drops the reference.
                gifWindow = null;
            }
        });
        gifWindow.showAtLocation(man_relativelayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in initView.
        if (v == iv_cart_back) {
            getActivity().finish();
        } else if (v == tv_cart_edit) {
            setEditFalge(!editFalge);
        } else if (v == iv_select_all) {
            // Ignored when data has no product row, such as an empty cart; otherwise it asks to
            // check all unless everything is already checked.
            if (hasProducts()) {
                mPressenter.checkAll(isSelectAll != 1);
            }
        } else if (v == btn_shopcart_topay) {
            // Relies on the count from the last showTotal, not on the rows themselves.
            if (checkedNum <= 0) {
                ToastUtils.showShort("请选择要结算的商品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromCart", true);
            JumpUtils.ToActivity("orderConfirm", bundle);
        } else if (v == btn_deleteselect) {
            // Delete and move read the checked flags in data directly, and stop with a toast when
            // none is checked.
            String ids = checkedIds();
            if (ids.length() == 0) {
                ToastUtils.showShort("请选择要删除的商品");
                return;
            }
            mPressenter.deleteItems(ids);
        } else if (v == btn_shopcart_move_attention) {
            String ids = checkedIds();
            if (ids.length() == 0) {
                ToastUtils.showShort("请选择要移入收藏的商品");
                return;
            }
            mPressenter.moveToFavorite(ids);
        }
    }

    /**
     * Returns true at the first row of product type; an empty list gives false.
     */
    private boolean hasProducts() {
        for (ShopData row : data) {
            if (row.type == ShopData.TYPE_PRODUCT) {
                return true;
            }
        }
        return false;
    }
}
