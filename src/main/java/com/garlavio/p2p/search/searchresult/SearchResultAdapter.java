/*
 * Binds search-result products into a RecyclerView whose rows all use one layout picked by
 * showFlag, so changing the flag rebuilds every row in the other layout. Each bind reads a
 * ResultBean.ProductBean from the base adapter's data list. It fills in the name, image, current
 * price, a struck-through reference price and the sales count. The cart icon and the whole row
 * pass the product's mpId to the optional AddBuyCart and ToSpInfo callbacks; while a callback is
 * null, its click does nothing.
 */
package com.garlavio.p2p.search.searchresult;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 搜索结果列表：showFlag 1000 为两列格子，1001 为列表；点商品回调 ToSpInfo，点购物车图标回调 AddBuyCart
 */
public class SearchResultAdapter extends BaseRecyclerViewAdapter {

    protected int showFlag;
    protected AddBuyCart addBuyCart;
    protected ToSpInfo toSpInfo;

    public SearchResultAdapter(Context context, List datas, int showFlag) {
        super(context, datas);
        this.showFlag = showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
        // All rows must be rebound because getItemViewType reads this flag, and the new type makes
        // the RecyclerView create holders with the other layout.
        notifyDataSetChanged();
    }

    public void setAddBuyCart(AddBuyCart addBuyCart) {
        this.addBuyCart = addBuyCart;
    }

    public void setToSpInfo(ToSpInfo toSpInfo) {
        this.toSpInfo = toSpInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so the list never mixes the two layouts.
        return showFlag;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Only 1001 selects the list layout; 1000 or any other value falls back to the grid.
        int layout = viewType == 1001 ? R.layout.shopping_item_search_list : R.layout.shopping_item_search_grid;
        return new SearchResultViewHolder(mInflater.inflate(layout, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        final ResultBean.ProductBean product = (ResultBean.ProductBean) getDatas().get(position);
        viewHolder.tv_product_name.setText(product.name);
        GlideUtil.display(mContext, product.picUrl).placeholder(R.drawable.item_default).into(viewHolder.iv_product);
        // 有促销价时显示促销价，原价划线；否则显示价格，市场价划线
        double price = product.promotionPrice > 0 ? product.promotionPrice : product.price;
        // Example: promotionPrice 59 and price 79 show 59 with 79 struck through; with no
        // promotion, price 79 and marketPrice 99 show 79 with 99 struck through.
        double old = product.promotionPrice > 0 ? product.price : product.marketPrice;
        viewHolder.tv_product_cost.setText(UiUtils.getMoney(mContext, price));
        viewHolder.tv_productcost_old.setText(UiUtils.getMoney(mContext, old));
        // setFlags replaces the paint's flags instead of adding to them, so anti-aliasing is set
        // again next to the strike-through.
        viewHolder.tv_productcost_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The old price is hidden whenever it is not above the shown price, for example a
        // marketPrice of 0 or one equal to the price.
        viewHolder.tv_productcost_old.setVisibility(old > price ? View.VISIBLE : View.GONE);
        viewHolder.tv_product_sold.setText("已售" + product.mpSalesVolume + "件");
        // The listener captures the position at bind time and sends it along with the mpId.
        viewHolder.iv_addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addBuyCart != null) {
                    addBuyCart.addToCart(product.mpId, position);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toSpInfo != null) {
                    toSpInfo.toShop(product.mpId);
                }
            }
        });
    }

    public interface AddBuyCart {
        void addToCart(String mpId, int position);
    }

    public interface ToSpInfo {
        void toShop(String spId);
    }

    /**
     * Caches the views of one row; both row layouts need all six ids, because showViewHolder
     * writes to every field.
     */
    public static class SearchResultViewHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product;
        public TextView tv_product_name;
        public TextView tv_product_cost;
        public TextView tv_productcost_old;
        public TextView tv_product_sold;
        public ImageView iv_addtocart;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            iv_product = (ImageView) itemView.findViewById(R.id.iv_product);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_cost = (TextView) itemView.findViewById(R.id.tv_product_cost);
            tv_productcost_old = (TextView) itemView.findViewById(R.id.tv_productcost_old);
            tv_product_sold = (TextView) itemView.findViewById(R.id.tv_product_sold);
            iv_addtocart = (ImageView) itemView.findViewById(R.id.iv_addtocart);
        }
    }
}
