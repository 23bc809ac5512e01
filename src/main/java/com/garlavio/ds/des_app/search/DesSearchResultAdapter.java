/*
 * Restyles each search result row after the base adapter has bound it. The price gets this app's
 * color, the sold count is shown and the add-to-cart icon is hidden. The old price shows when
 * there is a promotion or market price, and in list mode (1001) the price, cart icon and old-price
 * margins are changed.
 */
package com.garlavio.ds.des_app.search;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.search.searchresult.SearchResultAdapter;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.PxUtils;

import java.util.List;

/**
 * 搜索结果页adapter 为了处理样式
 */

public class DesSearchResultAdapter extends SearchResultAdapter {
    /**
     * Passes straight through; showFlag is the same 1000/1001 mode code the result screen uses.
     */
    public DesSearchResultAdapter(Context context, List datas, int showFlag) {
        super(context, datas, showFlag);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The base binding runs first, so every setting below replaces what it set for this row.
        super.showViewHolder(holder, position);
        // The cast expects every item to be a ResultBean.ProductBean; any other item type throws
        // ClassCastException.
        ResultBean.ProductBean data = (ResultBean.ProductBean) getDatas().get(position);
        SearchResultAdapter.SearchResultViewHolder viewHolder = (SearchResultAdapter.SearchResultViewHolder) holder;
        viewHolder.tv_product_cost.setTextColor(mContext.getResources().getColor(R.color.dessystem_bg));
        viewHolder.tv_product_sold.setVisibility(View.VISIBLE);
        viewHolder.iv_addtocart.setVisibility(View.GONE);
        // The old price shows if either price is positive, e.g. promotionPrice 0 and marketPrice
        // 59 shows it, and both 0 hides it.
        if (data.promotionPrice > 0) {
            viewHolder.tv_productcost_old.setVisibility(View.VISIBLE);
        } else {
            if (data.marketPrice > 0) {
                viewHolder.tv_productcost_old.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_productcost_old.setVisibility(View.GONE);
            }
        }
        // The margins are given in dp and converted with PxUtils.dipTopx: 12 left and 4 top for
        // the price, 15 right for the cart icon, 8 top for the old price.
        RelativeLayout.LayoutParams paramsPrice = (RelativeLayout.LayoutParams) viewHolder.tv_product_cost.getLayoutParams();
        paramsPrice.setMargins(PxUtils.dipTopx(12), PxUtils.dipTopx(4), 0, 0);
        RelativeLayout.LayoutParams paramsAddcart = (RelativeLayout.LayoutParams) viewHolder.iv_addtocart.getLayoutParams();
        paramsAddcart.setMargins(PxUtils.dipTopx(0), PxUtils.dipTopx(4), PxUtils.dipTopx(15), 0);
        RelativeLayout.LayoutParams paramsCostOld = (RelativeLayout.LayoutParams) viewHolder.tv_productcost_old.getLayoutParams();
        paramsCostOld.setMargins(PxUtils.dipTopx(12), PxUtils.dipTopx(8), 0, 0);
        // The changed params are set back on the views only in list mode; grid mode (1000) does
        // not call setLayoutParams.
        if (showFlag == 1001) {
            viewHolder.tv_product_cost.setLayoutParams(paramsPrice);
            viewHolder.iv_addtocart.setLayoutParams(paramsAddcart);
            viewHolder.tv_productcost_old.setLayoutParams(paramsCostOld);
        }
    }
}
