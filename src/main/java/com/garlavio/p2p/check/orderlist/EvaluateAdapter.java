/*
 * Backs the evaluation list: one row per product, with picture, name, an optional rating control
 * and a text box. A recycled row's widgets cannot hold user input, so scores and texts live in two
 * arrays indexed by adapter position. Listeners write to these arrays, and binding restores each
 * row from them. EvaluateActivity reads the arrays back through getRate, getContent and
 * getProducts when submitting. In additional mode no rating control is inflated, so every score
 * stays 0.
 */
package com.garlavio.p2p.check.orderlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderoinfo.OrderInfoBean;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价每件商品：打分（追加评价不打分）和文字。rb_style 是打分控件的布局（根或其中有一个 RatingBar）。
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {

    /**
     * Public so it can be changed before rows are bound. The inflated layout only needs to be, or
     * to contain, a RatingBar.
     */
    public int rb_style = R.layout.orders_layout_ratingbar;
    private final Context context;
    private final boolean additional;
    private List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> products = new ArrayList<>();
    /**
     * rates and contents run in parallel with products: index i belongs to product i. Their
     * lengths always match the list given to setData.
     */
    private float[] rates = new float[0];
    private String[] contents = new String[0];

    public EvaluateAdapter(Context context, boolean additional) {
        this.context = context;
        this.additional = additional;
    }

    /**
     * Every call discards earlier scores and texts. The list must be non-null because its size is
     * read at once; EvaluateActivity always passes a freshly built list.
     */
    public void setData(List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> products) {
        this.products = products;
        rates = new float[products.size()];
        contents = new String[products.size()];
        notifyDataSetChanged();
    }

    public List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> getProducts() {
        return products;
    }

    public float getRate(int position) {
        return rates[position];
    }

    public String getContent(int position) {
        // An untouched row holds null here, which is returned as "". Text is trimmed, so "  ok "
        // becomes "ok".
        return contents[position] == null ? "" : contents[position].trim();
    }

    public boolean isAdditional() {
        return additional;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.orders_item_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product = products.get(position);
        holder.tv_name.setText(product.name);
        GlideUtil.display(context, product.picUrl).into(holder.iv_pic);
        // The holder may be reused, so rating views from an earlier bind are cleared first.
        // Without this, rating bars would pile up in the frame.
        holder.fl_rating.removeAllViews();
        holder.fl_rating.setVisibility(additional ? View.GONE : View.VISIBLE);
        if (!additional) {
            View ratingView = LayoutInflater.from(context).inflate(rb_style, holder.fl_rating, false);
            holder.fl_rating.addView(ratingView);
            // If the chosen layout has no RatingBar, no listener is attached and this row's score
            // stays 0.
            RatingBar ratingBar = findRatingBar(ratingView);
            if (ratingBar != null) {
                ratingBar.setIsIndicator(false);
                // Restores the stored score so a recycled row shows this product's rating, not the
                // previous one's.
                ratingBar.setRating(rates[position]);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // The current position is read when the change fires. A holder that has
                        // left the list reports -1 and is ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos >= 0) {
                            rates[pos] = rating;
                        }
                    }
                });
            }
        }
        // The watcher from the previous bind is removed so watchers do not pile up on a reused
        // EditText. setText below runs before the new watcher is attached, so restoring text does
        // not write back into the array.
        if (holder.watcher != null) {
            holder.et_content.removeTextChangedListener(holder.watcher);
        }
        holder.et_content.setHint(additional ? "追加评价内容" : "说说你的使用感受吧");
        // A null entry shows as an empty box, because TextView treats null text as empty.
        holder.et_content.setText(contents[position]);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0) {
                    contents[pos] = s.toString();
                }
            }
        };
        holder.et_content.addTextChangedListener(holder.watcher);
    }

    /**
     * Depth-first search of the view tree. Returns the first RatingBar found, or null when there
     * is none.
     */
    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar found = findRatingBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        FrameLayout fl_rating;
        EditText et_content;
        TextWatcher watcher;

        ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.orders_iv_product);
            tv_name = (TextView) itemView.findViewById(R.id.orders_tv_product_name);
            fl_rating = (FrameLayout) itemView.findViewById(R.id.orders_fl_rating);
            et_content = (EditText) itemView.findViewById(R.id.orders_et_content);
        }
    }
}
