/*
 * Renders the entries of one bill group, one row each, with day and time, a signed amount, an icon
 * and a description. isIncome picks the amount's sign and color. A tap opens an order or
 * after-sale screen, chosen by type and keyed by orderCode. BillDataAdapter creates one of these
 * per group.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.CircleImageView;

import java.util.List;

public class BillItemDataAdapter extends BaseRecyclerViewAdapter {
    public BillItemDataAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {

        ViewHodler viewHodler = (ViewHodler) holder;
        // Each item is a Values entry from one group's values list, and the cast fails on anything
        // else.
        final BillBean.Data.Dataes.Values data = (BillBean.Data.Dataes.Values) mDatas.get(position);
        viewHodler.txt_day.setText("" + data.dayOrWeek);
        viewHodler.txt_daytime.setText("" + data.time);
        // 0 gives a minus sign in textColor3 and 1 a plus sign in theme_color. Any other value
        // sets neither text nor color.
        if (data.isIncome == 0) {
            viewHodler.txt_moeny.setText("-"+ UiUtils.getDoubleForDouble(data.amount));
            viewHodler.txt_moeny.setTextColor(ContextCompat.getColor(mContext, R.color.textColor3));
        } else if (data.isIncome == 1) {
            viewHodler.txt_moeny.setText("+"+UiUtils.getDoubleForDouble(data.amount));
            viewHodler.txt_moeny.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
        }

        // Entries with no icon URL get item_default. Setting it explicitly also replaces an image
        // left over in a reused row.
        if (!StringUtils.isEmpty(data.iconUrl)) {
            GlideUtil.display(((Context) mContext), data.iconUrl).into(viewHodler.img_touserimg);
        } else {
            viewHodler.img_touserimg.setImageResource(R.drawable.item_default);
        }
        viewHodler.txt_billdeatail.setText("" + data.desc);


        viewHodler.itme_onclik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing agent's enter and exit calls bracket the click handling.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A tap does nothing without an orderCode. Type 1 passes the code as
                // Constants.ORDER_ID to the orderdetail route. Type 2 passes it as
                // orderAfterSalesId, with afterSaleType 1, to the aftersaleInfo route. Other types
                // do nothing.
                if (!StringUtils.isEmpty(data.orderCode)) {
                    if (data.type == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.ORDER_ID, data.orderCode);
                        JumpUtils.ToActivity("orderdetail", bundle);
                    } else if (data.type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("afterSaleType", 1);
                        bundle.putString("orderAfterSalesId",data.orderCode);
                        JumpUtils.ToActivity("aftersaleInfo", bundle);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHodler(LayoutInflater.from(mContext).inflate(R.layout.ds_itme_billdatas_itme, parent, false));
    }

    /**
     * Holds the row views, looked up once for each inflated row layout.
     */
    class ViewHodler extends BaseRecyclerViewHolder {
        TextView txt_day;
        TextView txt_daytime;
        TextView txt_moeny;
        TextView txt_billdeatail;
        CircleImageView img_touserimg;
        LinearLayout itme_onclik;

        public ViewHodler(View itemView) {
            super(itemView);
            txt_day = (TextView) itemView.findViewById(R.id.txt_day);
            txt_daytime = (TextView) itemView.findViewById(R.id.txt_daytime);
            txt_moeny = (TextView) itemView.findViewById(R.id.txt_moeny);
            txt_billdeatail = (TextView) itemView.findViewById(R.id.txt_billdeatail);
            img_touserimg = (CircleImageView) itemView.findViewById(R.id.img_touserimg);
            itme_onclik=(LinearLayout) itemView.findViewById(R.id.itme_onclik);
        }
    }
}
