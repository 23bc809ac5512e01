/*
 * Shows a sub-shop's commission detail as one list: row 0 is a summary filled from mFirst, row 1
 * is a fixed column header, and each later row shows one order from mDatas. getItemViewType maps
 * positions to the three view-type constants, and createViewHold picks the layout and holder class
 * from that type. onBindViewHolder then fills rows by checking the holder's class. mState, set
 * once in the constructor, only changes the summary's title wording, while setFirst swaps the
 * summary data and refreshes just row 0.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.SubShopCommissionDetailBean;
import com.garlavio.ds.des_app.bean.SubShopCommissionOrderListBean;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.PxUtils;

import java.util.List;

public class SubShopCommissionDetailAdapter extends BaseRecyclerViewAdapter<SubShopCommissionOrderListBean.SubCommissionList> {
    /**
     * The three type values only need to differ from each other; createViewHold compares against
     * them by equality.
     */
    public static final int FIRST = 0x0010;
    public static final int SECOND = 0x0011;
    public static final int THIRD = 0x0110;
    /**
     * Summary data for row 0; its getters are called directly on every bind of that row, so it
     * must not be null by then.
     */
    private SubShopCommissionDetailBean.SubShopCommissionDetailData mFirst;
    /**
     * Nonzero selects the alternative summary titles; it is read only when a summary holder is
     * constructed and has no setter.
     */
    private int mState;

    public SubShopCommissionDetailAdapter(Context context, List<SubShopCommissionOrderListBean.SubCommissionList> datas, SubShopCommissionDetailBean.SubShopCommissionDetailData first, int state) {
        super(context, datas);
        this.mFirst = first;
        this.mState = state;
    }

    /**
     * Binding is done in the overridden onBindViewHolder below, so nothing happens here.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {

    }

    /**
     * Dispatches on the holder's class rather than on position; a SubShopCommissionSecond header
     * holder matches neither branch and keeps the text from its layout.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof SubShopCommissionFirst) {
            SubShopCommissionFirst hold = (SubShopCommissionFirst) holder;
            hold.tv_shopId.setText(mFirst.getDistributorId());
            // The level number is shown with a fixed suffix appended.
            hold.tv_level.setText(mFirst.getLevel() + "级店");
            hold.tv_name.setText(mFirst.getDistributorName());
            hold.tv_tel_num.setText(mFirst.getDistributorMobile());
            hold.tv_amount.setText(mFirst.getOrderAmount());
            hold.tv_order_count.setText(mFirst.getOrderCount());
            hold.tv_com.setText(mFirst.getCommission());
        } else if (holder instanceof SubShopCommissionThird) {
            SubShopCommissionThird holder1 = (SubShopCommissionThird) holder;
            // Shades rows alternately by list position: the first order (position 2) is white, the
            // next light_white, and so on.
            if (position % 2 == 0) {
                holder1.lay_item.setBackgroundResource(R.color.white);
            } else {
                holder1.lay_item.setBackgroundResource(R.color.light_white);
            }
            // the first two rows are the summary and the column header
            SubShopCommissionOrderListBean.SubCommissionList bean = mDatas.get(position - 2);
            holder1.tv_order_time.setText(bean.getOrderCreateTimeStr());
            holder1.tv_order_num.setText(bean.getOrderCode());
            holder1.tv_order_money.setText(bean.getOrderAmount());
            holder1.tv_get_money.setText(bean.getOrderCommission());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the summary, 1 the header, and every position from 2 on is an order row.
        return position == 0 ? FIRST : position == 1 ? SECOND : THIRD;
    }

    /**
     * Replaces the summary data and redraws only row 0; order rows are untouched.
     */
    public void setFirst(SubShopCommissionDetailBean.SubShopCommissionDetailData first) {
        this.mFirst = first;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Two extra rows for summary and header, so an empty order list still shows both; with
        // three orders the count is 5 and position 4 binds mDatas.get(2).
        return mDatas.size() + 2;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Stays null for a type outside the three constants; getItemViewType never produces one.
        BaseRecyclerViewHolder holder = null;
        if (viewType == FIRST) {
            View view = mInflater.inflate(R.layout.item_subshop_commission_detail_first, parent, false);
            holder = new SubShopCommissionFirst(view);
        } else if (viewType == SECOND) {
            View view = mInflater.inflate(R.layout.item_subshop_com_detail_second, parent, false);
            holder = new SubShopCommissionSecond(view);
        } else if (viewType == THIRD) {
            // Order rows inflate the same layout as the header; the two holder classes then give
            // it different heights and styling.
            View view = mInflater.inflate(R.layout.item_subshop_com_detail_second, parent, false);
            holder = new SubShopCommissionThird(view);
        }
        return holder;
    }

    /**
     * Holder for the summary row; it caches all its text views once and, when mState is nonzero,
     * rewrites four of the title labels at creation.
     */
    class SubShopCommissionFirst extends BaseRecyclerViewHolder {
        TextView tv_shopId, tv_level, tv_contact_title, tv_name, tv_tel_num, tv_amount_title, tv_amount, tv_order_title, tv_order_count, tv_com_title, tv_com;

        public SubShopCommissionFirst(View itemView) {
            super(itemView);
            tv_shopId = (TextView) itemView.findViewById(R.id.tv_shop_id);
            tv_level = (TextView) itemView.findViewById(R.id.tv_shop_level);
            tv_contact_title = (TextView) itemView.findViewById(R.id.tv_contact_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tv_tel_num = (TextView) itemView.findViewById(R.id.tv_contact_num);
            tv_amount_title = (TextView) itemView.findViewById(R.id.tv_amount_title);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_order_title = (TextView) itemView.findViewById(R.id.tv_order_title);
            tv_order_count = (TextView) itemView.findViewById(R.id.tv_order_count);
            tv_com_title = (TextView) itemView.findViewById(R.id.tv_commission_title);
            tv_com = (TextView) itemView.findViewById(R.id.tv_commission_num);
            // Titles are changed here rather than on bind, so a holder keeps the wording chosen
            // when it was created.
            if (mState != 0) {
                tv_contact_title.setText("联    系    人：");
                tv_amount_title.setText("预计销售额：");
                tv_order_title.setText("预计成交订单：");
                tv_com_title.setText("预 计 佣 金 ：");
            }
        }
    }

    /**
     * Holder for the header row: makes the divider visible and sets the row height to 35dp.
     */
    class SubShopCommissionSecond extends BaseRecyclerViewHolder {
        TextView tv_order_time, tv_order_num, tv_order_money, tv_get_money;
        LinearLayout lay_item;
        View view_divider;

        public SubShopCommissionSecond(View itemView) {
            super(itemView);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_order_time);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_order_num);
            tv_order_money = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_order_money);
            tv_get_money = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_get_money);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_subshop_com_detail_item);
            view_divider = itemView.findViewById(R.id.view_divider);
            view_divider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lay_item.getLayoutParams();
            // The row's own params object is changed in place, so the new height applies when the
            // row is next laid out.
            lp.height = PxUtils.dipTopx(35);
        }
    }

    /**
     * Holder for order rows: 44dp tall, with the commission column coloured in the theme yellow.
     */
    class SubShopCommissionThird extends BaseRecyclerViewHolder {
        TextView tv_order_time, tv_order_num, tv_order_money, tv_get_money;
        LinearLayout lay_item, lay_divide;

        public SubShopCommissionThird(View itemView) {
            super(itemView);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_order_time);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_order_num);
            tv_order_money = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_order_money);
            tv_get_money = (TextView) itemView.findViewById(R.id.tv_subshop_com_detail_get_money);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_subshop_com_detail_item);
            tv_get_money.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lay_item.getLayoutParams();
            lp.height = PxUtils.dipTopx(44);
        }
    }
}
