/*
 * Recycler adapter that shows one distributor per row: mobile, name, id and a formatted
 * registration time. Each row has a "more" control that opens SubShopActivity for that
 * distributor's id, carrying this adapter's level. createViewHold hides that control when the list
 * sits inside SubShopActivity or the level is 3.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerAdapter extends BaseRecyclerViewAdapter<DistributorListBean.Data.Distributor> {

    /**
     * Stays 0 unless the level constructor is used. It is forwarded to SubShopActivity and tested
     * against 3 when rows are built.
     */
    private int level;

    public PartnerAdapter(Context context, List<DistributorListBean.Data.Distributor> datas) {
        super(context, datas);
    }

    public PartnerAdapter(Context context) {
        super(context, new ArrayList<DistributorListBean.Data.Distributor>());
    }

    public PartnerAdapter(Context context, int level) {
        super(context, new ArrayList<DistributorListBean.Data.Distributor>());
        this.level = level;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        // The cast holds because createViewHold always returns a PartnerViewHolder.
        PartnerViewHolder holder = (PartnerViewHolder) viewHolder;
        holder.mobile.setText(mDatas.get(position).mobile);
        holder.name.setText(mDatas.get(position).name);
        holder.distributorId.setText(mDatas.get(position).id);
        holder.createTime.setText(DateUtils
                .getTomorrowTime(mDatas.get(position).registrationTime));
        // The id is kept on the view as its tag, so the listener reads the id of the row last
        // bound to this recycled holder and not a captured position.
        holder.more.setTag(mDatas.get(position).id);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(mContext, SubShopActivity.class);
                intent.putExtra("id", (String) view.getTag());
                // SubShopActivity reads this with a default of 0 when it is missing.
                intent.putExtra("level", level);
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.item_partner_search, parent, false);
        PartnerViewHolder viewHolder = new PartnerViewHolder(view);
        // The check is made once when a holder is made, not on each bind. Any row shown in
        // SubShopActivity, or any row at level 3, never shows the "more" control.
        if (parent.getContext() instanceof SubShopActivity || level == 3) {
            viewHolder.more.setVisibility(View.GONE);
        }
        return viewHolder;
    }


    class PartnerViewHolder extends BaseRecyclerViewHolder {
        private TextView mobile;
        private TextView distributorId;
        private TextView name;
        private TextView createTime;
        private LinearLayout more;

        public PartnerViewHolder(View itemView) {
            super(itemView);
            more = (LinearLayout) itemView.findViewById(R.id.more);
            distributorId = (TextView) itemView.findViewById(R.id.distributorId);
            name = (TextView) itemView.findViewById(R.id.name);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
        }
    }
}
