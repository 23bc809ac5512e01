/*
 * Opens the shopping cart as its own page by placing one DsShopCartFragment, with type 1 in its
 * arguments, into the shopping_fl_cart container. The remaining BaseActivity hooks have no work to
 * do and are left empty.
 */
package com.garlavio.ds.des_app.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;

/**
 * 单独打开的购物车页面（key shoppingCart）：放一个 DsShopCartFragment，type 为 1（带返回与“首页”菜单）
 */
public class DsShopCartActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.shopping_activity_cart;
    }

    @Override
    public void initView(View view) {
        // If the container already holds a fragment, for example one restored by the fragment
        // manager, no second copy is added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.shopping_fl_cart) == null) {
            DsShopCartFragment fragment = new DsShopCartFragment();
            Bundle args = new Bundle();
            // The fragment reads this "type" argument; this page always passes 1.
            args.putInt("type", 1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.shopping_fl_cart, fragment).commit();
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
