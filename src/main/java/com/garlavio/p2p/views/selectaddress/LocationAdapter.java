/*
 * List adapter for one level of regions in the address picker. setData replaces the rows and the
 * chosen position, then notifies the list. getView names each row and gives only the chosen row
 * the selected text colour and a visible mark. The colour and mark are static fields, so a change
 * through their setters applies to every instance on its next getView.
 */
package com.garlavio.p2p.views.selectaddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one region level in SeclectAddressPopupWindow; the chosen row shows in the selected
 * colour with a mark. Colour and mark are shared by every instance (static setters).
 */
public class LocationAdapter extends BaseAdapter {

    /**
     * Static, so setSelectedTextColor and setIvResId affect every LocationAdapter, not just one
     * list.
     */
    private static int selectedTextColor = R.color.views_accent;
    private static int ivResId = R.drawable.views_ic_check;

    private final Context mContext;
    private List<RequestAddressBean.Data> list = new ArrayList<>();
    /**
     * Starts at -1, so no row is marked until setData gives a position.
     */
    private int selectedPosition = -1;

    public LocationAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Color resource id of the chosen row's text.
     */
    public static void setSelectedTextColor(int colorRes) {
        selectedTextColor = colorRes;
    }

    /**
     * Drawable resource id of the chosen row's mark.
     */
    public static void setIvResId(int drawableRes) {
        ivResId = drawableRes;
    }

    /**
     * selectedPosition -1 marks no row.
     */
    public void setData(List<RequestAddressBean.Data> list, int selectedPosition) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.list = list != null ? list : new ArrayList<RequestAddressBean.Data>();
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RequestAddressBean.Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep the previous row's colour and mark, so both are set again below for
        // every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.views_item_location, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.loc_tv_name);
        ImageView mark = (ImageView) convertView.findViewById(R.id.loc_iv_selected);
        name.setText(list.get(position).name);
        boolean selected = position == selectedPosition;
        // Rows that are not chosen get the app's main text colour, replacing a selected colour
        // left by recycling.
        name.setTextColor(mContext.getResources().getColor(selected ? selectedTextColor : R.color.views_text_main));
        if (selected) {
            mark.setImageResource(ivResId);
            mark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so names line up whether or not a row is chosen.
            mark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
