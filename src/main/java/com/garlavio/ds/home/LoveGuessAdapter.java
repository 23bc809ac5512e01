/*
 * Adapts a list of LoveBean.ProductBean into product rows, with an optional header view and footer
 * view around them. Those two views take adapter positions 0 and last, so each data item sits at
 * its adapter position minus headViewSize. getItemViewType, getItemCount, createViewHold and
 * showViewHolder all depend on that offset. Each bind rebuilds the product's promotion icon list
 * and nests a horizontal PromotionAdapter for it. The bind also sets the price pair, the presale
 * block and the click handlers. setChangeGridLayoutManager reports the current count and head/foot
 * flags to a callback, so it belongs after addHeadView and addFootView.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LoveGuessAdapter extends BaseRecyclerViewAdapter<LoveBean.ProductBean> {
    /**
     * These view-type codes are returned by getItemViewType and switched on in createViewHold.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOT = 2;

    /**
     * Each size is 0 or 1 and is added straight into getItemCount and the data index offset.
     */
    private int headViewSize = 0;
    private int footViewSize = 0;

    /**
     * These flags mirror the sizes above and are only passed to the ChangeGridLayoutManagerSpance
     * callback.
     */
    private boolean isAddFoot = false;
    private boolean isAddHead = false;

    private View headView;
    private View footView;

    public LoveGuessAdapter(Context context, List datas) {
        super(context, datas);
    }

    /**
     * Binds only data positions; header and footer positions are skipped.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            LoveGuessViewHolder loveHolder = (LoveGuessViewHolder) holder;
            // Subtracting the header offset maps the adapter position to the data index. For
            // example, with a header present, adapter position 3 reads data item 2.
            final LoveBean.ProductBean bean = (LoveBean.ProductBean) getDatas().get(position - headViewSize);

            if (bean.promotionIconList != null) {
                bean.promotionIconList = null;
            }
            // The icon list is rebuilt from scratch on every bind, so rebinding the same bean does
            // not append its icons a second time.
            bean.promotionIconList = new ArrayList<>();

            if (bean.promotionIconUrls != null && bean.promotionIconUrls.size()>0) {
                for (int i=0;i<bean.promotionIconUrls.size();i++) {
                    bean.promotionIconList.add(bean.promotionIconUrls.get(i));
                }
            }

            // Only the first promotionInfo entry contributes icons. For example, 2
            // promotionIconUrls plus 3 promotions in that entry give a list of 5 icon URLs, with
            // the plain URLs first.
            if (bean.promotionInfo != null && bean.promotionInfo.size()>0 &&
                    bean.promotionInfo.get(0).promotions != null && bean.promotionInfo.get(0).promotions.size()>0) {
                for (int k=0;k < bean.promotionInfo.get(0).promotions.size();k++) {
                    bean.promotionIconList.add(bean.promotionInfo.get(0).promotions.get(k).iconUrl);
                }
            }

            // A fresh horizontal layout manager is attached on every bind, replacing whatever the
            // recycled row had.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            loveHolder.recycler_promotion.setLayoutManager(manager);
            // The list is never null here, so the else branch runs only when it is empty. That
            // branch installs an empty adapter, so a recycled row drops the icons of its previous
            // product.
            if (bean.promotionIconList != null && bean.promotionIconList.size() > 0) {
                PromotionAdapter adapter = new PromotionAdapter(mContext,bean.promotionIconList);
                loveHolder.recycler_promotion.setAdapter(adapter);
            }else{
                List<String> list = new ArrayList<>();
                PromotionAdapter adapter = new PromotionAdapter(mContext,list);
                loveHolder.recycler_promotion.setAdapter(adapter);
            }
            loveHolder.tv_productcost_old.getPaint().setAntiAlias(true);
            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags while adding the
            // strike-through for the old price.
            loveHolder.tv_productcost_old.getPaint().setFlags(loveHolder.tv_productcost_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            loveHolder.tv_product_name.setText(bean.name);
            UiUtils.onLongClickCopy(mContext,loveHolder.tv_product_name);
            // With a promotion price, the regular price moves to the struck-through slot. Without
            // one, marketPrice fills that slot, or the slot is hidden when marketPrice is null.
            if (!StringUtils.isEmpty(bean.promotionPrice)) {
                loveHolder.tv_product_cost.setText(UiUtils.getMoney(mContext, bean.promotionPrice));
                loveHolder.tv_productcost_old.setVisibility(View.VISIBLE);
                loveHolder.tv_productcost_old.setText("¥" + (bean.price));
            } else {
                loveHolder.tv_product_cost.setText(UiUtils.getMoney(mContext, bean.price));
                if (bean.marketPrice != null) {
                    loveHolder.tv_productcost_old.setVisibility(View.VISIBLE);
                    loveHolder.tv_productcost_old.setText("¥" + bean.marketPrice);
                } else {
                    loveHolder.tv_productcost_old.setVisibility(View.GONE);
                }
            }
            // Shows mpSalesVolume after a fixed label.
            loveHolder.tv_product_sold.setText("已售：" + bean.mpSalesVolume);
            GlideUtil.display(mContext, bean.url400x400).into(loveHolder.iv_product_pic);
            // The add-to-cart icon is hidden on every bind, so its click listener below can only
            // fire if something else makes it visible.
            loveHolder.iv_addtocart.setVisibility(View.GONE);

            loveHolder.iv_addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NBSEventTraceEngine enter and exit calls bracket each click handler body
                    // here.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ToastUtils.showShort("添加成功");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            loveHolder.rl_search_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mOnItemClickListener != null) {
                        // The listener receives the adapter position, which still includes any
                        // header offset, together with the bean read from the offset data index.
                        mOnItemClickListener.onItemClick(((BaseRecyclerViewHolder) holder).itemView, position, bean);

                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Only an isPresell value of exactly 1 shows the presale block. Any other value hides
            // it, which also clears it from a recycled row.
            if (bean.isPresell == 1){
                loveHolder.iv_pre_flag.setVisibility(View.VISIBLE);
                loveHolder.rl_pre_flag.setVisibility(View.VISIBLE);
                loveHolder.tv_pay_last.setText(UiUtils.getMoneyGrid(mContext,bean.presellTotalPrice));
                // The int casts truncate, so a down price of 50.9 prints as 50. The two amounts
                // are joined by a fixed separator.
                loveHolder.tv_pay_down.setText((int)bean.presellDownPrice+"抵"+(int)bean.presellOffsetPrice);
            }else{
                loveHolder.iv_pre_flag.setVisibility(View.GONE);
                loveHolder.rl_pre_flag.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view = null;
        LoveGuessViewHolder holder;
        // Header and footer types reuse the single views stored by addHeadView and addFootView
        // rather than inflating. Their holder's findViewById fields are whatever those views
        // contain, and showViewHolder never reads them for those types.
        switch (viewType) {
            case TYPE_HEADER:
                view = headView;
                break;
            case TYPE_ITEM:
                view = mInflater.inflate(R.layout.item_recycler_loveguess, parent, false);
                break;
            case TYPE_FOOT:
                view = footView;
                break;

            default:
                break;
        }
        holder = new LoveGuessViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // The header check runs first, so position 0 is the header whenever one exists. For
        // example, 5 items plus a header and a footer give 7 positions: 0 is the header, 6 is the
        // footer, and 1 to 5 are items.
        if (headViewSize == 1 && position == 0) {
            type = TYPE_HEADER;
        } else if (footViewSize == 1 && position == (getItemCount() - 1)) {
            type = TYPE_FOOT;
        }
        return type;
    }

    /**
     * Calls change immediately with getItemCount() minus 1. For example, 5 items plus a header
     * pass 4 + 1 = 5. Heads or feet added later are not reported.
     */
    public void setChangeGridLayoutManager(ChangeGridLayoutManagerSpance changeGridLayoutManager) {
        this.changeGridLayoutManager = changeGridLayoutManager;
        changeGridLayoutManager.change((getItemCount() - 1), isAddHead, isAddFoot);
    }

    private ChangeGridLayoutManagerSpance changeGridLayoutManager;

    public interface ChangeGridLayoutManagerSpance {
        void change(int fore, boolean addHeadView, boolean addFootView);
    }

    /**
     * mDatas is read directly, so a null list throws here before any row is created.
     */
    @Override
    public int getItemCount() {
        return mDatas.size() + headViewSize + footViewSize;
    }

    /**
     * Calling this again replaces the stored view; the header count stays at 1.
     */
    public void addHeadView(View view) {
        headView = view;
        headViewSize = 1;
        isAddHead = true;
    }

    /**
     * Same rule as the header: the last call's view wins and the footer count stays at 1.
     */
    public void addFootView(View view) {
        footView = view;
        footViewSize = 1;
        isAddFoot = true;
    }

    /**
     * One holder type serves items, header and footer; fields missing from the given view stay
     * null.
     */
    public static class LoveGuessViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_product_name;
        public TextView tv_product_cost;
        public ImageView iv_product_pic;
        public ImageView iv_addtocart;
        public RecyclerView recycler_promotion;
        public RelativeLayout rl_search_item;
        public TextView tv_product_sold;
        public TextView tv_productcost_old;
        public ImageView iv_pre_flag;
        public RelativeLayout rl_pre_flag;
        public TextView tv_pay_last;
        public TextView tv_pay_down;
        public LoveGuessViewHolder(View view) {
            super(view);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_cost = (TextView) view.findViewById(R.id.tv_product_cost);
            iv_product_pic = (ImageView) view.findViewById(R.id.iv_product_pic);
            iv_addtocart = (ImageView) view.findViewById(R.id.iv_addtocart);
            recycler_promotion = (RecyclerView) view.findViewById(R.id.recycler_promotion);
            rl_search_item = (RelativeLayout) view.findViewById(R.id.rl_search_item);
            tv_product_sold = (TextView) view.findViewById(R.id.tv_product_sold);
            tv_productcost_old = (TextView) view.findViewById(R.id.tv_productcost_old);
            iv_pre_flag = (ImageView) view.findViewById(R.id.iv_pre_flag);
            rl_pre_flag = (RelativeLayout) view.findViewById(R.id.rl_pre_flag);
            tv_pay_last = (TextView) view.findViewById(R.id.tv_pay_last);
            tv_pay_down = (TextView) view.findViewById(R.id.tv_pay_down);
        }
    }
}
