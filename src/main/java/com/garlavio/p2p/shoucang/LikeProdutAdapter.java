/*
 * Binds favorite products into rows of picture, name and price. In edit state (status 0) it keeps
 * the picked mpIds as one string, each id followed by a comma. A row tap either toggles that row's
 * id in the string and reports the new count through Adapteroclik.showDeleteBtn, or opens the
 * product detail page; a long press passes the mpId to delectItem. setStatus clears the selection,
 * and getSelectId returns the string to the caller.
 */
package com.garlavio.p2p.shoucang;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 收藏的商品列表。status 为 0 是编辑状态：每行有选择图标，点行切换选中，选中的商品 id 拼成 "id1,id2,"；
 * 否则点行去商品详情。长按一行请求删除该商品。
 */
public class LikeProdutAdapter extends BaseRecyclerViewAdapter<MyShouCangListBean.Data.ShouCangData> {

    public interface Adapteroclik {
        void del(MyShouCangListBean.Data.ShouCangData data, int postion, String ids);

        /** 编辑状态下选中数变化 */
        void showDeleteBtn(int size);

        /** 长按请求删除这个商品 */
        void delectItem(String id);
    }

    private Adapteroclik adapteroclik;
    /**
     * 1 is the normal state; 0 shows the choose icons and turns taps into selection.
     */
    private int status = 1;
    /**
     * Picked ids as "id1,id2,", empty when nothing is picked.
     */
    private String selectId = "";
    /**
     * -1 means not set: the layout's own price color and choose icon are left as they are.
     */
    private int priceColor = -1;
    private int chooseRes = -1;
    private int unchooseRes = -1;

    public LikeProdutAdapter(Context context, List<MyShouCangListBean.Data.ShouCangData> datas) {
        super(context, datas);
    }

    public void setAdapteroclik(Adapteroclik adapteroclik) {
        this.adapteroclik = adapteroclik;
    }

    /** 价格颜色与选中/未选中图标（资源 id） */
    public void setPriceColor(int priceColor, int chooseRes, int unchooseRes) {
        this.priceColor = priceColor;
        this.chooseRes = chooseRes;
        this.unchooseRes = unchooseRes;
        notifyDataSetChanged();
    }

    /** 0 为编辑状态；切换时清空选择 */
    public void setStatus(int status) {
        this.status = status;
        selectId = "";
        notifyDataSetChanged();
    }

    public String getSelectId() {
        return selectId;
    }

    private int count() {
        // split drops the trailing empty piece, so "a,b," counts 2; the empty string is checked
        // first because split would still give one element.
        return selectId.length() == 0 ? 0 : selectId.split(",").length;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.home_item_like_product, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final Holder h = (Holder) holder;
        final MyShouCangListBean.Data.ShouCangData data = mDatas.get(position);
        h.name.setText(data.name);
        h.price.setText(UiUtils.getMoney(mContext, data.price));
        if (priceColor != -1) {
            h.price.setTextColor(mContext.getResources().getColor(priceColor));
        }
        GlideUtil.display(mContext, data.picUrl).into(h.pic);
        // The trailing comma is part of each id's token.
        final String key = data.mpId + ",";
        if (status == 0) {
            h.choose.setVisibility(View.VISIBLE);
            // The leading comma makes the match need a whole token, so id 1 is not found inside
            // "11,".
            boolean chosen = ("," + selectId).contains("," + key);
            if (chosen && chooseRes != -1) {
                h.choose.setImageResource(chooseRes);
            } else if (!chosen && unchooseRes != -1) {
                h.choose.setImageResource(unchooseRes);
            }
        } else {
            h.choose.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 0) {
                    // Removing replaces the token with one comma and then drops the leading comma:
                    // taking b from "a,b," goes ",a,b," to ",a," to "a,"; adding appends the
                    // token.
                    selectId = ("," + selectId).contains("," + key)
                            ? ("," + selectId).replace("," + key, ",").substring(1) : selectId + key;
                    // Only this row is redrawn, and the count is worked out again from the string.
                    notifyItemChanged(position);
                    if (adapteroclik != null) {
                        adapteroclik.showDeleteBtn(count());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SP_ID, data.mpId);
                    JumpUtils.ToActivity("productdetail", bundle);
                }
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press works in both states and always consumes the event.
                if (adapteroclik != null) {
                    adapteroclik.delectItem(data.mpId);
                }
                return true;
            }
        });
    }

    static class Holder extends BaseRecyclerViewHolder {
        ImageView choose;
        ImageView pic;
        TextView name;
        TextView price;

        Holder(View itemView) {
            super(itemView);
            choose = (ImageView) itemView.findViewById(R.id.home_iv_like_choose);
            pic = (ImageView) itemView.findViewById(R.id.home_iv_like_pic);
            name = (TextView) itemView.findViewById(R.id.home_tv_like_name);
            price = (TextView) itemView.findViewById(R.id.home_tv_like_price);
        }
    }
}
