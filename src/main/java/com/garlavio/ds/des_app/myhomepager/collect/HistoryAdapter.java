/*
 * Binds browsing-history entries, each a HistoryDataBean wrapping a product, into item_history
 * rows of a RecyclerView through the base adapter's createViewHold and showViewHolder hooks. A row
 * whose name matches the row before it hides its header, so the list must already be grouped by
 * name. The public editFlag, changed through setEditFlat, shows or hides the choose icons. Tapping
 * an icon flips that bean's choose flag in place, and getMpIds later gathers the chosen products'
 * mpIds into one comma-separated string.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

public class HistoryAdapter extends BaseRecyclerViewAdapter<HistoryDataBean> {
    /**
     * Read on every bind, so setting it directly without notifyDataSetChanged leaves rows already
     * on screen unchanged until they rebind.
     */
    public boolean editFlag = false;

    public HistoryAdapter(Context context, List<HistoryDataBean> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row root's layout params are applied.
        return new HistoryViewHolder(mInflater.inflate(R.layout.item_history, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, final int position) {

        final HistoryDataBean bean = getDatas().get(position);
        HistoryViewHolder vh = (HistoryViewHolder) baseRecyclerViewHolder;

        vh.tv_date.setText(bean.getName());

        // 与上一条同一日期时隐藏日期标题
        if (position > 0 && bean.getName().equals(getDatas().get(position - 1).getName())) {
            // Example: names A, A, B show a header at positions 0 and 2 only.
            vh.tv_date.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled holder may still be GONE from the position it
            // showed before.
            vh.tv_date.setVisibility(View.VISIBLE);
        }

        //如果图片不为空是
        if (null != bean.getProduct().picUrl) {
            //根据路径加载图片
            GlideUtil.display(mContext, bean.getProduct().picUrl)
                    //加载到商品图片控件上面
                    .into(vh.iv_product_pic);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous product's
            // picture.
            vh.iv_product_pic.setImageDrawable(null);
        }

        if (bean.isChoose()) {
            vh.iv_history_choose.setImageResource(R.drawable.ic_choose);
        } else {
            vh.iv_history_choose.setImageResource(R.drawable.ic_unchoose);
        }

        //商品状态
        if (bean.getProduct().shelvesStatus == 0) {
            // A shelvesStatus of 0 shows the stock label; any other value hides it.
            vh.tv_stock.setVisibility(View.VISIBLE);
        } else {
            vh.tv_stock.setVisibility(View.GONE);
        }
        //名称
        if (!StringUtils.isEmpty(bean.getProduct().name)) {
            vh.tv_product_name.setText(bean.getProduct().name);
        } else {
            vh.tv_product_name.setText("");
        }
        //价格
        if (null != bean.getProduct().price && bean.getProduct().price.length() > 0) {
            // The price arrives as a string and is parsed to a double before UiUtils.getMoney
            // formats it; Double.parseDouble throws NumberFormatException on text that is not a
            // number.
            vh.tv_product_cost.setText(UiUtils.getMoney(mContext, Double.parseDouble(bean.getProduct().price)));
        }

        if (editFlag) {
            vh.iv_history_choose.setVisibility(View.VISIBLE);
        } else {
            vh.iv_history_choose.setVisibility(View.GONE);
        }

        // The listener closes over this position's bean and replaces the one set by the previous
        // bind, so a tap toggles the item now shown.
        vh.iv_history_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                bean.choose = !bean.choose;
                // Rebinds every row so the tapped icon switches between ic_choose and ic_unchoose.
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Redraws every row so all choose icons appear or disappear at once; earlier choices stay
     * stored in the beans.
     */
    public void setEditFlat(boolean editFlag) {
        this.editFlag = editFlag;
        notifyDataSetChanged();
    }

    /**
     * Walks the items in list order and appends each chosen product's mpId followed by a comma,
     * then drops the trailing comma. Example: chosen mpIds 11 and 42 give "11,42", and nothing
     * chosen gives an empty string.
     */
    public String getMpIds() {
        String ids = "";
        for (HistoryDataBean bean : getDatas()) {
            if (bean.isChoose()) {
                ids += bean.getProduct().mpId + ",";
            }
        }
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
    }

    /**
     * Caches the six row views, looked up once per inflated row, so that binding makes no
     * findViewById calls.
     */
    public static class HistoryViewHolder extends BaseRecyclerViewHolder {

        TextView tv_date;
        ImageView iv_product_pic;
        TextView tv_product_name;
        TextView tv_stock;
        TextView tv_product_cost;
        ImageView iv_history_choose;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
            tv_product_cost = (TextView) itemView.findViewById(R.id.tv_product_cost);
            iv_history_choose = (ImageView) itemView.findViewById(R.id.iv_history_choose);
        }
    }
}
