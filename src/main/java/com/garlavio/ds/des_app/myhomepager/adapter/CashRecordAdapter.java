/*
 * Adapter that shows withdrawal records, one row per list entry. Each row shows the actual amount,
 * the apply time, the fee and the tax. Every amount is prefixed with the money_flag string, and
 * the fee and tax are labeled. Only the first row shows the top spacer view.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.WithDrawRecordBean;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 提现记录 adapter
 */
public class CashRecordAdapter extends BaseRecyclerViewAdapter<WithDrawRecordBean.WithdrawRecordList> {
    public CashRecordAdapter(Context context, List<WithDrawRecordBean.WithdrawRecordList> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, int position) {
        if(holders instanceof CashRecordHolder){
            CashRecordHolder holder = (CashRecordHolder) holders;

            // Holders are recycled, so the spacer must be set in both branches. Otherwise a holder
            // that last showed row 0 would keep its spacer when reused further down.
            if (position == 0) {
                holder.view_top.setVisibility(View.VISIBLE);
            } else {
                holder.view_top.setVisibility(View.GONE);
            }

            WithDrawRecordBean.WithdrawRecordList bean = mDatas.get(position);
            // Amounts are joined as the bean returns them, with no number formatting here. The
            // prefix is the money_flag resource text followed directly by the value.
            holder.tv_indeed.setText(mContext.getString(R.string.money_flag) + bean.getActualWithdrawAmount());
             holder.tv_date.setText(bean.getApplyTimeStr());
            // The fee and tax labels are inline literals, while the currency prefix comes from
            // resources.
            holder.tv_fee.setText("手续费："+ mContext.getString(R.string.money_flag) + bean.getWithdrawFee());
            holder.tv_cash_tax.setText("偶然所得税："+ mContext.getString(R.string.money_flag) + bean.getDonationTax());
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_cash_record, parent, false);
        return new CashRecordHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, so an empty list shows no rows.
        return mDatas.size();
    }

    class CashRecordHolder extends BaseRecyclerViewHolder {

        TextView tv_indeed, tv_date, tv_fee, tv_cash_tax;
        View view_top;

        public CashRecordHolder(View itemView) {
            super(itemView);
            view_top = itemView.findViewById(R.id.view_top);
            tv_cash_tax = (TextView) itemView.findViewById(R.id.tv_cash_tax);
            tv_indeed = (TextView) itemView.findViewById(R.id.tv_cash_record_indeed);
            tv_date = (TextView) itemView.findViewById(R.id.tv_cash_record_date);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_cash_record_fee);
        }
    }
}
