/*
 * Customises the base shopping-cart screen. doBusiness sets colours, icons and button styles. The
 * first data callback, from either the recommendation list or the product list, builds a
 * DsShopCartAdapter into the recycler view, and later product data is pushed into that adapter
 * with setData. The gift-change window is kept in a field across calls and released by its own
 * dismiss callback, and the edit icon opens one of two drop-down menus depending on type.
 */
package com.garlavio.ds.des_app.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.util.PropertyUtils;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.shopcart.ShopCartBean;
import com.garlavio.p2p.shopcart.ShopData;
import com.garlavio.p2p.shopcart.ShoppingCartFragment;
import com.garlavio.p2p.shopcartview.ChangeGifWindow;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.PropertyBean;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.widget.ShopCartVersion;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DsShopCartFragment extends ShoppingCartFragment {

    /**
     * Starts true and is cleared by whichever of initRecommedData or initProductData runs first,
     * so that first call builds the adapter.
     */
    boolean ifFirst = true;

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        setPriceColor(R.color.app_price);
        setSelectedIcon(R.drawable.ic_choose, R.drawable.ic_unchoose);
        setToBayButton(R.drawable.golden_button_background, R.color.textbutton);
        // The fragment itself handles these clicks, and onClick below passes each click to the
        // base class before its own handling.
        btn_shopcart_move_attention.setOnClickListener(this);
        btn_shopcart_share.setOnClickListener(this);
        setButton(btn_shopcart_share, R.color.app_price);
        setButton(btn_shopcart_move_attention, R.color.app_price);
        setButton(btn_deleteselect, R.color.app_price);
        // Must come after setButton, which forces the view visible; swapping the two lines would
        // leave the share button shown.
        btn_shopcart_share.setVisibility(View.GONE);
        setVERSION(ShopCartVersion.VERSION_1_4);
    }

    //-------初始化recycle列表------

    @Override
    public void initRecommedData(List<ShopData> data) {
        super.initRecommedData(data);
        if (ifFirst) {
            ifFirst = false;
            initAdapter();
        }
    }

    @Override
    public void initProductData(List<ShopData> data, int isSelectAll) {
        super.initProductData(data, isSelectAll);
        if (ifFirst) {
            ifFirst = false;
            initAdapter();
        }
        // On the very first call initAdapter has just run above, so the adapter is non-null and
        // setData(data) still follows. Every later call only swaps the list.
        if (adapter == null) {
            initAdapter();
        } else {
            adapter.setData(data);
        }

    }

    @Override
    public void showPropertyWindow(PropertyBean bean) {
        super.showPropertyWindow(bean);
        // Restyling is skipped when no popwindow exists after the base call.
        if (popwindow != null) {
            PropertyUtils.initPropertyWindow(getContext(), popwindow, PropertyWindow.TYPE_CONFIRM_ADD_SUB);
        }
    }

    /**
     * Builds the adapter from the data and editFalge fields rather than from any parameter, and
     * registers this fragment as its callback. priceColor is a colour resource id, so it is
     * resolved with getColor before it is passed. Each run installs a fresh layout manager and
     * adapter.
     */
    void initAdapter() {
        adapter = new DsShopCartAdapter(getContext(), data, editFalge);
        adapter.setShopcartInterface(this);
        adapter.setSelectIcon_true(selectIcon_true, selectIcon_false);
        adapter.setPriceColor(getResources().getColor(priceColor));
        shop_recycleview.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        shop_recycleview.setAdapter(adapter);
    }

    /**
     * Assumes a LinearLayout parent: wrap-content width, match-parent height and a 2-pixel left
     * margin, since margins are raw pixels. It then removes the background, puts shop_btn_lin as
     * the left drawable, colours the text and forces the view visible.
     */
    void setButton(TextView textView, int color) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(2, 0, 0, 0);
        textView.setLayoutParams(lp);
        textView.setBackgroundDrawable(null);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shop_btn_lin), null, null, null);
        textView.setTextColor(getResources().getColor(color));
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeGif(final ShopCartBean.Promotion promotion, int canSeleckedNum, ShopCartBean.GiftProductList data, final boolean falge) {
        // The window is built when none is open; its dismissal clears it, so each call shows the
        // gifts of its own promotion and the callback sends that promotion's id.
        if (gifWindow == null) {
            gifWindow = new ChangeGifWindow(getContext(), data, promotion, falge, canSeleckedNum);
            gifWindow.showAtLocation(man_relativelayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            gifWindow.setmChangeGifCallBack(new ChangeGifWindow.ChangeGifCallBack() {
                @Override
                public void updateGif(String mpids) {
                    mPressenter.UpdateGift(promotion.getPromotionId(), mpids);
                }

                @Override
                public void windowdismiss() {
                    gifWindow = null;
                }
            });
        }
        // Runs for a new or a reused window alike. The show below only fires for a reused window
        // that is not showing, because a newly built one was already shown above.
        gifWindow.btn_complete_changegif_window.setBackgroundResource(R.drawable.ds_shape_login_normal);
        if (!gifWindow.isShowing()) {
            gifWindow.showAtLocation(man_relativelayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Skipped when the window has no adapter; otherwise the rows are redrawn with the new
        // icons and checked layout.
        if (gifWindow.adapter != null) {
            gifWindow.adapter.setSelectIcon_true(R.drawable.ic_choose, R.drawable.ic_unchoose, getResources().getColor(R.color.theme_color), R.layout.btn_property_checked);
            gifWindow.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == R.id.img_shopcart_edit) {
            if (type == 1) {
                // For type 1 the menu is built from menuStrAc, with meunSkipAc and menuResAc read
                // at the same index, so those two must be at least as long.
                List<MenuPopBean> popList = new ArrayList<>();
                for (int i = 0; i < menuStrAc.length; i++) {
                    MenuPopBean bean = new MenuPopBean();
                    bean.content = menuStrAc[i];
                    bean.message = meunSkipAc[i];
                    bean.picRes = menuResAc[i];
                    popList.add(bean);
                }
                final SelectMenu menu = new SelectMenu(getActivity(), popList);
                menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                    @Override
                    public void click(int position) {
                        // Position 0 opens "main" with GO_MAIN set to 0, and position 1 opens
                        // "message". Any other position does nothing and leaves the menu open.
                        if (position == 0) {
                            menu.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.GO_MAIN, 0);
                            JumpUtils.ToActivity("main", bundle);
                        } else if (position == 1) {
                            menu.dismiss();
                            JumpUtils.ToActivity("message");
                        }
                    }
                });
                // Anchored to the edit icon and shifted 55 dp to the left, converted to pixels.
                menu.showAsDropDown(img_shopcart_edit, PxUtils.dipTopx(-55), 0);
            } else {
                // Any other type uses the menuStr arrays, and only position 0 reacts, opening
                // "message".
                List<MenuPopBean> popList = new ArrayList<>();
                for (int i = 0; i < menuStr.length; i++) {
                    MenuPopBean bean = new MenuPopBean();
                    bean.content = menuStr[i];
                    bean.message = meunSkip[i];
                    bean.picRes = menuRes[i];
                    popList.add(bean);
                }
                final SelectMenu menu = new SelectMenu(getActivity(), popList);
                menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                    @Override
                    public void click(int position) {
                        if (position == 0) {
                            menu.dismiss();
                            JumpUtils.ToActivity("message");
                        }
                    }
                });
                menu.showAsDropDown(img_shopcart_edit, PxUtils.dipTopx(-55), 0);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
