/*
 * Shows each string in the adapter's list as the only text of an inflated help_item_adapter row.
 * createViewHold builds a viewholder that finds the text view once. showViewHolder then sets that
 * view's text to the string at the bound position.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class HelpCenterItemAdapter extends BaseRecyclerViewAdapter<String> {

    public HelpCenterItemAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast is valid because createViewHold only ever returns this viewholder type.
        HelpCenterItemAdapter.viewholder mHolder = (HelpCenterItemAdapter.viewholder) holder;
        mHolder.tv_help_item_nameinfo.setText(mDatas.get(position));
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {

        return new HelpCenterItemAdapter.viewholder(LayoutInflater.from(mContext).inflate(R.layout.help_item_adapter, parent, false));
    }

    class viewholder extends BaseRecyclerViewHolder {
        TextView tv_help_item_nameinfo;

        public viewholder(View itemView) {
            super(itemView);
            tv_help_item_nameinfo = (TextView) itemView.findViewById(R.id.tv_help_item_nameinfo);
        }
    }
}
