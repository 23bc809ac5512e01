/*
 * Binds each fan record in the adapter's list to one inflated fansroll_item row. createViewHold
 * inflates the row, and its ViewHolder looks up the five child views once. showViewHolder then
 * fills those views for the position being shown. The remarks line is hidden when there is no
 * usable remark, and the avatar is loaded through GlideUtil.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.views.CircleImageView;

import java.util.List;

public class FanslistAdapter extends BaseRecyclerViewAdapter<FansListBean.Datas> {

    public FanslistAdapter(Context context, List<FansListBean.Datas> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because createViewHold is the only place holders are made here, and it
        // always returns this ViewHolder.
        ViewHolder viewholder = (ViewHolder) holder;
        viewholder.tv_fansroll_name.setText(mDatas.get(position).getNickName());
        viewholder.tv_fans_type_name.setText(mDatas.get(position).getTypeName());
        viewholder.tv_fans_time.setText(mDatas.get(position).getRegisterDateStr());
        // A remark that arrives as the literal text "null" is treated the same as a missing one.
        // INVISIBLE rather than GONE keeps the remark's space reserved in the row.
        if (mDatas.get(position).getRemarks() == null || mDatas.get(position).getRemarks().equals("null")) {
            viewholder.tv_fans_remarks.setVisibility(View.INVISIBLE);
        } else {
            viewholder.tv_fans_remarks.setVisibility(View.VISIBLE);
            // The remark follows a fixed "member tag" prefix with no separator, so a remark of VIP
            // is shown as 会员标签VIP.
            viewholder.tv_fans_remarks.setText("会员标签" + mDatas.get(position).getRemarks());
        }

        // The avatar is requested at 400 by 400 pixels before it is loaded into the circular image
        // view.
        GlideUtil.display(mContext, mDatas.get(position).getImgUrl()).override(400, 400).into(viewholder.image_fans_pic);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fansroll_item, parent, false));
    }

    /**
     * Its fields are package-private so that showViewHolder can read them directly without
     * getters.
     */
    class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_fansroll_name;
        TextView tv_fans_type_name;
        CircleImageView image_fans_pic;
        TextView tv_fans_time;
        TextView tv_fans_remarks;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fans_type_name = (TextView) itemView.findViewById(R.id.tv_fans_type_name);
            tv_fans_time = (TextView) itemView.findViewById(R.id.tv_fans_time);
            tv_fans_remarks = (TextView) itemView.findViewById(R.id.tv_fans_remarks);
            tv_fansroll_name = (TextView) itemView.findViewById(R.id.tv_fansroll_name);
            image_fans_pic = (CircleImageView) itemView.findViewById(R.id.image_fans_pic);
        }
    }

}
