/*
 * Payment-method adapter that keeps the parent's item rendering and then sets this app's ic_choose
 * image on each row's selection icon.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.myorder.PayWayAdapter;

public class DSPayWayAdapter extends PayWayAdapter {
    public DSPayWayAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void showItem(ViewHolder holder, int i) {
        super.showItem(holder, i);
        // Runs after super.showItem on every row, so it overwrites whatever image the parent set.
        holder.iconChoose.setImageResource(R.drawable.ic_choose);
    }
}
