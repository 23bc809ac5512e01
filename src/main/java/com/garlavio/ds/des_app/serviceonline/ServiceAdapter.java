/*
 * Supplies the rows for the online-service list: each row is inflated from item_service_online
 * into a ServiceViewHolder. The two bind methods are empty, and getItemCount returns a fixed 100,
 * so the row count does not depend on the list given to the constructor.
 */
package com.garlavio.ds.des_app.serviceonline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseRecyclerViewAdapter {

    public ServiceAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {

    }

    /**
     * The row is inflated with parent but with attachToRoot false. Parent supplies the layout
     * params, and RecyclerView attaches the view itself when it places the holder.
     */
    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        //动态绑定布局
        View view = mInflater.inflate(R.layout.item_service_online, parent, false);
        //实例化自定义ViewHolder
        com.garlavio.ds.des_app.serviceonline.ServiceAdapter.ServiceViewHolder holder = new com.garlavio.ds.des_app.serviceonline.ServiceAdapter.ServiceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        // The count is a constant, so the list shows 100 rows whatever datas holds, including when
        // it is empty.
        return 100;
    }

    /**
     * An inner holder that adds nothing to BaseRecyclerViewHolder. Because it is non-static, each
     * instance keeps a reference to its adapter.
     */
    class ServiceViewHolder extends BaseRecyclerViewHolder {

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
