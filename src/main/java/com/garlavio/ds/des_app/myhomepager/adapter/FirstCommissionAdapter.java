/*
 * Adapter for the commission page, with two fixed rows before one row per order. Row 0 is a
 * summary of shop id, commission and order count, filled through setFirstTitle. Row 1 is a header
 * built from item_first_com_detail with its top view and divider shown. From row 2 on, each
 * position shows mDatas[position - 2] on alternating backgrounds. getItemViewType, getItemCount
 * and onBindViewHolder all depend on this two-row offset and must change together. Binding is done
 * in the overridden onBindViewHolder, and showViewHolder is left empty.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 点点有赞 - 我的收益 - 我的提成
 */
public class FirstCommissionAdapter extends BaseRecyclerViewAdapter<SelfSaleCommissionOrderListBean.OrderList> {

    /**
     * These summary values stay null until setFirstTitle is called.
     */
    private String mShopId, mAmount, mOrderCount;
    /**
     * These are the view-type tags. Only their being distinct matters to createViewHold and
     * getItemViewType.
     */
    private final int FIRST = 0x10;
    private final int SECOND = 0x11;
    private final int THIRD = 0x100;

    public FirstCommissionAdapter(Context context, List<SelfSaleCommissionOrderListBean.OrderList> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof FirstCommissionFirst) {
            FirstCommissionFirst hold = (FirstCommissionFirst) holder;
            hold.tv_shopId.setText(mShopId);
            // The text returned by UiUtils.getString must parse as a double, because
            // Double.valueOf throws NumberFormatException otherwise.
            hold.tv_commission.setText(UiUtils.getMoneyDouble(Double.valueOf(UiUtils.getString(mAmount))));
            hold.tv_order_count.setText(mOrderCount);
        }


        // Row 1 is a FirstCommissionSecond header and needs no data, so only positions 2 and above
        // are filled here.
        if (position > 1) {
            if (holder instanceof FirstCommissionThird) {


                FirstCommissionThird third = (FirstCommissionThird) holder;

                // The backgrounds alternate by adapter position. The first order at position 2 is
                // white, the next at position 3 is light_white, and so on.
                if (position % 2 == 0) {
                    third.lay_item.setBackgroundResource(R.color.white);
                } else {
                    third.lay_item.setBackgroundResource(R.color.light_white);
                }

                // The two header rows are skipped. Position 2 reads mDatas[0], and the last
                // position, size + 1, reads mDatas[size - 1].
                SelfSaleCommissionOrderListBean.OrderList bean = mDatas.get(position - 2);
                third.tv_first.setText(bean.getDistributorId());
                third.tv_second.setText(bean.getOrderCreateTimeStr());
                third.tv_third.setText(bean.getOrderCode());
                // The order amount and the commission go through the same parse and format path as
                // the summary amount, so both must be numeric strings.
                third.tv_fourth.setText(UiUtils.getMoneyDouble(Double.valueOf(UiUtils.getString(bean.getOrderAmount()))));
                third.tv_fifth.setText(UiUtils.getMoneyDouble(Double.valueOf(UiUtils.getString(bean.getOrderCommission()))));
            }
        }


    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // The value stays null only for an unknown view type, and getItemViewType returns only the
        // three tags handled here.
        BaseRecyclerViewHolder holder = null;
        if (viewType == FIRST) {
            View view = mInflater.inflate(R.layout.item_subshop_commission, parent, false);
            holder = new FirstCommissionFirst(view);
        } else if (viewType == SECOND) {
            View view = mInflater.inflate(R.layout.item_first_com_detail, parent, false);
            holder = new FirstCommissionSecond(view);
        } else if (viewType == THIRD) {
            View view = mInflater.inflate(R.layout.item_first_com_detail, parent, false);
            holder = new FirstCommissionThird(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives FIRST, 1 gives SECOND, and 5 gives THIRD.
        return position == 0 ? FIRST : position == 1 ? SECOND : THIRD;
    }

    @Override
    public int getItemCount() {
        // An empty order list still yields the two header rows. Three orders yield five rows.
        return mDatas.size() + 2;
    }

    public void setFirstTitle(String shopId, String amount, String count) {
        mShopId = shopId;
        mAmount = amount;
        mOrderCount = count;
        // Only the summary row is refreshed. The order rows are unaffected.
        notifyItemChanged(0);
    }

    class FirstCommissionFirst extends BaseRecyclerViewHolder {

        ImageView iv_next;
        TextView tv_stage, tv_subshop_commission, tv_shopId, tv_commission, tv_order_count;
        LinearLayout lay_item, lay_contact, lay_contact_tel;

        public FirstCommissionFirst(View itemView) {
            super(itemView);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_subshop_next);
            tv_stage = (TextView) itemView.findViewById(R.id.tv_subshop_stage);

            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_subshop_item);
            lay_contact = (LinearLayout) itemView.findViewById(R.id.lay_subshop_com_contact_name);
            lay_contact_tel = (LinearLayout) itemView.findViewById(R.id.lay_subshop_com_contact_tel);

            tv_subshop_commission = (TextView) itemView.findViewById(R.id.tv_subshop_commission);
            // The label is set once when the holder is built, so every summary row shows this
            // text.
            tv_subshop_commission.setText("产生佣金：");

            tv_shopId = (TextView) itemView.findViewById(R.id.tv_subshop_id);
            tv_commission = (TextView) itemView.findViewById(R.id.tv_subshop_amount);
            tv_order_count = (TextView) itemView.findViewById(R.id.tv_subshop_order_count);

            // Parts of the shared subshop layout that this summary does not use are hidden,
            // leaving the id, commission and count.
            iv_next.setVisibility(View.GONE);
            tv_stage.setVisibility(View.GONE);
            lay_contact_tel.setVisibility(View.GONE);
            lay_contact.setVisibility(View.GONE);

            // The height is changed on the params object the item already holds, fixing the row at
            // 35 dp converted to pixels.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lay_item.getLayoutParams();
            lp.height = PxUtils.dipTopx(35);

        }
    }

    class FirstCommissionSecond extends BaseRecyclerViewHolder {
        View view_top, view_divider;

        public FirstCommissionSecond(View itemView) {
            super(itemView);
            view_top = itemView.findViewById(R.id.view_top);
            view_divider = itemView.findViewById(R.id.view_divider);
            // Both views are forced visible, so this header row always shows its top spacing and
            // divider.
            view_divider.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
    }

    class FirstCommissionThird extends BaseRecyclerViewHolder {
        TextView tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
        LinearLayout lay_item;

        public FirstCommissionThird(View itemView) {
            super(itemView);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_first_com_item);
            tv_first = (TextView) itemView.findViewById(R.id.tv_first);
            tv_second = (TextView) itemView.findViewById(R.id.tv_second);
            tv_third = (TextView) itemView.findViewById(R.id.tv_third);
            tv_fourth = (TextView) itemView.findViewById(R.id.tv_fourth);
            tv_fifth = (TextView) itemView.findViewById(R.id.tv_fifth);

            // The fifth column, which shows the commission, is colored with the theme yellow. The
            // row height is then fixed at 44 dp the same way as in the summary row.
            tv_fifth.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));

            ViewGroup.LayoutParams lp = lay_item.getLayoutParams();
            lp.height = PxUtils.dipTopx(44);

        }
    }
}
