/*
 * Binds recommended product entries to RecyclerView rows and adds one footer row after the data
 * that shows a no-more text. getItemCount adds one to the data size, and getItemViewType gives the
 * footer type only to the position equal to that size, so createViewHold inflates the product
 * layout for data positions and the footer layout for the last one. Product rows set the image,
 * title, price, stock label and colors. The row's button records its position in showedPos,
 * redraws every row and passes the item to the ProdutToanchorAdapterBack listener, which also
 * receives the product id when the row is tapped.
 */
package com.garlavio.p2p.live.Endoflivevido;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

public class ProdutToanchorAdapter extends BaseRecyclerViewAdapter<RecommdProdutBean.Data.ListObj> {

    /**
     * The ordinals of this enum are the view type ids: ITEM1 for product rows and ITEM2 for the
     * footer row.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
    }

    /**
     * This listener is optional; each click handler checks it for null, so rows still work when it
     * is not set.
     */
    private ProdutToanchorAdapterBack produttanchorAdapter;
    /**
     * Holds the position of the row whose button was last tapped; -1 means none, so every row
     * starts with the default button style.
     */
    private int showedPos = -1;

    public ProdutToanchorAdapter(Context mContext, List<RecommdProdutBean.Data.ListObj> datas) {
        super(mContext, datas);
    }


    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is compared against the ordinal values that getItemViewType returns.
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            return new ViewHolder(inflater.inflate(R.layout.live_item_recommend_produttoanchor, parent, false));
        } else {
            return new Item2ViewHolder(inflater.inflate(R.layout.not_loading, parent, false));
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
        if (holders instanceof ViewHolder) {
            // Product holders exist only for positions below the data size, so get(position) stays
            // in range.
            final RecommdProdutBean.Data.ListObj data = mDatas.get(position);
            ViewHolder holder = (ViewHolder) holders;
            // A row whose merchant product is null clears what a recycled holder still carries.
            if (data.getMerchantProduct() != null) {

                // With an empty URL no load is started, so a recycled holder keeps its previous
                // image.
                if (!TextUtils.isEmpty(data.getMerchantProduct().getPicUrl())) {
                    GlideUtil.display(mContext, data.getMerchantProduct().getPicUrl()).into(holder.img_produtimg);
                }

                // String concatenation turns a null name into the text "null" instead of throwing.
                holder.txt_produttitle.setText("" + data.getMerchantProduct().getChineseName());

                if (StringUtils.isEmpty("" + data.getMerchantProduct().getPrice())) {
                    holder.txt_produtprice.setText("¥");
                } else {
                    holder.txt_produtprice.setText("¥" + data.getMerchantProduct().getPrice());
                }
                // A non-empty stock value other than "0" counts as in stock; in that case
                // managementState 0 shows the expired label and hides the button. A value of "0",
                // null or empty shows the now_null label instead. For example, lackOfStock "3"
                // with managementState 1 shows the button and hides the label.
                if (!"0".equals(data.getMerchantProduct().getLackOfStock()) && data.getMerchantProduct().getLackOfStock() != null && !"".equals(data.getMerchantProduct().getLackOfStock())) {
                    if (data.getMerchantProduct().managementState == 0) {
                        holder.tv_product_null.setVisibility(View.VISIBLE);
                        holder.tv_product_null.setText("已失效");
                        holder.txt_addcar.setVisibility(View.GONE);
                    } else {
                        holder.txt_addcar.setVisibility(View.VISIBLE);
                        holder.tv_product_null.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_product_null.setVisibility(View.VISIBLE);
                    holder.tv_product_null.setText(R.string.now_null);
                    holder.txt_addcar.setVisibility(View.VISIBLE);
                }

                // managementState 0 greys both the title and the price; any other state uses the
                // dark title and the red price.
                if (data.getMerchantProduct().managementState == 0) {
                    holder.txt_produttitle.setTextColor(mContext.getResources().getColor(R.color.textColor9));
                    holder.txt_produtprice.setTextColor(mContext.getResources().getColor(R.color.textColor9));
                } else {
                    holder.txt_produttitle.setTextColor(mContext.getResources().getColor(R.color.textColor3));
                    holder.txt_produtprice.setTextColor(mContext.getResources().getColor(R.color.red2));
                }
                // Only the row whose position equals showedPos gets the grey cancel style; every
                // other row gets back the text that was captured in addcarText when its holder was
                // created.
                if (showedPos == position) {
                    holder.txt_addcar.setBackgroundResource(R.drawable.shape_cirrec_grey_20radius);
                    holder.txt_addcar.setTextColor(mContext.getResources().getColor(R.color.textColor9));
                    holder.txt_addcar.setText("取消上墙");
                } else {
                    holder.txt_addcar.setBackgroundResource(R.drawable.live_start_btn_bg);
                    holder.txt_addcar.setTextColor(mContext.getResources().getColor(R.color.red2));
                    holder.txt_addcar.setText(holder.addcarText);
                }

                holder.txt_addcar.setVisibility(View.INVISIBLE);

                // The listener captures this bind's position and data, and the next bind replaces
                // it.
                holder.txt_addcar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        showedPos = position;
                        // A full refresh is needed because the row that was selected before must
                        // also be redrawn in the default style.
                        notifyDataSetChanged();
                        if (produttanchorAdapter != null) {
                            produttanchorAdapter.commentShow(data);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                holder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        //开启产品详情
                        if (produttanchorAdapter != null) {
                            produttanchorAdapter.productdeatile(data.getMpId());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            } else {
                holder.img_produtimg.setImageDrawable(null);
                holder.txt_produttitle.setText("");
                holder.txt_produtprice.setText("");
                holder.txt_addcar.setOnClickListener(null);
                holder.rl_item.setOnClickListener(null);
            }
        } else if (holders instanceof Item2ViewHolder) {
            Item2ViewHolder holder = (Item2ViewHolder) holders;
            // The footer always shows the no-more text.
            holder.text.setText(R.string.no_more);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items, positions 0 to 2 are product rows and position 3 is the
        // footer.
        return position == getDatas().size() ? ITEM_TYPE.ITEM2.ordinal() : ITEM_TYPE.ITEM1.ordinal();
    }

    public static class ViewHolder extends BaseRecyclerViewHolder {

        View rl_item;
        ImageView img_produtimg;
        TextView txt_produttitle;
        TextView txt_produtprice;
        TextView txt_addcar;
        TextView tv_product_null;
        /**
         * Holds the button's text from the layout, saved before any bind changes it, so the
         * default style can restore it.
         */
        CharSequence addcarText;

        public ViewHolder(View itemView) {
            super(itemView);
            img_produtimg = (ImageView) itemView.findViewById(R.id.img_produtimg);
            txt_produttitle = (TextView) itemView.findViewById(R.id.txt_produttitle);
            txt_produtprice = (TextView) itemView.findViewById(R.id.txt_produtprice);
            tv_product_null = (TextView) itemView.findViewById(R.id.tv_product_null);
            rl_item = itemView.findViewById(R.id.rl_item);
            txt_addcar = (TextView) itemView.findViewById(R.id.txt_addcar);
            addcarText = txt_addcar.getText();
        }

    }

    public class Item2ViewHolder extends BaseRecyclerViewHolder {
        private TextView text;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }

    }


    public ProdutToanchorAdapterBack getProduttanchorAdapter() {
        return produttanchorAdapter;
    }

    public void setProduttanchorAdapter(ProdutToanchorAdapterBack produttanchorAdapter) {
        this.produttanchorAdapter = produttanchorAdapter;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty list still shows one row.
        return getDatas().size() + 1;
    }

    /**
     * Receives row events: commentShow gets the item whose button was tapped, and productdeatile
     * gets the mpId of a tapped row.
     */
    public interface ProdutToanchorAdapterBack {
        void commentShow(RecommdProdutBean.Data.ListObj data);

        void productdeatile(String mpId);
    }

}
