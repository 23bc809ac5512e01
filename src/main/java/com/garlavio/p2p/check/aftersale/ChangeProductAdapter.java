/*
 * Adapter for the exchange list. It holds the products and a parallel list of Boolean flags of the
 * same length, which setData resets to all false. Each row's spec button reports its current
 * position and product to the OnChooseSpec listener, and the host marks the row through setChosen
 * after its own confirm. getSelected returns the flagged products in list order, and each row
 * shows name, price times quantity, and 已选择换货 or 选择规格 according to its flag.
 */
package com.garlavio.p2p.check.aftersale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderoinfo.OrderInfoBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 换货：每件商品点“选择规格”在规格窗里确认换货，确认过的标为已选。
 */
public class ChangeProductAdapter extends RecyclerView.Adapter<ChangeProductAdapter.ViewHolder> {

    protected Context context;
    protected List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> mData = new ArrayList<>();
    /**
     * Index i flags item i of mData, and setData is the only method that resizes it, keeping the
     * two lists aligned for getSelected and showItem.
     */
    protected List<Boolean> chosen = new ArrayList<>();
    private OnChooseSpec onChooseSpec;

    public interface OnChooseSpec {
        void chooseSpec(int position, OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product);
    }

    public ChangeProductAdapter(Context context) {
        this.context = context;
    }

    public void setOnChooseSpec(OnChooseSpec onChooseSpec) {
        this.onChooseSpec = onChooseSpec;
    }

    public void setData(List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> data) {
        // data must be non-null; the list is kept, not copied.
        mData = data;
        chosen = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            chosen.add(false);
        }
        notifyDataSetChanged();
    }

    public void setChosen(int position, boolean value) {
        // position must be below mData.size(); it normally comes from a spec-button click on the
        // current data.
        chosen.set(position, value);
        notifyDataSetChanged();
    }

    public List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> getSelected() {
        List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> selected = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            // Example: flags false, true, true over items A, B, C return B and C.
            if (chosen.get(i)) {
                selected.add(mData.get(i));
            }
        }
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.orders_item_change_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        showItem(holder, position);
        holder.tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the click happens, so the position matches the row's current place.
                // The value -1 (NO_POSITION) means the row is no longer bound, and the click is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && onChooseSpec != null) {
                    onChooseSpec.chooseSpec(pos, mData.get(pos));
                }
            }
        });
    }

    protected void showItem(ViewHolder holder, int position) {
        OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product = mData.get(position);
        holder.tv_name.setText(product.name);
        // The text is UiUtils.getMoney's output, then two spaces, an x and the quantity, for
        // example a formatted price followed by x2.
        holder.tv_price.setText(UiUtils.getMoney(context, product.price) + "  x" + product.num);
        // The label is redrawn from the flag on every bind, so a recycled row never keeps another
        // product's label.
        holder.tv_choose.setText(chosen.get(position) ? "已选择换货" : "选择规格");
        GlideUtil.display(context, product.picUrl).into(holder.iv_pic);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_choose;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.orders_iv_product);
            tv_name = (TextView) itemView.findViewById(R.id.orders_tv_product_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_choose = (TextView) itemView.findViewById(R.id.orders_tv_choose_spec);
        }
    }
}
