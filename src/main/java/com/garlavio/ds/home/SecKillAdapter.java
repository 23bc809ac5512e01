/*
 * Shows the products of one SecKillBean.PromotionPMVO slot as rows of item_seckill, each with
 * name, picture, promotion price and a struck-through original price. SecKillListAdapter creates
 * one per slot row, passing the slot's merchantProducts list, and sets an ItemClick that receives
 * the tapped position.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * The list is kept by reference, not copied, so the item count and rows follow the caller's list;
 * it must not be null because getItemCount reads its size.
 */
public class SecKillAdapter extends RecyclerView.Adapter<SecKillAdapter.SkillViewHolder> {

    private Context context;
    private List<SecKillBean.MerchantProductVO> skillList;
    /**
     * Public and also settable through setItemClick; when null, taps are ignored.
     */
    public ItemClick click;

    public SecKillAdapter(List<SecKillBean.MerchantProductVO> skillList, Context context){
        this.skillList=skillList;
        this.context=context;
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SkillViewHolder holder = new SkillViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_seckill, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, final int position) {

        holder.tv_productname.setText(skillList.get(position).name);
        // promotionPrice is the main price and originalPrice the struck-through one, shown after a
        // currency sign via UiUtils.getDoubleForDouble.
        holder.tv_productcost.setText(UiUtils.getMoney(context, skillList.get(position).promotionPrice));
        // The strike-through bit is ORed into the current paint flags, leaving the others intact
        // and staying the same on repeated binds.
        holder.tv_productcost_old.getPaint().setAntiAlias(true);
        holder.tv_productcost_old.getPaint().setFlags(
                holder.tv_productcost_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_productcost_old.setText("￥" + UiUtils.getDoubleForDouble(skillList.get(position).originalPrice));
        GlideUtil
                .display(context, skillList.get(position).picUrl, 200)
                .into(holder.iv_product_pic);

        // The listener captures the position of this bind and hands only that index to the
        // ItemClick.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (click!=null){
                    click.click(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    @Override
    public int getItemCount() {
        return skillList.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    class SkillViewHolder extends RecyclerView.ViewHolder{

        public ImageView iv_product_pic;
        public TextView tv_productname;
        public TextView tv_productcost;
        public TextView tv_productcost_old;
        public LinearLayout ll_item;

        public SkillViewHolder(View itemView) {
            super(itemView);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) itemView.findViewById(R.id.tv_productname);
            tv_productcost = (TextView) itemView.findViewById(R.id.tv_productcost);
            tv_productcost_old = (TextView) itemView.findViewById(R.id.tv_productcost_old);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public  interface  ItemClick{
        void click(int position);
    }

    public void setItemClick(ItemClick click){
          this.click=click;
    }

}
