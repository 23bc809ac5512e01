/*
 * Binds each SigninBean to one grid cell. Cells inside the month show their day number and the
 * check image. Blank cells hide both with INVISIBLE, which keeps their space so the seven-column
 * grid stays aligned.
 */
package com.garlavio.ds.des_app.myhomepager.signin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class SigninCalendarAdapter extends BaseRecyclerViewAdapter<SigninBean>{

    public SigninCalendarAdapter(Context context, List<SigninBean> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Reads the isCan field directly. Both branches set both views, so recycled cells never
        // keep a previous state.
        if (mDatas.get(position).isCan){

            mHolder.tv_day.setText(""+mDatas.get(position).getDay());
            mHolder.tv_day.setVisibility(View.VISIBLE);
            mHolder.img_ischecked.setVisibility(View.VISIBLE);
        }else {

            mHolder.tv_day.setVisibility(View.INVISIBLE);
            mHolder.img_ischecked.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout params are not applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_signin_calendar,null));
    }

    class ViewHolder extends BaseRecyclerViewHolder{
        TextView tv_day;
        ImageView img_ischecked;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            img_ischecked = (ImageView) itemView.findViewById(R.id.img_ischecked);
        }
    }
}
