/*
 * Binds a combined cart list to selectable product rows: the constructor places the available
 * products first and the invalid ones after, and records the size of the available part as the
 * boundary getView uses to decide how a row looks and whether it can be chosen. Selection is kept
 * not in the adapter but in the list returned by SelectProductActivity.getmSelected(), matched by
 * mpId as a string, so every user of that list sees the same choices. Tapping a row's select icon
 * adds or removes its entry and then calls refreshRv on the listener, which comes from the context
 * when it implements refreshRvListener or from setrefreshRvListener. Tapping the row body opens
 * the product detail screen for that mpId.
 */
package com.garlavio.p2p.live.anchor.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.live.anchor.shopbean.ShopCartNewBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held per adapter, so each adapter keeps its own boundary.
     */
    private int FAILURE_POSITION = 0;
    private List<ShopCartNewBean.ProductList> mData;
    /**
     * These two keep the caller's own list objects, while mData is a fresh list, so later changes
     * to the caller's lists alter these fields but not the rows shown.
     */
    private List<ShopCartNewBean.ProductList> mSuccess;
    private List<ShopCartNewBean.ProductList> mFailure;
    /**
     * Null unless the context implements refreshRvListener or a listener is set later; each call
     * site checks for null first.
     */
    private refreshRvListener mListener;
    /**
     * Both lists must be non-null because addAll runs on each. Example: 3 available and 2 invalid
     * products give mData 5 rows and FAILURE_POSITION 3, so positions 0 to 2 render as available
     * and 3 to 4 as invalid.
     */
    public ShopCartAdapter(Context context,List<ShopCartNewBean.ProductList> data,List<ShopCartNewBean.ProductList> datas){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mListener=null;
        if(mContext instanceof refreshRvListener){
            mListener=((refreshRvListener)mContext);
        }
        mData=new ArrayList<>();
        mData.addAll(data);
        mData.addAll(datas);
        //可用
        mSuccess=data;
        //失效
        mFailure=datas;
        // Set from the available list only, so it equals the index of the first invalid row in
        // mData.
        FAILURE_POSITION=data.size();
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than product identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, so a reused view keeps the previous row's visibility, colors and
        // icon; the code below therefore sets these again for every position.
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.live_item_search_product,null);
            holder=new ViewHolder();
            holder.iv_select=(ImageView)convertView.findViewById(R.id.iv_product_select);
            holder.iv_show=(ImageView)convertView.findViewById(R.id.iv_product_show);
            holder.tv_null=(TextView)convertView.findViewById(R.id.tv_product_null);
            holder.tv_detail=(TextView)convertView.findViewById(R.id.tv_product_detail);
            holder.tv_price=(TextView)convertView.findViewById(R.id.tv_product_price);
            holder.tv_recommend=(TextView)convertView.findViewById(R.id.tv_product_recommend);
            holder.tv_desc=(TextView)convertView.findViewById(R.id.tv_product_desc);
            holder.lay_shop=(LinearLayout)convertView.findViewById(R.id.lay_shop_all);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Copy the click handler can capture, since an anonymous class may only use effectively
        // final locals.
        final ViewHolder finalHolder = holder;
        final ShopCartNewBean.ProductList bean=mData.get(position);
        holder.tv_recommend.setVisibility(View.GONE);
        holder.tv_price.setText(UiUtils.getMoneyDouble(bean.getPrice()));
        holder.tv_detail.setText(bean.getName());
        holder.tv_desc.setText(bean.getName());
        // tv_desc is filled but left INVISIBLE, so it keeps its layout space while hidden, unlike
        // tv_recommend which is GONE.
        holder.tv_desc.setVisibility(View.INVISIBLE);
        // Linear scan of the shared selection for the first entry whose mpId equals this product's
        // mpId as a string; with n selected items each bind makes up to n comparisons.
        boolean isContain=false;
        int count=SelectProductActivity.getmSelected().size();
        for(int i=0;i<count;i++){
            if(SelectProductActivity.getmSelected().get(i).mpId.equals(""+bean.getMpId())){
                isContain=true;
                break;
            }
        }
        // The body click passes mpId as a string under Constants.SP_ID and routes through
        // JumpUtils by the key productdetail; the NBSEventTraceEngine enter and exit calls bracket
        // the handler body.
        holder.lay_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                //点击查看详情
                Bundle bd=new Bundle();
                bd.putString(Constants.SP_ID,""+bean.getMpId());
                JumpUtils.ToActivity("productdetail",bd);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Cleared before branching so a recycled row never shows an old label; the branches turn
        // it back on where needed.
        holder.tv_null.setVisibility(View.GONE);
        if(position<FAILURE_POSITION){
            // Zero or negative stock counts as sold out, so the row gets the disabled icon and
            // grey text even though it sits in the available part.
            if(bean.getStockNum()<=0){
                //库存为0，售罄
                holder.tv_null.setVisibility(View.VISIBLE);
                holder.tv_null.setText(R.string.now_null);
                holder.iv_select.setImageResource(R.drawable.shoppingcart_icon_disabled);
                holder.iv_select.setClickable(false);
                //设置字体颜色
                holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.textColor9));
                holder.tv_detail.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            }else{
                //商品有库存，可点击，可选中
                holder.tv_null.setVisibility(View.GONE);
                holder.iv_select.setClickable(true);
                //设置字体颜色
                holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_color_produt));
                holder.tv_detail.setTextColor(mContext.getResources().getColor(R.color.textColor3));
                // The icon follows the bind-time scan, so a product already chosen elsewhere shows
                // as selected when its row appears.
                if(isContain){
                    holder.iv_select.setImageResource(R.drawable.shoppingcart_icon_selected);
                }else{
                    holder.iv_select.setImageResource(R.drawable.shoppingcart_icon_unchecked);
                }
                holder.iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Scanned again at tap time instead of reusing the bind-time result,
                        // because the shared selection may have changed since the row was drawn.
                        boolean isContain=false;
                        int count=SelectProductActivity.getmSelected().size();
                        int key=-1;
                        for(int i=0;i<count;i++){
                            if(SelectProductActivity.getmSelected().get(i).mpId.equals(""+bean.getMpId())){
                                isContain=true;
                                key=i;
                                break;
                            }
                        }
                        // Toggle: a found entry is removed by its index, a missing one is added.
                        if(isContain){
                            finalHolder.iv_select.setImageResource(R.drawable.shoppingcart_icon_unchecked);
                            if(key!=-1) {
                                SelectProductActivity.getmSelected().remove(key);
                            }
                            if(mListener!=null){
                                mListener.refreshRv();
                            }
                        }else{
                            finalHolder.iv_select.setImageResource(R.drawable.shoppingcart_icon_selected);
                            // Inserted at index 0, so the newest choice comes first in the shared
                            // list; the refreshRv call after either branch lets the host redraw
                            // from that list.
                            SelectProductActivity.getmSelected().add(0,new SelectedProduct(bean.getPicUrl(),""+bean.getMpId()));
                            if(mListener!=null){
                                mListener.refreshRv();
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            }
        }else{
            //失效商品
            holder.iv_select.setImageResource(R.drawable.shoppingcart_icon_disabled);
            // Invalid products are drawn disabled whatever their stock, with the invalid label
            // instead of the sold-out one.
            holder.iv_select.setClickable(false);
            holder.tv_null.setVisibility(View.VISIBLE);
            holder.tv_null.setText(R.string.invaild);
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.tv_detail.setTextColor(mContext.getResources().getColor(R.color.textColor9));
        }
        //展示图片
        GlideUtil.display(mContext,bean.getPicUrl()).into(holder.iv_show);
        return convertView;
    }

    /**
     * Implemented by the host to react after a select icon changes the shared selection.
     */
    public  interface refreshRvListener {
        public void refreshRv();
    }
    public void setrefreshRvListener(refreshRvListener listener){
        mListener=listener;
    }
    class ViewHolder{
        ImageView iv_select;
        ImageView iv_show;
        TextView tv_null;
        TextView tv_detail;
        TextView tv_price;
        TextView tv_desc;
        TextView tv_recommend;
        LinearLayout lay_shop;
    }
    /**
     * Removes only the first entry whose mpId matches delete.mpId and does nothing when none
     * matches; delete and its mpId must be non-null because equals is called on that mpId. It
     * works on the shared list, so the change is seen by every user of getmSelected().
     */
    public void deleteSelectedProduct(SelectedProduct delete){
        int n=SelectProductActivity.getmSelected().size();
        int k=-1;
        for(int i=0;i<n;i++){
            if(delete.mpId.equals(SelectProductActivity.getmSelected().get(i).mpId)){
                k=i;
                break;
            }
        }
        if(k!=-1){
            SelectProductActivity.getmSelected().remove(k);
        }
    }
    public List<SelectedProduct> getSelected(){
        // Returns the shared selection list itself, not a copy, so callers that change it change
        // the activity's selection; the result is null when that list is null.
        return SelectProductActivity.getmSelected()!=null?SelectProductActivity.getmSelected():null;
    }
    public List<ShopCartNewBean.ProductList> getData(){
        // Returns the combined list itself, available rows first, so changes to it show directly
        // in getCount and getView.
        return mData;
    }
}
