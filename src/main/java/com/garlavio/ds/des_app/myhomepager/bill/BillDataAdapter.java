/*
 * Renders the outer bill list, one row per named group, with a nested RecyclerView for that
 * group's entries. Each bind sets the group name as the row header and attaches a
 * BillItemDataAdapter over the group's values, which draws the single entries.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.recycleviewutils.FullyLinearLayoutManager;

import java.util.List;

public class BillDataAdapter extends BaseRecyclerViewAdapter {
    public BillDataAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHodler viewHodler = (ViewHodler) holder;
        // The items must be Dataes groups; BillFragment builds this adapter from data.data of a
        // response.
        List<BillBean.Data.Dataes> dataes = mDatas;
        viewHodler.txt_month.setText("" + dataes.get(position).name);

        // A new inner adapter and layout manager are made on every bind, so a reused row never
        // keeps the entries of the group it showed before.
        BillItemDataAdapter itemBillDataAdapter = new BillItemDataAdapter(mContext, dataes.get(position).values);
        viewHodler.recy_bill_itmedata.setLayoutManager(new FullyLinearLayoutManager(mContext));
        viewHodler.recy_bill_itmedata.setAdapter(itemBillDataAdapter);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHodler(LayoutInflater.from(mContext).inflate(R.layout.ds_itme_bill, parent, false));
    }

    class ViewHodler extends BaseRecyclerViewHolder {
        TextView txt_month;
        RecyclerView recy_bill_itmedata;

        public ViewHodler(View itemView) {
            super(itemView);
            txt_month = (TextView) itemView.findViewById(R.id.txt_month);
            recy_bill_itmedata = (RecyclerView) itemView.findViewById(R.id.recy_bill_itmedata);
        }
    }
}
