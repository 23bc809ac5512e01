/*
 * Lists favorited products and lets the anchor toggle each one in or out of the recommended
 * selection, a list shared through SelectProductActivity.getmSelected(). Binding a row fills in
 * the picture, name, price and stock state. Products whose management state is 0 are greyed out
 * and their recommend button is hidden; otherwise the button is labelled by whether the product's
 * mpId is already in the shared list. Tapping the button adds or removes the product in that list,
 * up to 50 entries, and then calls refreshRvListener so the owner can redraw its selection.
 * Tapping the row body opens the product detail page.
 */
package com.garlavio.p2p.live.anchor.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.List;

@SuppressWarnings("ALL")
public class FavoriteAdapter extends BaseRecyclerViewAdapter<FavoriteBean.Product> {

    private refreshRvListener mListener = null;

    public FavoriteAdapter(Context context, List<FavoriteBean.Product> datas) {
        super(context, datas);
        // The hosting context is taken as the listener when it implements refreshRvListener;
        // setrefreshRvListener can replace it later.
        if (mContext instanceof refreshRvListener) {
            mListener = (refreshRvListener) mContext;
        }
    }

    public interface refreshRvListener {
        void refreshRv();
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_item_search_product, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
        final FavoriteBean.Product bean = mDatas.get(position);

        final ViewHolder holder = (ViewHolder) holders;
        holder.lay_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bd = new Bundle();
                // The detail page receives the product's mpId as a string under Constants.SP_ID.
                bd.putString(Constants.SP_ID, bean.getMpId() + "");
                JumpUtils.ToActivity("productdetail", bd);

            }
        });
        // Both labels are reset first because holders are reused; the branches below decide
        // whether tv_null is shown again.
        holder.tv_null.setVisibility(View.GONE);
        holder.tv_desc.setVisibility(View.INVISIBLE);
        GlideUtil.display(mContext, bean.getPicUrl()).into(holder.iv_show);

        // The price is inserted into the money format string as text, so the format must take a
        // string placeholder.
        String format = mContext.getResources().getString(R.string.money);
        String result = String.format(format, bean.getPrice() + "");
        holder.tv_price.setText(result);
        // Falls back to the Chinese name when the name is empty.
        if (StringUtils.isEmpty(bean.getName())) {
            holder.tv_detail.setText(bean.getChineseName());
        } else {
            holder.tv_detail.setText(bean.getName());
        }


        // A management state of 0 marks the product invalid: the row is greyed, shows the invalid
        // label and loses its recommend button.
        if (String.valueOf(bean.getManagementState()).equals(null) || bean.getManagementState() == 0) {
            holder.tv_null.setVisibility(View.VISIBLE);
            holder.tv_null.setText(R.string.product_invalid);
            holder.tv_recommend.setVisibility(View.GONE);
            holder.tv_detail.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            // Returning here skips the recommend-state check, the stock check and the recommend
            // click handler below.
            return;
        }

        holder.tv_detail.setTextColor(mContext.getResources().getColor(R.color.textColor3));
        holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_color_produt));
        holder.tv_recommend.setVisibility(View.VISIBLE);
        // Membership is decided by matching the string form of mpId against the shared selection.
        int count = SelectProductActivity.getmSelected().size();
        boolean isContain = false;

        for (int i = 0; i < count; i++) {
            if (SelectProductActivity.getmSelected().get(i).mpId.equals(bean.getMpId() + "")) {

                isContain = true;
                //isContain的意思是 mSelectList当中有这个数据
                break;
            }
        }
        if (isContain) {
            //已经推荐
            holder.tv_recommend.setText(R.string.cancel_recommend);
            holder.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            holder.tv_recommend.setBackgroundResource(R.drawable.select_product_gray_bg);
        } else {
            //没有推荐
            holder.tv_recommend.setText(R.string.recommend_product);
            holder.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.red2));
            holder.tv_recommend.setBackgroundResource(R.drawable.live_start_btn_bg);
        }

        // Products with stock of 0 or below still show their recommend button but carry the
        // now_null label.
        if (bean.getStockNum() <= 0) {
            holder.tv_null.setVisibility(View.VISIBLE);
            holder.tv_null.setText(R.string.now_null);
        } else {
            holder.tv_null.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder1 = holder;
        holder.tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加进Recycler View 展示出品的东西，需要selectedProduct的Bean，里面只要存picurl和mpid，
                boolean isContain = false;
                // The list is read again at tap time, since other rows may have changed it after
                // this row was bound.
                int count = SelectProductActivity.getmSelected().size();
                boolean selected = false;
                for (int i = 0; i < count; i++) {
                    if (SelectProductActivity.getmSelected().get(i).mpId.equals(bean.getMpId() + "")) {
                        selected = true;
                        break;
                    }
                }
                // The selection is capped at 50; at the cap a tap that would add one more shows a
                // toast and changes nothing; removing a product is still allowed.
                if (count < 50 || selected) {
                    // key records the index of the match so the entry can be removed by position.
                    int key = -1;
                    for (int i = 0; i < count; i++) {
                        if (SelectProductActivity.getmSelected().get(i).mpId.equals(bean.getMpId() + "")) {
                            key = i;
                            isContain = true;
                            //isContain的意思是 mSelectList当中有这个数据
                            break;
                        }
                    }
                    // Already selected: the button reverts to its recommend look and the product
                    // is removed from the shared list.
                    if (isContain) {
                        finalHolder1.tv_recommend.setText(R.string.recommend_product);
                        finalHolder1.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.red2));
                        finalHolder1.tv_recommend.setBackgroundResource(R.drawable.live_start_btn_bg);
						/*把已经点击的数据从mSelectList当中去除*/
                        if (key != -1) {
                            SelectProductActivity.getmSelected().remove(key);
                        }
                        // The owner is notified after each change so its view of the selection can
                        // be refreshed.
                        if (mListener != null) {
                            mListener.refreshRv();
                        }

                    } else {
                        finalHolder1.tv_recommend.setText(R.string.cancel_recommend);
                        finalHolder1.tv_recommend.setTextColor(mContext.getResources().getColor(R.color.textColor3));
                        finalHolder1.tv_recommend.setBackgroundResource(R.drawable.select_product_gray_bg);
                        // New picks go to the front of the shared list and hold only the picture
                        // URL and the mpId.
                        SelectProductActivity.getmSelected().add(0, new SelectedProduct(bean.getPicUrl(), bean.getMpId() + ""));
                        //加到recycler View 当中
                        if (mListener != null) {
                            mListener.refreshRv();
                        }
                    }
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.recommned_maxnum));
                }
            }
        });
    }


    /**
     * Replaces any listener the constructor took from the context; passing null stops refresh
     * callbacks.
     */
    public void setrefreshRvListener(refreshRvListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_show;
        TextView tv_null, tv_detail, tv_recommend, tv_price, tv_desc;
        LinearLayout lay_shop;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_show = (ImageView) itemView.findViewById(R.id.iv_product_show);
            tv_null = (TextView) itemView.findViewById(R.id.tv_product_null);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_product_detail);
            tv_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_recommend = (TextView) itemView.findViewById(R.id.tv_product_recommend);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_product_desc);
            lay_shop = (LinearLayout) itemView.findViewById(R.id.lay_shop_all);
        }
    }
}
