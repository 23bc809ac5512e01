/*
 * Binds HistoryBean.FootStepVO items into item_history_list rows for a ListView-style BaseAdapter
 * and reuses each row through a ViewHolder stored as the view's tag. getView fills the picture,
 * choose icon, stock label, name and price from each item, and shows the choose icon only when
 * editFlag is set. Tapping the icon flips the item's choose flag and redraws the list. The list
 * and flag come in through the constructor and are public fields, so a caller that reassigns
 * either must call notifyDataSetChanged before the rows reflect the change.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseAdapter;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    public Context context;
    public List<HistoryBean.FootStepVO> list;
    public boolean editFlag;

    public HistoryListAdapter(Context context, List<HistoryBean.FootStepVO> list, boolean editFlag) {
        this.context = context;
        this.list = list;
        this.editFlag=editFlag;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked to bind a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // A holder is created only for a newly inflated row; a recycled row brings its holder back
        // through the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_list, null);
            vh = new ViewHolder();

            vh.iv_product_pic = (ImageView) convertView.findViewById(R.id.iv_product_pic);
            vh.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            vh.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
            vh.tv_product_cost = (TextView) convertView.findViewById(R.id.tv_product_cost);
            vh.iv_history_choose = (ImageView) convertView.findViewById(R.id.iv_history_choose);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final HistoryBean.FootStepVO bean = list.get(position);

        //如果图片不为空是
        if (null != bean.picUrl) {
            //根据路径加载图片
            GlideUtil.display(context, bean.picUrl)
                    //加载到商品图片控件上面
                    .into(vh.iv_product_pic);
        } else {
            // Cleared so a reused row does not keep the previous item's picture.
            vh.iv_product_pic.setImageDrawable(null);
        }

        if (bean.choose){
            vh.iv_history_choose.setImageResource(R.drawable.ic_choose);
        }else {
            vh.iv_history_choose.setImageResource(R.drawable.ic_unchoose);
        }

        //商品状态
        if (bean.shelvesStatus==0) {
            // A shelvesStatus of 0 shows the stock label; any other value hides it.
            vh.tv_stock.setVisibility(View.VISIBLE);
        } else {
            vh.tv_stock.setVisibility(View.GONE);
        }
        //名称
        if (null != bean.name) {
            vh.tv_product_name.setText(bean.name);
        } else {
            vh.tv_product_name.setText("");
        }
        //价格
        if (null != bean.price && bean.price.length() > 0) {
            // Double.parseDouble throws NumberFormatException if the price text is not a number.
            vh.tv_product_cost.setText(UiUtils.getMoney(context, Double.parseDouble(list.get(position).price)));
        }

        if (editFlag){
            vh.iv_history_choose.setVisibility(View.VISIBLE);
        }else {
            vh.iv_history_choose.setVisibility(View.GONE);
        }

        // Reattached on every getView and closes over this position's item, so a tap always
        // toggles the item currently shown.
        vh.iv_history_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                bean.choose = !bean.choose;
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        return convertView;
    }

    /**
     * Holds the five row views, kept on the row through setTag so findViewById runs once per
     * inflated row.
     */
    public class ViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_product_name;
        public TextView tv_stock;
        public TextView tv_product_cost;
        public ImageView iv_history_choose;
    }
}
