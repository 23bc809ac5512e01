/*
 * Shows one row per SubCommissionList entry with no header, so adapter positions map directly to
 * mDatas indexes. Each row lists the sub-shop's id, level, contact name and mobile, commission and
 * order count. Tapping a row opens the sub-shop detail screen through JumpUtils with the adapter's
 * state, the distributor id and the level. A non-zero state, given at construction, also switches
 * three row captions to estimated wording.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.SubShopCommissionBean;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 下级店佣金
 */

public class SubShopCommissionAdapter extends BaseRecyclerViewAdapter<SubShopCommissionBean.SubCommissionList> {
    /**
     * Passed unchanged to the detail screen and read by each holder to pick its captions.
     */
    private int state = 0;
    public SubShopCommissionAdapter(Context context, List<SubShopCommissionBean.SubCommissionList> datas,int state) {
        super(context, datas);
        this.state = state;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, int position) {
        if (holders instanceof SubShopCommissionViewHolder) {
            SubShopCommissionViewHolder holder = (SubShopCommissionViewHolder) holders;
            // No offset: position n shows mDatas.get(n).
            final SubShopCommissionBean.SubCommissionList bean = mDatas.get(position);

            holder.lay_subshop_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //下级店详情
                    Bundle bundle = new Bundle();
                    // The keys "state", "subDistributorId" and "level" carry this row's identity
                    // to the "subshopcommissiondetail" target.
                    bundle.putInt("state",state);
                    bundle.putString("subDistributorId",bean.getDistributorId());
                    bundle.putInt("level",bean.getLevel());
                    JumpUtils.ToActivity("subshopcommissiondetail",bundle);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.tv_shopID.setText(bean.getDistributorId());
            // The level is shown with the suffix 级店, e.g. level 2 reads "2级店".
            holder.tv_level.setText(bean.getLevel() + "级店");
            holder.tv_name.setText(bean.getDistributorName());
            holder.tv_num.setText(bean.getDistributorMobile());

            // The commission string goes through UiUtils.getString before parsing and money
            // formatting.
            holder.tv_amount.setText(UiUtils.getMoneyDouble(Double.valueOf(UiUtils.getString((bean.getCommission())))));
            holder.tv_order_count.setText(bean.getOrderCount());
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_subshop_commission, parent, false);
        BaseRecyclerViewHolder holder = new SubShopCommissionViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class SubShopCommissionViewHolder extends BaseRecyclerViewHolder {
        /**
         * Caption views, relabelled below when state is non-zero; the second group holds the row's
         * values.
         */
        TextView tv_contact, tv_commission, tv_order;
        LinearLayout lay_subshop_item;
        TextView tv_shopID,tv_name,tv_num,tv_amount,tv_order_count,tv_level;


        public SubShopCommissionViewHolder(View itemView) {
            super(itemView);
            tv_contact = (TextView) itemView.findViewById(R.id.tv_subshop_contact);
            tv_commission = (TextView) itemView.findViewById(R.id.tv_subshop_commission);
            tv_order = (TextView) itemView.findViewById(R.id.tv_subshop_order);
            lay_subshop_item = (LinearLayout) itemView.findViewById(R.id.lay_subshop_item);
            tv_shopID = (TextView) itemView.findViewById(R.id.tv_subshop_id);
            tv_name = (TextView) itemView.findViewById(R.id.tv_subshop_contact_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_subshop_contact_num);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_subshop_amount);
            tv_order_count = (TextView) itemView.findViewById(R.id.tv_subshop_order_count);
            tv_level = (TextView) itemView.findViewById(R.id.tv_subshop_stage);

            // Captions are decided once per holder at construction; state 0 keeps the layout's own
            // text.
            if (state != 0){
                tv_contact.setText("联  系  人：");
                tv_commission.setText("预计佣金：");
                tv_order.setText("预计成交订单：");
            }


        }
    }
}
