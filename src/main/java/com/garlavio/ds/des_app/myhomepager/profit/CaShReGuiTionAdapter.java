/*
 * Recycler adapter that shows a list of strings, one per row. Each string goes into the content
 * TextView of a row inflated from itme_reguition. createViewHold builds the holders, and
 * showViewHolder fills them by position.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class CaShReGuiTionAdapter extends BaseRecyclerViewAdapter<String> {
    public CaShReGuiTionAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // createViewHold only creates BankListViewHolder, so this check always passes for holders
        // made by this adapter.
        if (holder instanceof BankListViewHolder){
            BankListViewHolder hold= (BankListViewHolder) holder;
            hold.content.setText(mDatas.get(position));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itme_reguition,parent,false);
        return new BankListViewHolder(view);
    }

    class BankListViewHolder extends BaseRecyclerViewHolder {

        /**
         * Looked up once when the holder is created and reused each time the row is rebound.
         */
        TextView content;
        public BankListViewHolder(View itemView) {
            super(itemView);
            content= (TextView) itemView.findViewById(R.id.content);
        }
    }
}
