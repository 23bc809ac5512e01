/*
 * ListView adapter that shows one row per sub-shop record: the shop level, its distributor id, and
 * a grid of share, view and sale counts for today, yesterday, this week and this month. getView
 * inflates a row only when no recycled view is offered and caches its views in a holder stored as
 * the view's tag. Every bind rewrites every field, so recycled rows never show stale values. A
 * missing count is shown as "0", and the divider line is hidden on the first row.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

public class SubShopAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, not a copy. Changes the caller makes to it show up
     * once the list view refreshes.
     */
    private List<SubShopInfoBean.SubShopInfoData> datas;

    public SubShopAdapter(Context context, List<SubShopInfoBean.SubShopInfoData> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubShopViewHolder holder;
        // A null convertView means nothing can be recycled, so the row is inflated and its views
        // looked up once. setTag keeps the holder for later reuse.
        if (convertView == null) {
            holder = new SubShopViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params to the row
            // without adding it twice.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subshop_statistics, parent, false);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_shop_level);
            holder.tv_shopId = (TextView) convertView.findViewById(R.id.tv_shop_id);
            holder.tv_share_today = (TextView) convertView.findViewById(R.id.tv_share_today);
            holder.tv_share_yesterday = (TextView) convertView.findViewById(R.id.tv_share_yesterday);
            holder.tv_share_week = (TextView) convertView.findViewById(R.id.tv_share_week);
            holder.tv_share_month = (TextView) convertView.findViewById(R.id.tv_share_month);
            holder.tv_pv_today = (TextView) convertView.findViewById(R.id.tv_pv_today);
            holder.tv_pv_yesterday = (TextView) convertView.findViewById(R.id.tv_pv_yesterday);
            holder.tv_pv_week = (TextView) convertView.findViewById(R.id.tv_pv_week);
            holder.tv_pv_month = (TextView) convertView.findViewById(R.id.tv_pv_month);
            holder.tv_sale_today = (TextView) convertView.findViewById(R.id.tv_sale_today);
            holder.tv_sale_yesterday = (TextView) convertView.findViewById(R.id.tv_sale_yesterday);
            holder.tv_sale_week = (TextView) convertView.findViewById(R.id.tv_sale_week);
            holder.tv_sale_month = (TextView) convertView.findViewById(R.id.tv_sale_month);
            holder.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (SubShopViewHolder) convertView.getTag();
        }
        SubShopInfoBean.SubShopInfoData bean = datas.get(position);
        // Both branches are needed: a recycled row may carry the visibility left by its previous
        // position.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // The integer level is joined to the suffix, so level 2 reads "2级店".
        holder.tv_level.setText(bean.getLevel() + "级店");
        holder.tv_shopId.setText(bean.getDistributorId());
        // getShare(), getPv() and getSale() are dereferenced directly, so each record must carry
        // all three groups or this throws a NullPointerException.
        setString(holder.tv_share_today, bean.getShare().getToday());
        setString(holder.tv_share_yesterday, bean.getShare().getYesterday());
        setString(holder.tv_share_week, bean.getShare().getWeek());
        setString(holder.tv_share_month, bean.getShare().getMonth());
        setString(holder.tv_pv_today, bean.getPv().getToday());
        setString(holder.tv_pv_yesterday, bean.getPv().getYesterday());
        setString(holder.tv_pv_week, bean.getPv().getWeek());
        setString(holder.tv_pv_month, bean.getPv().getMonth());
        setString(holder.tv_sale_today, bean.getSale().getToday());
        setString(holder.tv_sale_yesterday, bean.getSale().getYesterday());
        setString(holder.tv_sale_week, bean.getSale().getWeek());
        setString(holder.tv_sale_month, bean.getSale().getMonth());


        return convertView;
    }

    /**
     * Writes "0" for a null or empty count, so blank statistics still read as a number.
     */
    private void setString(TextView tv , String str){
        if (StringUtils.isEmpty(str)){
            tv.setText("0");
        }else {
            tv.setText(str);
        }
    }


    class SubShopViewHolder {
        TextView tv_level;
        TextView tv_shopId;
        TextView tv_pv_today;
        TextView tv_pv_yesterday;
        TextView tv_pv_week;
        TextView tv_pv_month;
        TextView tv_sale_today;
        TextView tv_sale_yesterday;
        TextView tv_sale_week;
        TextView tv_sale_month;
        TextView tv_share_today;
        TextView tv_share_yesterday;
        TextView tv_share_week;
        TextView tv_share_month;
        View line;
    }
}
