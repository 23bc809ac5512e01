/*
 * Shows cart products in a ListView for the recommended-product picker, with usable and failed
 * products passed in separately. It reuses the shop-cart presenter and the ShopCartView contract:
 * doBusiness asks for the cart, and listSetData builds a fresh ShopCartAdapter on every call. It
 * then shows either the empty text or the list, depending on the adapter's count. Selection state
 * lives in SelectProductActivity, and this fragment only redraws rows or routes a removal.
 */
package com.garlavio.p2p.live.anchor.purchased;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.live.anchor.shopbean.ShopCartNewBean;
import com.garlavio.p2p.live.anchor.shopcart.ShopCartAdapter;
import com.garlavio.p2p.live.anchor.shopcart.ShopCartPresenter;
import com.garlavio.p2p.live.anchor.shopcart.ShopCartPresenterImpl;
import com.garlavio.p2p.live.anchor.shopcart.ShopCartView;

import java.util.List;

/**
 * 选择推荐商品页的“最近购买”：购物车里的商品（失效商品排在后面），勾选即推荐。
 */
public class PurchasedFragment extends BaseFragment implements ShopCartView {

    private ListView lv_purchased;
    private TextView tv_empty;
    private ShopCartAdapter mAdapter;
    private ShopCartPresenter presenter;

    @Override
    public int bindLayout() {
        return R.layout.live_fragment_purchased;
    }

    @Override
    public void initView(View view) {
        lv_purchased = (ListView) view.findViewById(R.id.live_lv_purchased);
        tv_empty = (TextView) view.findViewById(R.id.live_tv_purchased_empty);
    }

    @Override
    public void initPresenter() {
        presenter = new ShopCartPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.getShopCartProductList();
    }

    @Override
    public void listSetData(List<ShopCartNewBean.ProductList> products, List<ShopCartNewBean.ProductList> failureProducts) {
        // 以宿主 Activity 为 context，勾选后由它刷新底部的已选商品
        mAdapter = new ShopCartAdapter(getActivity(), products, failureProducts);
        lv_purchased.setAdapter(mAdapter);
        // The empty check runs after setAdapter and uses whatever count the new adapter reports. A
        // count of 0 shows tv_empty and hides the list.
        boolean empty = mAdapter.getCount() == 0;
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lv_purchased.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * 已选商品变了之后重画勾选状态。
     */
    public void refresh() {
        // Unlike FavoriteFragment, the adapter only exists after the first listSetData, so a
        // refresh before the cart arrives is a no-op.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 底部已选商品里删掉了一个商品：从已选中去掉它并重画。
     */
    public void deleteSelectedProduct(SelectedProduct delete) {
        // When an adapter exists, it handles the removal. Before the first list arrives there is
        // none, so the removal goes straight to the shared selection in SelectProductActivity.
        if (mAdapter != null) {
            mAdapter.deleteSelectedProduct(delete);
        } else {
            SelectProductActivity.deleteFromSelected(delete);
        }
        // Redraws after either path. It does nothing when there is still no adapter.
        refresh();
    }
}
