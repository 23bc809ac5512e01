/*
 * Binds shipping-address rows and turns taps into calls on an OnAddressClick listener. setData
 * replaces the list and rebinds everything. onBindViewHolder captures each row's item, so its
 * default, edit and delete handlers refer to that address rather than to a position. Deleting goes
 * through the single AddressDialog built in the constructor, and setRadioBtn restyles the default
 * checkbox on all rows.
 */
package com.garlavio.p2p.addressmanage.receiver;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.addressmanage.AddressDialog;
import com.garlavio.p2p.addressmanage.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址行：姓名、电话、地址、“默认地址”勾选、编辑、删除（先经 dialog 确认）
 */
public class ReceiveAddressAdapter extends RecyclerView.Adapter<ReceiveAddressAdapter.ViewHolder> {

    public AddressDialog dialog;
    private final Context mContext;
    private List<AddressBean.Data> mData = new ArrayList<>();
    private OnAddressClick listener;
    /**
     * Drawable resource for the checkbox; 0 keeps whatever the item layout defines.
     */
    private int radioBtnRes;
    /**
     * A color resource id resolved through getColor at bind time, not a color value.
     */
    private int defaultColor = R.color.theme_color;

    public ReceiveAddressAdapter(Context context, OnAddressClick listener) {
        this.mContext = context;
        this.listener = listener;
        this.dialog = new AddressDialog(context);
    }

    public void setData(List<AddressBean.Data> data) {
        // A non-null list is kept by reference, not copied, so later changes to it show after the
        // next rebind.
        this.mData = data == null ? new ArrayList<AddressBean.Data>() : data;
        notifyDataSetChanged();
    }

    /**
     * “默认地址”勾选框的图与选中时的文字颜色（颜色资源）
     */
    public void setRadioBtn(int drawableRes, int colorRes) {
        this.radioBtnRes = drawableRes;
        this.defaultColor = colorRes;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shopping_item_receive_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AddressBean.Data address = mData.get(position);
        holder.tv_name.setText(address.userName);
        holder.tv_mobile.setText(address.mobile);
        holder.tv_address.setText(address.provinceName + address.cityName + address.regionName + address.detailAddress);
        boolean isDefault = address.defaultIs == 1;
        if (radioBtnRes != 0) {
            holder.cb_default.setButtonDrawable(radioBtnRes);
        }
        // Clears any checked-change listener on the recycled view so that setChecked below cannot
        // trigger it.
        holder.cb_default.setOnCheckedChangeListener(null);
        holder.cb_default.setChecked(isDefault);
        holder.cb_default.setText(isDefault ? "默认地址" : "设为默认");
        // Default rows use defaultColor and the others use textColor3; both are resource ids.
        holder.cb_default.setTextColor(mContext.getResources().getColor(isDefault ? defaultColor : R.color.textColor3));
        holder.cb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so a tap on the
                // default row would uncheck it; the row is re-checked and no request is made. A
                // non-default row stays checked on screen until the next rebind.
                if (address.defaultIs == 1) {
                    ((CheckBox) v).setChecked(true);
                    return;
                }
                listener.setDefault(address);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.edit(address);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is not called directly; it runs from the Runnable handed to the shared
                // dialog along with the confirmation text.
                dialog.show("确定删除该收货地址吗？", new Runnable() {
                    @Override
                    public void run() {
                        listener.delete(address);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Implemented by the hosting screen; each method receives the tapped row's item.
     */
    public interface OnAddressClick {
        void setDefault(AddressBean.Data address);

        void edit(AddressBean.Data address);

        void delete(AddressBean.Data address);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_mobile;
        TextView tv_address;
        CheckBox cb_default;
        TextView tv_edit;
        TextView tv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.shopping_tv_address_name);
            tv_mobile = (TextView) itemView.findViewById(R.id.shopping_tv_address_mobile);
            tv_address = (TextView) itemView.findViewById(R.id.shopping_tv_address_detail);
            cb_default = (CheckBox) itemView.findViewById(R.id.shopping_cb_address_default);
            tv_edit = (TextView) itemView.findViewById(R.id.shopping_tv_address_edit);
            tv_delete = (TextView) itemView.findViewById(R.id.shopping_tv_address_delete);
        }
    }
}
