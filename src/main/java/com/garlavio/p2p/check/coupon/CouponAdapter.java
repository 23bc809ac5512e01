/*
 * Binds coupon rows and, in select mode, keeps a single choice as a coupon id. The choice lives in
 * selectedId, not in the rows: each bind ticks the checkbox whose couponId equals it, and a row
 * click sets or clears it and rebinds every row, so at most one box is ticked. setSelectMode and
 * setSelectedId also rebind everything. Rows whose isAvailable is not 1 get a disabled checkbox
 * and ignore clicks.
 */
package com.garlavio.p2p.check.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券行：面额、名称、使用条件、有效期；选择模式下可用的券可单选。
 * 文字在绑定时填好，showItem 只管样式，子类可以整个换掉。
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {

    protected Context mContext;
    protected List<CouponBean.DataBean.CanUseCouponListBean> mDatas;
    protected boolean selectMode;
    protected String selectedId;

    public CouponAdapter(Context mContext, List<CouponBean.DataBean.CanUseCouponListBean> datas) {
        this.mContext = mContext;
        // A null list is replaced by an empty one, so getItemCount and binding never see null;
        // setDatas keeps the same rule.
        this.mDatas = datas == null ? new ArrayList<CouponBean.DataBean.CanUseCouponListBean>() : datas;
    }

    public void setDatas(List<CouponBean.DataBean.CanUseCouponListBean> datas) {
        mDatas = datas == null ? new ArrayList<CouponBean.DataBean.CanUseCouponListBean>() : datas;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.orders_item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CouponBean.DataBean.CanUseCouponListBean coupon = mDatas.get(position);
        holder.tv_icon.setText("¥");
        holder.tv_price.setText(UiUtils.getDoubleForDouble(coupon.couponValue));
        holder.tv_name.setText(coupon.couponName);
        holder.tv_des.setText(coupon.couponDesc);
        // Example: useLimit 100 gives "满", 100 formatted by getDoubleForDouble, "可用" and two
        // spaces, then the date range; useLimit 0 or below gives "无门槛" instead.
        holder.tv_use_rule.setText((coupon.useLimit > 0 ? "满" + UiUtils.getDoubleForDouble(coupon.useLimit) + "可用  " : "无门槛  ")
                + coupon.startTime + "至" + coupon.endTime);
        // Clears any listener before setChecked, so setting the state on a recycled row fires
        // nothing.
        holder.cb_select.setOnCheckedChangeListener(null);
        holder.cb_select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.cb_select.setEnabled(coupon.isAvailable == 1);
        // A null couponId is never ticked, even when selectedId is null too.
        holder.cb_select.setChecked(coupon.couponId != null && coupon.couponId.equals(selectedId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectMode || coupon.isAvailable != 1) {
                    return;
                }
                // Clicking the selected coupon clears the choice to null; clicking another
                // replaces it. Example: selectedId "A", tapping A gives null, tapping B gives "B".
                selectedId = coupon.couponId.equals(selectedId) ? null : coupon.couponId;
                notifyDataSetChanged();
            }
        });
        // Called last, after all text is set, so an override sees a fully bound row.
        showItem(holder, position);
    }

    protected void showItem(Holder holder, int position) {
        // Greys out unavailable coupons by the same isAvailable test that disables their checkbox.
        int color = mDatas.get(position).isAvailable == 1 ? 0xFFE93B3D : 0xFF999999;
        holder.tv_price.setTextColor(color);
        holder.tv_icon.setTextColor(color);
        holder.iv_decoration.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public CheckBox cb_select;
        public TextView tv_name;
        public TextView tv_des;
        public TextView tv_price;
        public View iv_decoration;
        public TextView tv_icon;
        public TextView tv_use_rule;

        public Holder(View itemView) {
            super(itemView);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_decoration = itemView.findViewById(R.id.iv_decoration);
            tv_icon = (TextView) itemView.findViewById(R.id.tv_icon);
            tv_use_rule = (TextView) itemView.findViewById(R.id.tv_use_rule);
        }
    }
}
