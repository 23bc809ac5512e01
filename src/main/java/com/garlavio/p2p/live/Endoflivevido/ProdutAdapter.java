/*
 * Binds recommended products into a RecyclerView list that always ends with one extra footer row.
 * getItemCount reports the data size plus one, getItemViewType marks that last position as ITEM2,
 * createViewHold inflates the footer layout for it, and showViewHolder fills it with the "no more"
 * text. Product rows show a picture, name, price and stock label. Taps on a row go to the
 * PrdutAdapterBack set through setPrdutadapterback, along with that row's mpId.
 */
package com.garlavio.p2p.live.Endoflivevido;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class ProdutAdapter extends BaseRecyclerViewAdapter<RecommdProdutBean.Data.ListObj>{
   /**
    * Must be set before a row's add-to-cart or item area is tapped, because the listeners call it
    * without a null check.
    */
   public  PrdutAdapterBack prdutadapterback;
    public ProdutAdapter(Context mContext, List<RecommdProdutBean.Data.ListObj> Datas) {
        super(mContext, Datas);
    }
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        if (holder instanceof ViewHolder){
            ViewHolder myholder=(ViewHolder) holder;
            // A row with no merchantProduct clears the image, texts and listeners that a recycled
            // holder may still carry from whatever row last used it.
            if (getDatas().get(position).getMerchantProduct()!=null){
                GlideUtil.display(mContext,getDatas().get(position).getMerchantProduct().getPicUrl()).into(myholder.img_produtimg);
                myholder.txt_produttitle.setText(""+getDatas().get(position).getMerchantProduct().getChineseName());
                // Price is shown with a ¥ prefix, e.g. a price of 12.5 shows "¥12.5".
                myholder.txt_produtprice.setText("¥"+getDatas().get(position).getMerchantProduct().getPrice());
                //判断是否有货
                if (!"0".equals(getDatas().get(position).getMerchantProduct().getLackOfStock())&&getDatas().get(position).getMerchantProduct().getLackOfStock()!=null&&!"".equals(getDatas().get(position).getMerchantProduct().getLackOfStock())){
                  myholder.tv_product_null.setVisibility(View.GONE);
                }else{
                    myholder.tv_product_null.setVisibility(View.VISIBLE);
                    myholder.txt_addcar.setVisibility(View.GONE);
                }
                myholder.txt_addcar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        //添加购物车
                        prdutadapterback.addcar(getDatas().get(position).getMpId(),""+getDatas().get(position).getMerchantProduct().getChineseName());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                myholder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prdutadapterback.oclikdeatile(getDatas().get(position).getMpId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }) ;
            } else {
                myholder.img_produtimg.setImageDrawable(null);
                myholder.txt_produttitle.setText("");
                myholder.txt_produtprice.setText("");
                myholder.txt_addcar.setOnClickListener(null);
                myholder.rl_item.setOnClickListener(null);
            }
            // Runs for every product row after either branch, so add-to-cart ends up hidden on all
            // of them.
            myholder.txt_addcar.setVisibility(View.GONE);
        }
        //底部提示
        else if(holder instanceof  Item2ViewHolder){
            Item2ViewHolder  itemTwoViewHolder=(Item2ViewHolder)holder;
            // The footer only ever shows the no_more string.
            itemTwoViewHolder.text.setText(R.string.no_more);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Only ordinal 0 (ITEM1) gets the product layout; any other view type gets the footer.
        return  viewType==ITEM_TYPE.ITEM1.ordinal()
                ? new ProdutAdapter.ViewHolder(mInflater.inflate(R.layout.live_item_recommend_produt, parent,false)):
                new ProdutAdapter.Item2ViewHolder(mInflater.inflate(R.layout.not_loading, parent,false));
    }
    public static class ViewHolder extends BaseRecyclerViewHolder {
         ImageView img_produtimg;
         TextView txt_produttitle,txt_produtprice,txt_addcar,tv_product_null;
        View  rl_item;
        public ViewHolder(View itemView) {
            super(itemView);
            img_produtimg=(ImageView)itemView.findViewById(R.id.img_produtimg);
            txt_produttitle=(TextView)itemView.findViewById(R.id.txt_produttitle);
            txt_produtprice=(TextView)itemView.findViewById(R.id.txt_produtprice);
            txt_addcar=(TextView)itemView.findViewById(R.id.txt_addcar);
            rl_item=(View)itemView.findViewById(R.id.rl_item);
            tv_product_null=(TextView)itemView.findViewById(R.id.tv_product_null);;
        }
    }
    /**
     * 用来维护类型
     */
    public enum ITEM_TYPE {
        /**
         * Ordinals 0 and 1 are the view-type values that getItemViewType returns and
         * createViewHold compares.
         */
        ITEM1,
        ITEM2
    }
    @Override
    public int getItemViewType(int position) {
        // A position equal to the data size is the slot after the last product; e.g. with 3
        // products, position 3 is the footer.
        if (position==getDatas().size()){
            return ITEM_TYPE.ITEM2.ordinal();
        }else {
            return ITEM_TYPE.ITEM1.ordinal();//0
        }
    }
    @Override
    public int getItemCount() {
        // One more than the data, so an empty list still shows the footer alone.
        return getDatas().size()+1;
    }
    /**
     * Holds the footer's text view, which showViewHolder fills.
     */
    public class Item2ViewHolder extends BaseRecyclerViewHolder {
        private TextView text;
        public Item2ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
    /**
     * addcar gets the row's mpId and product name; oclikdeatile gets the mpId alone.
     */
    public interface PrdutAdapterBack{
        void   addcar(String id,String  prdutitle);
        void  oclikdeatile(String id);
    }
    public   PrdutAdapterBack getPrdutadapterback() {
        return prdutadapterback;
    }
    public void setPrdutadapterback(PrdutAdapterBack prdutadapterback) {
        this.prdutadapterback = prdutadapterback;
    }
}
