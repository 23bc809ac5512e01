/*
 * Binds search-result products into rows and lets each row toggle whether its product is in the
 * selection list returned by SelectProductActivity.getmSelected(). Binding reads that list to pick
 * the button's text and colours. A tap re-checks the list, edits it directly, restyles the button
 * and then tells the clickRecommendListener through addRecommend or deleteRecommend. Rows also
 * show an out-of-stock label, and they show the promotion price when it is above zero, else the
 * regular price.
 */
package com.garlavio.p2p.live.anchor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SearchProductBean;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.List;

public class SearchAdapter extends BaseRecyclerViewAdapter<SearchProductBean.ProductList> {

    /**
     * Receives add and remove notices after the selection list has been changed. It may be null,
     * in which case taps only edit the list and the button.
     */
    private clickRecommendListener mListener;

    public SearchAdapter(Context context, List<SearchProductBean.ProductList> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_item_search_product, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
        final ViewHolder holder = (ViewHolder) holders;
        // The select icon and description are hidden on every bind because holders are recycled
        // between rows.
        holder.iv_select.setVisibility(View.GONE);
        holder.tv_desc.setVisibility(View.INVISIBLE);
        final SearchProductBean.ProductList bean = mDatas.get(position);
        holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.textColor3));
        holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_color_produt));

        holder.tv_recommend.setVisibility(View.VISIBLE);
        // Membership is by mpId compared as strings, so bean.getMpId() is turned into a string
        // first.
        boolean isContain = false;
        int count = SelectProductActivity.getmSelected().size();
        for (int i = 0; i < count; i++) {
            if (SelectProductActivity.getmSelected().get(i).mpId.equals("" + bean.getMpId())) {
                isContain = true;
                break;
            }
        }
        if (isContain) {
            holder.tv_recommend.setText(R.string.cancel_recommend);
            holder.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            holder.tv_recommend.setBackgroundResource(R.drawable.select_product_gray_bg);
        } else {
            holder.tv_recommend.setText(R.string.recommend_product);
            holder.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.red2));
            holder.tv_recommend.setBackgroundResource(R.drawable.live_start_btn_bg);
        }

        // Zero or negative stock shows the out-of-stock label; the label is set or cleared on each
        // bind since holders are reused.
        if (bean.getStockNum() <= 0) {
            holder.tv_null.setVisibility(View.VISIBLE);
            holder.tv_null.setText(R.string.now_null);
        } else {
            holder.tv_null.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = holder;
        holder.tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Membership is checked again at tap time, since the list may have changed after
                // this row was bound.
                int count = SelectProductActivity.getmSelected().size();
                boolean selected = false;
                for (int i = 0; i < count; i++) {
                    if (SelectProductActivity.getmSelected().get(i).mpId.equals("" + bean.getMpId())) {
                        selected = true;
                        break;
                    }
                }
                // At 50 selected products, a tap that would add one more shows the limit toast
                // and changes nothing; removing a product is still allowed.
                if (count < 50 || selected) {
                    // key is the matching index in the selection list, or -1 when the product is
                    // absent.
                    int key = -1;
                    boolean isContain = false;
                    for (int i = 0; i < count; i++) {
                        if (SelectProductActivity.getmSelected().get(i).mpId.equals("" + bean.getMpId())) {
                            key = i;
                            isContain = true;
                            break;
                        }
                    }

                    if (isContain) {
                        finalHolder.tv_recommend.setText(R.string.recommend_product);
                        finalHolder.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.red2));
                        finalHolder.tv_recommend.setBackgroundResource(R.drawable.live_start_btn_bg);
                        if (key != -1) {
                            SelectProductActivity.getmSelected().remove(key);
                        }
                        if (mListener != null) {
                            // The listener gets a new SelectedProduct built from the row's picture
                            // and mpId, not the object that was removed from the list.
                            SelectedProduct select = new SelectedProduct(bean.getPicUrl(), "" + bean.getMpId());
                            mListener.deleteRecommend(select);
                        }

                    } else {
                        finalHolder.tv_recommend.setText(R.string.cancel_recommend);
                        finalHolder.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.textColor3));
                        finalHolder.tv_recommend.setBackgroundResource(R.drawable.select_product_gray_bg);
                        // New picks go to index 0, so the most recent appears first; the listener
                        // gets a separate instance.
                        SelectProductActivity.getmSelected().add(0,new SelectedProduct(bean.getPicUrl(), "" + bean.getMpId()));
                        if (mListener != null) {
                            SelectedProduct select = new SelectedProduct(bean.getPicUrl(), "" + bean.getMpId());
                            mListener.addRecommend(select);
                        }
                    }

                } else {
                    ToastUtils.showShort(mContext.getString(R.string.recommned_maxnum));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        GlideUtil.display(mContext, bean.getPicUrl()).into(holder.iv_show_product);
        holder.tv_title.setText(bean.getName());
        // The promotion price wins only when it parses to a number above zero: "59.9" shows ¥59.9,
        // while "0" falls back to the list price. A non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        if (bean.getPromotionPrice() != null && Double.valueOf(bean.getPromotionPrice()) > 0) {
            holder.tv_price.setText("\u00A5" + bean.getPromotionPrice());
        } else {
            holder.tv_price.setText("\u00A5" + bean.getPrice());
        }
    }

    public void setRecommendListener(clickRecommendListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the row's views once per inflated item so binding does not repeat findViewById.
     */
    class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_select;
        ImageView iv_show_product;
        TextView tv_null;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_price;
        TextView tv_recommend;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_product_select);
            iv_show_product = (ImageView) itemView.findViewById(R.id.iv_product_show);
            tv_null = (TextView) itemView.findViewById(R.id.tv_product_null);
            tv_title = (TextView) itemView.findViewById(R.id.tv_product_detail);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_product_desc);
            tv_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_recommend = (TextView) itemView.findViewById(R.id.tv_product_recommend);
        }
    }
    /**
     * LiveSearchResultActivity implements this to mirror selection changes in its strip and count
     * label.
     */
    public interface clickRecommendListener {
        void addRecommend(SelectedProduct product);

        void deleteRecommend(SelectedProduct product);
    }
}
