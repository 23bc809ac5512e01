/*
 * Backs a ListView of top-product rows, each showing the product image, name, price, stock,
 * monthly sales and monthly page views. Rows are recycled through a ViewHolder kept in the view's
 * tag. Tapping a row opens the product detail screen through JumpUtils, passing the product's mpid
 * under Constants.SP_ID.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {
    public Context context;
    public List<TopShopBean.TopShopData> list;

    public ReportListAdapter(Context context, List<TopShopBean.TopShopData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so it needs a non-null list and a valid
        // position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is created once per new row and stored as the
            // tag for later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_producttop, null);
            holder = new ViewHolder();
            holder.linear_skiptodetile = (LinearLayout) convertView.findViewById(R.id.linear_skiptodetile);
            holder.tv_item_report_product_name = (TextView) convertView.findViewById(R.id.tv_item_report_product_name);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_item_top_img);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_item_top_price);
            holder.tv_stock = (TextView) convertView.findViewById(R.id.tv_item_top_stock);
            holder.tv_saled = (TextView) convertView.findViewById(R.id.tv_item_top_saled);
            holder.tv_vp = (TextView) convertView.findViewById(R.id.tv_item_top_vp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopShopBean.TopShopData bean = list.get(position);
        // Image loading is skipped when the URL is null, leaving the ImageView as it is.
        if (bean.getPicUrl_115x115() != null) {
            GlideUtil.display(context, bean.getPicUrl_115x115()).into(holder.iv_img);
        }

        // Each label keeps its prefix even when the value is empty, because getString maps empty
        // input to "", so an empty price shows only the price prefix.
        holder.tv_price.setText("价格：" + getString(bean.getPrice()));
        holder.tv_stock.setText("库存：" + getString(bean.getStock()));
        holder.tv_saled.setText("已售：" + getString(bean.getMonthSale()));
        holder.tv_vp.setText("浏览量：" + getString(bean.getMonthPv()));
        holder.tv_item_report_product_name.setText(bean.getProductName());
        // A new listener is set on every bind so that the captured bean belongs to this position,
        // even on a recycled row.
        holder.linear_skiptodetile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Bundle bd = new Bundle();
                // The mpid is turned into text by string concatenation, so 1024 becomes "1024".
                bd.putString(Constants.SP_ID, "" + bean.getMpid());
                JumpUtils.ToActivity("productdetail", bd);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_price, tv_stock, tv_saled, tv_vp, tv_item_report_product_name;
        LinearLayout linear_skiptodetile;
    }

    private String getString(String str) {
        return StringUtils.isEmpty(str) ? "" : str;
    }
}
