/*
 * Shows favorite products in a RecyclerView for the recommended-product picker. initView builds an
 * adapter with no data, initPresenter creates the presenter, and doBusiness asks it for the list.
 * listSetData then fills the adapter, so doBusiness must run after the other two steps. The
 * selection itself is kept through static methods of SelectProductActivity, so refresh and
 * deleteSelectedProduct only redraw rows or forward a removal there.
 */
package com.garlavio.p2p.live.anchor.favorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.List;

/**
 * 选择推荐商品页的“我的收藏”：收藏的商品，每行可推荐/取消推荐（选中的商品在 SelectProductActivity.getmSelected() 里）。
 */
public class FavoriteFragment extends BaseFragment implements FavoriteView {

    private RecyclerView rv_favorite;
    private TextView tv_empty;
    private FavoriteAdapter mAdapter;
    private FavoritePresenter presenter;

    @Override
    public int bindLayout() {
        return R.layout.live_fragment_favorite;
    }

    @Override
    public void initView(View view) {
        rv_favorite = (RecyclerView) view.findViewById(R.id.live_rv_favorite);
        tv_empty = (TextView) view.findViewById(R.id.live_tv_favorite_empty);
        rv_favorite.setLayoutManager(RecycleUtils.getLayoutManager(getActivity()));
        // 以宿主 Activity 为 context，推荐/取消推荐后由它刷新底部的已选商品
        mAdapter = new FavoriteAdapter(getActivity(), null);
        rv_favorite.setAdapter(mAdapter);
    }

    @Override
    public void initPresenter() {
        presenter = new FavoritePresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.getFavoriteProductList();
    }

    @Override
    public void listSetData(List<FavoriteBean.Product> list) {
        // Visibility does not depend on the list size: any call, even with an empty list, hides
        // tv_empty and shows the list.
        mAdapter.setDatas(list);
        tv_empty.setVisibility(View.GONE);
        rv_favorite.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 已选商品变了之后重画推荐按钮。
     */
    public void refresh() {
        // mAdapter is null until initView runs, so a call from the host before the view exists
        // does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 底部已选商品里删掉了一个商品：从已选中去掉它并重画。
     */
    public void deleteSelectedProduct(SelectedProduct delete) {
        // The removal from the shared selection happens even when no adapter exists yet; only the
        // redraw is guarded.
        SelectProductActivity.deleteFromSelected(delete);
        refresh();
    }
}
