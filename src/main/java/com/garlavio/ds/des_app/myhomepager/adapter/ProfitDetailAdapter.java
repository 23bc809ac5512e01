/*
 * Builds a commission table. Position 0 is a fixed header row and each later position shows one
 * IncomeList entry, shifted by one; an empty list yields a header plus a single placeholder row.
 * getItemCount, getItemViewType and createViewHold must agree on that offset, and showViewHolder
 * reads mDatas at position - 1. Data rows alternate background colours and show five columns, with
 * amounts formatted by UiUtils.getMoneyDouble. The three underlined amount columns each open a
 * detail screen through JumpUtils, passing a state number and the row's reconciliation code.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.ProfitDetailBean;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 收益明细
 */

public class ProfitDetailAdapter extends BaseRecyclerViewAdapter<ProfitDetailBean.IncomeList> {
    /**
     * View-type keys; only their distinctness matters, each one selecting a layout and holder in
     * createViewHold.
     */
    private final int TITLE = 16;
    private final int CONTENT = 17;
    private final int EMPTY = 256;

    public ProfitDetailAdapter(Context context, List<ProfitDetailBean.IncomeList> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, int position) {
        // The header holder sets its labels in its constructor, so this branch has nothing to
        // bind.
        if (position == 0 && holders instanceof ProfitDetailTitleViewHolder) {
            ProfitDetailTitleViewHolder holder = (ProfitDetailTitleViewHolder) holders;
        } else if (position>0&&position-1 <mDatas.size()) {
            ProfitDetailSecondViewHolder holder = (ProfitDetailSecondViewHolder) holders;
            // Stripes rows by adapter position: position 1, the first entry, gets light_white,
            // position 2 gets white, and so on.
            if (position%2==0){
                holder.lay_item.setBackgroundResource(R.color.white);
            }else{
                holder.lay_item.setBackgroundResource(R.color.light_white);
            }
            final ProfitDetailBean.IncomeList bean = mDatas.get(position-1);

            holder.tv_first.setText(bean.getReconCode());
            // getString turns a blank amount into "0" before parsing, so a missing commission
            // prints as a zero amount.
            holder.tv_second.setText(UiUtils.getMoneyDouble(Double.valueOf(getString(bean.getTotalCommission()))));
            holder.tv_third.setText(UiUtils.getMoneyDouble(Double.valueOf(getString(bean.getZeroLevelCommission()))));
            holder.tv_fourth.setText(UiUtils.getMoneyDouble(Double.valueOf(getString(bean.getFirstLevelCommission()))));
            holder.tv_fifth.setText(UiUtils.getMoneyDouble(Double.valueOf(getString(bean.getSecondLevelCommission()))));

            // Listeners are set on every bind, so a recycled holder always captures the bean of
            // the row it now shows.
            holder.tv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //自销详情
                    Bundle bd = new Bundle();
                    // This link passes state 3 under the key "recode", unlike the "reconCode" key
                    // used by the two links below.
                    bd.putInt("state", 3);
                    bd.putString("recode", bean.getReconCode());
                    JumpUtils.ToActivity("selfsalescommission", bd);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.tv_fourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //一级详情
                    Bundle bd = new Bundle();
                    // The level-one and level-two links share the "firstcommission" target and
                    // differ only in state, 1 or 2.
                    bd.putInt("state", 1);
                    bd.putString("reconCode", bean.getReconCode());
                    JumpUtils.ToActivity("firstcommission", bd);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.tv_fifth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //二级详情
                    Bundle bd = new Bundle();
                    bd.putInt("state", 2);
                    bd.putString("reconCode", bean.getReconCode());
                    JumpUtils.ToActivity("firstcommission", bd);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override

    public int getItemViewType(int position) {
        // Example with two entries: position 0 is TITLE and positions 1 and 2 are CONTENT; with no
        // entries, position 1 is EMPTY.
        return position == 0 ? TITLE :(position==1&&mDatas.size()==0)?EMPTY :CONTENT;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Any view type other than the three constants leaves holder null.
        View view = null;
        BaseRecyclerViewHolder holder = null;
        if (viewType == CONTENT) {
            view = mInflater.inflate(R.layout.item_profit_detail, parent, false);
            holder = new ProfitDetailSecondViewHolder(view);
        } else if (viewType == TITLE) {
            // The header reuses the data-row layout and is only relabelled and resized in its
            // holder.
            view = mInflater.inflate(R.layout.item_profit_detail, parent, false);
            holder = new ProfitDetailTitleViewHolder(view);
        }else if (viewType == EMPTY) {
            view = mInflater.inflate(R.layout.item_profit_detail_null, parent, false);
            holder = new ProfitDetailEmptyViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, and an empty list still reports 2 so the placeholder
        // appears; e.g. 3 entries give 4 rows and 0 entries give 2.
        return mDatas.size()==0 ? 2 :mDatas.size()+ 1;
    }

    /**
     * Header row: fixed column labels, a highlight colour on the three linked columns, a visible
     * divider and a 35dp height.
     */
    class ProfitDetailTitleViewHolder extends BaseRecyclerViewHolder {
        TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
        View line;
        LinearLayout lay_item;

        public ProfitDetailTitleViewHolder(View itemView) {
            super(itemView);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_profit_detail_item);
            tv_first = (TextView) itemView.findViewById(R.id.tv_profit_detail_first);
            tv_second = (TextView) itemView.findViewById(R.id.tv_profit_detail_second);
            tv_third = (TextView) itemView.findViewById(R.id.tv_profit_detail_third);
            tv_fourth = (TextView) itemView.findViewById(R.id.tv_profit_detail_fourth);
            tv_fifth = (TextView) itemView.findViewById(R.id.tv_profit_detail_fifth);
            // Colours the header labels of the three columns that are clickable in data rows.
            tv_third.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            tv_fourth.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            tv_fifth.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            line = itemView.findViewById(R.id.view_line);
            line.setVisibility(View.VISIBLE);

            tv_first.setText("对账单号");
            tv_second.setText("我的佣金");
            tv_third.setText("自销佣金");
            tv_fourth.setText("一级佣金");
            tv_fifth.setText("二级佣金");

            // The height is changed on the inflated row's own LayoutParams object: 35dp here
            // against 44dp for data rows.
            ViewGroup.LayoutParams lp = lay_item.getLayoutParams();
            lp.height = PxUtils.dipTopx(35);
        }

    }

    /**
     * Data row holder: hides the divider and underlines the three amount columns that act as
     * links.
     */
    class ProfitDetailSecondViewHolder extends BaseRecyclerViewHolder {
        TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
        View line;
        LinearLayout lay_item;

        public ProfitDetailSecondViewHolder(View itemView) {
            super(itemView);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_profit_detail_item);
            tv_first = (TextView) itemView.findViewById(R.id.tv_profit_detail_first);
            tv_second = (TextView) itemView.findViewById(R.id.tv_profit_detail_second);
            tv_third = (TextView) itemView.findViewById(R.id.tv_profit_detail_third);
            tv_fourth = (TextView) itemView.findViewById(R.id.tv_profit_detail_fourth);
            tv_fifth = (TextView) itemView.findViewById(R.id.tv_profit_detail_fifth);
            line = itemView.findViewById(R.id.view_line);
            line.setVisibility(View.GONE);
            // setFlags replaces the whole flag set with underline only, so anti-aliasing is
            // switched back on right after.
            tv_third.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_third.getPaint().setAntiAlias(true);
            tv_fourth.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_fourth.getPaint().setAntiAlias(true);
            tv_fifth.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_fifth.getPaint().setAntiAlias(true);

            ViewGroup.LayoutParams lp = lay_item.getLayoutParams();
            lp.height = PxUtils.dipTopx(44);
        }
    }

    /**
     * Holder for the placeholder row; its layout needs no binding.
     */
    class ProfitDetailEmptyViewHolder extends BaseRecyclerViewHolder{

        public ProfitDetailEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns "0" when StringUtils.isEmpty reports the input empty, otherwise the input unchanged,
     * so blank amounts display as zero.
     */
    private String getString(String str){
        if (StringUtils.isEmpty(str)){
            return "0";
        }else{
            return str;
        }
    }
}
