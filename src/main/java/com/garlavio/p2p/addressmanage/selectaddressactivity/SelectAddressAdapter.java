/*
 * Binds address rows for the picker and keeps the picked id in selectedId. Each bind compares a
 * row's id with selectedId to show the tick. A tap stores the new id, rebinds all rows and then
 * calls OnSelectListener. The three setters change styling, and each one triggers a full rebind.
 */
package com.garlavio.p2p.addressmanage.selectaddressactivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.addressmanage.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址的行：当前所选打勾，默认地址带“默认”标记；点行即选中
 */
public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {

    private final Context mContext;
    private List<AddressBean.Data> mData = new ArrayList<>();
    /**
     * May be null, in which case no row matches.
     */
    private String selectedId;
    private OnSelectListener listener;
    private int defaultAddressColor = R.color.theme_color;
    private int checkBoxResId = R.drawable.ic_choose;
    /**
     * 0 means the default tag keeps the layout's background.
     */
    private int radioBtnBackResId;

    public SelectAddressAdapter(Context context, String selectedId, OnSelectListener listener) {
        this.mContext = context;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    public void setData(List<AddressBean.Data> data) {
        // Kept by reference; null becomes a new empty list, so getItemCount never sees null.
        this.mData = data == null ? new ArrayList<AddressBean.Data>() : data;
        notifyDataSetChanged();
    }

    /** “默认”标记的文字颜色（颜色资源） */
    public void setDefaultAddressColor(int colorRes) {
        this.defaultAddressColor = colorRes;
        notifyDataSetChanged();
    }

    /** 所选地址前的勾选图（可为 checked 状态的 selector） */
    public void setSelectAddressCheckBoxResId(int resId) {
        this.checkBoxResId = resId;
        notifyDataSetChanged();
    }

    /** “默认”标记的背景 */
    public void setmRadioBtnBackResId(int resId) {
        this.radioBtnBackResId = resId;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shopping_item_select_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AddressBean.Data address = mData.get(position);
        holder.tv_name.setText(address.userName + "  " + address.mobile);
        holder.tv_address.setText(address.provinceName + address.cityName + address.regionName + address.detailAddress);
        // Null ids never match. Example: with selectedId "12" and rows "12" and "15", only the
        // first row is ticked.
        boolean chosen = address.id != null && address.id.equals(selectedId);
        holder.iv_check.setImageResource(checkBoxResId);
        // setSelected lets a selector drawable show its selected state, and only a chosen row is
        // visible, so the tick that shows is always the selected one.
        holder.iv_check.setSelected(chosen);
        // INVISIBLE rather than GONE keeps the tick's space in every row.
        holder.iv_check.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        // The tag shows only when defaultIs is exactly 1.
        holder.tv_default.setVisibility(address.defaultIs == 1 ? View.VISIBLE : View.GONE);
        holder.tv_default.setTextColor(mContext.getResources().getColor(defaultAddressColor));
        if (radioBtnBackResId != 0) {
            holder.tv_default.setBackgroundResource(radioBtnBackResId);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedId is updated and the rows rebound before the callback, so the tick has
                // moved even if the listener finishes the screen; tapping row "15" in the example
                // above makes it the only ticked row.
                selectedId = address.id;
                notifyDataSetChanged();
                listener.onSelect(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnSelectListener {
        void onSelect(AddressBean.Data address);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_check;
        TextView tv_name;
        TextView tv_address;
        TextView tv_default;

        ViewHolder(View itemView) {
            super(itemView);
            iv_check = (ImageView) itemView.findViewById(R.id.shopping_iv_address_check);
            tv_name = (TextView) itemView.findViewById(R.id.shopping_tv_address_name);
            tv_address = (TextView) itemView.findViewById(R.id.shopping_tv_address_detail);
            tv_default = (TextView) itemView.findViewById(R.id.shopping_tv_address_default);
        }
    }
}
