/*
 * Binds a list of HomePageRecycleBean items into RecyclerView rows that each show an icon and a
 * title. The context and list passed to the constructor go to the base adapter, and this class
 * reads them back as mContext and mDatas. createViewHold inflates the item layout and wraps it in
 * a HomeRecycleHolder, which looks up its two views once. showViewHolder casts the holder back and
 * copies the item's icon resource and title into those views.
 */
package com.garlavio.p2p;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class HomeRecycleAdapter extends BaseRecyclerViewAdapter<HomePageRecycleBean>{
    public HomeRecycleAdapter(Context context, List<HomePageRecycleBean> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // This cast works only because createViewHold here always returns a HomeRecycleHolder.
        HomeRecycleHolder mholder = (HomeRecycleHolder) holder;
        HomePageRecycleBean mdata = mDatas.get(position);
        mholder.img_itemclick_icon.setImageResource( mdata.getIcon());
        mholder.tv_itemclick_text.setText(mdata.getTitle());
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {

       // Passing false leaves attaching the row to parent to the RecyclerView.
       return new HomeRecycleHolder(LayoutInflater.from(mContext).inflate(com.garlavio.p2p.myhomepager.R.layout.home_recyle_item,parent,false));
    }

    class HomeRecycleHolder extends BaseRecyclerViewHolder{
        ImageView img_itemclick_icon;
        TextView tv_itemclick_text;
        public HomeRecycleHolder(View itemView) {
            super(itemView);
            img_itemclick_icon = (ImageView) itemView.findViewById(com.garlavio.p2p.myhomepager.R.id.img_itemclick_icon);
            tv_itemclick_text = (TextView) itemView.findViewById(com.garlavio.p2p.myhomepager.R.id.tv_itemclick_text);

        }
    }
}
