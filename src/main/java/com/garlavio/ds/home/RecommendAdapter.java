/*
 * Binds ShopRecommendBean.ProductBean items into rows of the item_recycler_loveguess layout, each
 * with a name, sold count, price, picture, presale block and a nested horizontal list of promotion
 * icons. On every bind it first rebuilds the bean's promotionIconList from promotionIconUrls and
 * the first promotionInfo entry. It then gives that list to a new PromotionAdapter for the nested
 * RecyclerView. Row taps are forwarded to the inherited mOnItemClickListener.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseRecyclerViewAdapter {


    public RecommendAdapter(final Context context, List datas) {
        super(context, datas);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // Both casts rely on createViewHold building LoveGuessViewHolder and on the data list
        // holding ShopRecommendBean.ProductBean items.
        final LoveGuessViewHolder loveHolder = (LoveGuessViewHolder) holder;
        final ShopRecommendBean.ProductBean bean = (ShopRecommendBean.ProductBean) getDatas().get(position);

        // The icon list is rebuilt from scratch on every bind, since appending to the previous
        // list would repeat icons each time the row is rebound.
        if (bean.promotionIconList != null) {
            bean.promotionIconList = null;
        }
        bean.promotionIconList = new ArrayList<>();
        if (bean.promotionIconUrls != null && bean.promotionIconUrls.size() > 0) {
            for (int i = 0; i < bean.promotionIconUrls.size(); i++) {
                bean.promotionIconList.add(bean.promotionIconUrls.get(i));
            }
        }
        // Only the first promotionInfo entry contributes, and its icons follow the URL icons; e.g.
        // two promotionIconUrls and three promotions give five icons in that order. An iconUrl
        // that is null is still added.
        if (bean.promotionInfo != null && bean.promotionInfo.size() > 0) {
            if (bean.promotionInfo.get(0).promotions != null && bean.promotionInfo.get(0).promotions.size() > 0) {
                for (int i = 0; i < bean.promotionInfo.get(0).promotions.size(); i++) {
                    bean.promotionIconList.add(bean.promotionInfo.get(0).promotions.get(i).iconUrl);
                }
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        loveHolder.recycler_promotion.setLayoutManager(manager);
        // When there are no icons an empty adapter is still set, so a recycled row does not keep
        // icons from its previous product.
        if (bean.promotionIconList != null && bean.promotionIconList.size() > 0) {
            PromotionAdapter adapter = new PromotionAdapter(mContext, bean.promotionIconList);
            loveHolder.recycler_promotion.setAdapter(adapter);
        } else {
            List<String> list = new ArrayList<>();
            PromotionAdapter adapter = new PromotionAdapter(mContext, list);
            loveHolder.recycler_promotion.setAdapter(adapter);
        }
        loveHolder.tv_product_name.setText(bean.name);
        UiUtils.onLongClickCopy(mContext, loveHolder.tv_product_name);
        loveHolder.tv_product_sold.setText("已售：" + bean.mpSalesVolume);
        // A non-empty promotionPrice string wins over price, and either one is formatted by
        // UiUtils.getMoney.
        if (bean.promotionPrice != null && bean.promotionPrice.length() > 0) {
            loveHolder.tv_product_cost.setText(UiUtils.getMoney(mContext, bean.promotionPrice));
        } else {
            loveHolder.tv_product_cost.setText(UiUtils.getMoney(mContext, bean.price));
        }
        // The app-wide OdyApplication.resPlaceHolder image is shown as the placeholder while the
        // picture loads.
        GlideUtil
                .display((Context) mContext, bean.picUrl)
                .placeholder(OdyApplication.resPlaceHolder)
                .into(loveHolder.iv_product_pic);
        // The add-to-cart button is hidden on every bind; its click handler only shows a short
        // fixed toast.
        loveHolder.iv_addtocart.setVisibility(View.GONE);
        loveHolder.iv_addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ToastUtils.showShort("添加成功");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Taps on the whole row pass the row view, this bind's position and the bean to the item
        // listener, if one is set.
        loveHolder.rl_search_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(((LoveGuessViewHolder) loveHolder).itemView, position, bean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Only isPresell equal to 1 shows the presale flag and block; any other value hides them,
        // which also clears a recycled row. The down text truncates both doubles to ints, e.g.
        // presellDownPrice 50.9 and presellOffsetPrice 100.0 give "50抵100", while
        // presellTotalPrice goes through UiUtils.getMoneyGrid.
        if (bean.isPresell == 1) {
            loveHolder.iv_pre_flag.setVisibility(View.VISIBLE);
            loveHolder.rl_pre_flag.setVisibility(View.VISIBLE);
            loveHolder.tv_pay_last.setText(UiUtils.getMoneyGrid(mContext, bean.presellTotalPrice));
            loveHolder.tv_pay_down.setText((int) bean.presellDownPrice + "抵" + (int) bean.presellOffsetPrice);

        } else {
            loveHolder.iv_pre_flag.setVisibility(View.GONE);
            loveHolder.rl_pre_flag.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        LoveGuessViewHolder holder = new LoveGuessViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_recycler_loveguess, parent, false));
        return holder;
    }

    /**
     * 你喜欢的
     */
    public static class LoveGuessViewHolder extends BaseRecyclerViewHolder {

        public TextView tv_product_name;
        public TextView tv_product_cost;
        public TextView tv_product_sold;
        public ImageView iv_product_pic;
        public ImageView iv_addtocart;
        public ImageView iv_pre_flag;
        public RecyclerView recycler_promotion;
        public RelativeLayout rl_search_item;
        public RelativeLayout rl_pre_flag;
        public TextView tv_pay_last;
        public TextView tv_pay_down;

        /**
         * Views are looked up once here so binding only sets their contents.
         */
        public LoveGuessViewHolder(View itemView) {
            super(itemView);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_cost = (TextView) itemView.findViewById(R.id.tv_product_cost);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            iv_addtocart = (ImageView) itemView.findViewById(R.id.iv_addtocart);
            recycler_promotion = (RecyclerView) itemView.findViewById(R.id.recycler_promotion);
            rl_search_item = (RelativeLayout) itemView.findViewById(R.id.rl_search_item);
            tv_product_sold = (TextView) itemView.findViewById(R.id.tv_product_sold);
            iv_pre_flag = (ImageView) itemView.findViewById(R.id.iv_pre_flag);
            rl_pre_flag = (RelativeLayout) itemView.findViewById(R.id.rl_pre_flag);
            tv_pay_last = (TextView) itemView.findViewById(R.id.tv_pay_last);
            tv_pay_down = (TextView) itemView.findViewById(R.id.tv_pay_down);
        }
    }


}
