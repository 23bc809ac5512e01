/*
 * Fills one row per product entry with its image, price, stock, monthly sales, monthly views and
 * name, and opens a product detail screen when the row is tapped. The base adapter holds the list
 * (mDatas) and context (mContext). createViewHold inflates a row and caches its views in a holder.
 * showViewHolder then fills that holder from the entry at the given position. Blank text fields
 * are shown as an empty value after their label.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

public class ReportTop10Adapter extends BaseRecyclerViewAdapter<TopShopBean.TopShopData> {
    /**
     * Goes up on every showViewHolder call for the life of the adapter, so it counts binds,
     * including rebinds of recycled rows on scroll, and not distinct items.
     */
    private int count =0;
    public ReportTop10Adapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because createViewHold only ever returns viewhodler instances.
        viewhodler holde = (viewhodler) holder;
        final TopShopBean.TopShopData bean = mDatas.get(position);
        GlideUtil.display(mContext, bean.getPicUrl_115x115()).into(holde.iv_img);
        // getString turns a null or empty price into "", so the row shows just the label "价格：" and
        // not "价格：null".
        holde.tv_price.setText("价格：" + getString(bean.getPrice()));
        holde.tv_stock.setText("库存：" + getString(bean.getStock()));
        holde.tv_saled.setText("已售：" + getString(bean.getMonthSale()));
        holde.tv_vp.setText("浏览量：" + getString(bean.getMonthPv()));
        holde.tv_item_report_product_name.setText(bean.getProductName());
        // A fresh listener replaces the old one on each bind, so a recycled row always opens the
        // entry it currently shows.
        holde.linear_skiptodetile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Bundle bd = new Bundle();
                // The id is passed as text under Constants.SP_ID. String concatenation turns a
                // null mpid into the text "null".
                bd.putString(Constants.SP_ID,""+bean.getMpid());
                JumpUtils.ToActivity("productdetail",bd);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Log.e("TAG","Top 10  count --- >"+count++);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new viewhodler(LayoutInflater.from(mContext).inflate(R.layout.item_report_producttop, parent, false));

    }

    @Override
    public int getItemCount() {
        // Each entry in mDatas becomes exactly one row.
        return mDatas.size();
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding skips findViewById.
     */
    class viewhodler extends BaseRecyclerViewHolder {
        ImageView iv_img;
        TextView tv_price;
        TextView tv_stock;
        TextView tv_saled;
        TextView tv_vp;
        TextView tv_item_report_product_name;
        LinearLayout linear_skiptodetile;
        public viewhodler(View itemView) {
            super(itemView);
            linear_skiptodetile = (LinearLayout) itemView.findViewById(R.id.linear_skiptodetile);
            tv_item_report_product_name = (TextView) itemView.findViewById(R.id.tv_item_report_product_name);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_item_top_img);
            tv_price = (TextView) itemView.findViewById(R.id.tv_item_top_price);
            tv_stock = (TextView) itemView.findViewById(R.id.tv_item_top_stock);
            tv_saled = (TextView) itemView.findViewById(R.id.tv_item_top_saled);
            tv_vp = (TextView) itemView.findViewById(R.id.tv_item_top_vp);

        }
    }

    /**
     * Returns "" when StringUtils.isEmpty reports the value as empty. Otherwise it returns the
     * value unchanged.
     */
    private String getString(String str){
        if (StringUtils.isEmpty(str)){
            return "";
        }
        return str;
    }
}
