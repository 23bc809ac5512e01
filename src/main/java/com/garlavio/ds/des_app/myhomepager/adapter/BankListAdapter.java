/*
 * RecyclerView adapter that lists bank names on the bank-card change page, one row per list entry,
 * with no header rows. Each row inflates item_bank_list and shows the entry's bank name. A tap on
 * the name reports the row position to the listener registered through setOnBankListListener. Taps
 * are ignored while no listener is set.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 修改银行卡页面 银行列表
 */
public class BankListAdapter extends BaseRecyclerViewAdapter<BankListBean.BankList> {
    public BankListAdapter(Context context, List<BankListBean.BankList> datas) {
        super(context, datas);
    }

    private onBankListListener mListener;

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // Holders come only from createViewHold, which always builds a BankListViewHolder.
        if (holder instanceof BankListViewHolder) {
            BankListViewHolder hold = (BankListViewHolder) holder;
            hold.tv_name.setText(mDatas.get(position).getBankName());
            hold.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The listener is read when the tap happens, so one set after binding still
                    // receives taps.
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bank_list, parent, false);
        return new BankListViewHolder(view);
    }

    public void setOnBankListListener(onBankListListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface onBankListListener {
        /**
         * position is the index of the tapped entry in the adapter's data list.
         */
        public void onItemClick(int position);
    }

    class BankListViewHolder extends BaseRecyclerViewHolder {

        TextView tv_name;

        public BankListViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
        }
    }
}
