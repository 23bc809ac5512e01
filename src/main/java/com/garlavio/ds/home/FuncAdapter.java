/*
 * Adapts a list of AdSource function entries to RecyclerView rows, each showing an icon and a
 * label. An entry whose totalFlag is set uses the local icon_class drawable instead of loading its
 * imageUrl. setHasPic switches every label between white and light black and rebinds all rows. Row
 * taps are reported to the ItemClick callback by position only.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.FuncBean.Data.AdSource;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncViewHolder> {
    private List<AdSource> funcList;
    private Context context;
    /**
     * Public, and may be left null; taps are then ignored.
     */
    public ItemClick click;
    /**
     * Chooses the label color: white when true, light black when false.
     */
    private boolean hasPic = false;

    public FuncAdapter(List<AdSource> list, Context context) {
        this.funcList = list;
        this.context = context;
    }

    @Override
    public FuncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FuncViewHolder funcViewHolder = new FuncViewHolder(LayoutInflater.from(context).inflate(R.layout.item_func, parent, false));
        return funcViewHolder;
    }

    @Override
    public void onBindViewHolder(FuncViewHolder holder, final int position) {
        // The color is set before the null check, so null entries get it too.
        holder.tv_func_content.setTextColor(hasPic ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.light_black));
        AdSource data = funcList.get(position);
        if (data != null) {
            holder.tv_func_content.setText(data.name);
            if (data.totalFlag) {
                holder.iv_func.setImageResource(R.drawable.icon_class);
            } else {
                GlideUtil.displaySource(context, data.imageUrl, holder.iv_func);
            }

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (click != null) {
                        click.click(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.tv_func_content.setText(null);
            holder.iv_func.setImageDrawable(null);
            holder.ll_item.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // funcList must not be null, because the constructor stores it as given and its size is
        // read here.
        return funcList.size();
    }

    public void setItemClick(ItemClick itemClick) {
        click = itemClick;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
        // Rebinds every row so the new label color shows at once.
        notifyDataSetChanged();
    }

    public interface ItemClick {
        void click(int position);
    }

    /**
     * This is an inner class, not a static one, so each holder keeps a reference to its
     * FuncAdapter.
     */
    class FuncViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_func;
        public TextView tv_func_content;
        public LinearLayout ll_item;

        public FuncViewHolder(View itemView) {
            super(itemView);
            iv_func = (ImageView) itemView.findViewById(R.id.iv_func);
            tv_func_content = (TextView) itemView.findViewById(R.id.tv_func_content);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
