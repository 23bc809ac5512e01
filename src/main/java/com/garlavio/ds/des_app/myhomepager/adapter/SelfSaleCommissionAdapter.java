/*
 * Lists self-sale commission orders beneath a summary row, with an optional date-range search row
 * between them. mState fixes the layout at construction: when it is 3 there is no search row and
 * orders start at position 1; otherwise orders start at position 2. getItemCount, getItemViewType
 * and onBindViewHolder all apply the same offset. Tapping either date field opens one shared
 * SelectTimePopupWindow and records which field was tapped, and selected() writes the chosen day
 * into startTime or endTime before a full refresh. The search button only notifies the registered
 * onSelfSaleListener, and setTitleString feeds the two summary figures into row 0.
 */
package com.garlavio.ds.des_app.myhomepager.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.ds.des_app.util.SelectTimePopupWindow;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 自销佣金
 */

@NBSInstrumented
public class SelfSaleCommissionAdapter extends BaseRecyclerViewAdapter<SelfSaleCommissionOrderListBean.OrderList> implements View.OnClickListener, SelectTimePopupWindow.SelectedTimeListener {
    /**
     * Optional; the search click is ignored while it is null.
     */
    private onSelfSaleListener mListener;
    /**
     * Summary figures for row 0, shown as "0" until setTitleString supplies non-empty values.
     */
    private String totalMoney, commission;
    /**
     * Chosen dates as year-month-day text; both stay null until the user picks a date.
     */
    private String startTime, endTime;
    private SelectTimePopupWindow mSelectTimePwd;
    /**
     * Which date field the next popup selection fills: 0 for start, 1 for end.
     */
    private int clicked = 0;
    /**
     * Anchor view the date popup is shown against, at the bottom of the screen.
     */
    private View root;
    private final int TITLE = 0x100;
    private final int SEARCH = 0x101;
    private final int NORMAL = 0x110;
    private int position;
    /**
     * A value of 3 drops the search row; 0 or 3 also choose the self_sale_money label in the title
     * row.
     */
    private int mState;

    public SelfSaleCommissionAdapter(Context context, List<SelfSaleCommissionOrderListBean.OrderList> datas, View root,int state) {
        super(context, datas);
        // One popup is created per adapter and reused for both date fields, so clicked must be set
        // before each showing.
        mSelectTimePwd = new SelectTimePopupWindow(context);
        mSelectTimePwd.setSelectedTimeListner(this);
        this.root = root;
        mState = state;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The adapter itself is the click listener of all three search-row views, so the view id
        // picks the action.
        switch (view.getId()) {
            case R.id.tv_start_time:
                clicked = 0;
                mSelectTimePwd.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_end_time:
                clicked = 1;
                mSelectTimePwd.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_commission_search:
                if (mListener != null) {
                    mListener.onSearchClicked();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public int getItemCount() {
        // Example with 5 orders: state 3 gives 6 rows (title plus orders), and any other state
        // gives 7 (title, search, orders).
        return mState == 3?mDatas.size() + 1:mDatas.size() + 2;
    }

    @Override
    public void selectedToString(String s, String smonth, String sday) {

    }

    @Override
    public void selected(int year, int month, int day) {
        // Month and day are zero-padded to two digits, e.g. month 3 becomes "03" and day 12 stays
        // "12", so the result has fixed-width fields.
        String sYear, sMonth, sDay;

        sYear = year + "";
        if (month < 10) {
            sMonth = "0" + month;
        } else {
            sMonth = month + "";
        }
        if (day < 10) {
            sDay = "0" + day;
        } else {
            sDay = day + "";
        }
        // clicked was set by the last date-field tap, so the value lands in the field the user
        // opened.
        if (clicked == 0) {
            startTime = sYear + "-" + sMonth + "-" + sDay;
        } else if (clicked == 1) {
            endTime = sYear + "-" + sMonth + "-" + sDay;
        }
        // Full refresh so the search row rebinds and shows the new date text.
        notifyDataSetChanged();
    }

    public interface onSelfSaleListener {
        /**
         * 点击搜索按钮
         */
        void onSearchClicked();
    }

    public void setListener(onSelfSaleListener listener) {
        mListener = listener;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {

    }

    /**
     * Overrides binding directly and dispatches on holder class rather than on view type.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder holder1 = (SearchViewHolder) holder;
            // A null date leaves the text from the layout in place.
            if (startTime != null) {
                holder1.tv_start.setText(startTime);
            }
            if (endTime != null) {
                holder1.tv_end.setText(endTime);
            }

            holder1.tv_start.setOnClickListener(this);
            holder1.tv_end.setOnClickListener(this);
            holder1.tv_search.setOnClickListener(this);
        } else if (holder instanceof SelfSaleCommissionNormalViewHolder) {
            SelfSaleCommissionNormalViewHolder hold = (SelfSaleCommissionNormalViewHolder) holder;
            final SelfSaleCommissionOrderListBean.OrderList bean;
            // Converts adapter position to list index: position - 1 without the search row,
            // position - 2 with it; e.g. position 2 in state 0 reads the first order.
            if (mState == 3){
                bean = mDatas.get(position-1);
                this.position = position-1;
            }else{
                bean = mDatas.get(position - 2);
                this.position = position;
            }


            // Only order type 1 shows the next arrow, gets the order_number label and navigates on
            // tap; any other type shows return_number and its tap does nothing.
            if (bean.getOrderType() == 1){
                hold.iv_next.setVisibility(View.VISIBLE);
                hold.tv_order_content.setText(mContext.getString(R.string.order_number));
            }else{
                hold.iv_next.setVisibility(View.GONE);
                hold.tv_order_content.setText(mContext.getString(R.string.return_number));
            }
            // Re-set on each bind so the listener captures this row's bean, not one from an
            // earlier use of the recycled holder.
            hold.lay_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //订单详情
                    if (bean.getOrderType() == 1){
                        Bundle bundle = new Bundle();
                        // The order code is passed under Constants.ORDER_ID to the
                        // "shoporderdetail" target.
                        bundle.putString(Constants.ORDER_ID, bean.getOrderCode());
                        JumpUtils.ToActivity("shoporderdetail", bundle);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            hold.tv_code.setText(bean.getOrderCode());
            hold.tv_createtime.setText(bean.getOrderCreateTimeStr());
            // Blank amounts become "0" before parsing and money formatting.
            hold.tv_amount.setText(UiUtils.getMoneyDouble(Double.valueOf(getString(bean.getOrderAmount()))));
            hold.tv_commission.setText(UiUtils.getMoneyDouble(Double.valueOf(getString(bean.getOrderCommission()))));
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder hold = (TitleViewHolder) holder;

            // Title figures are shown as given, with "0" for blanks and no money formatting.
            hold.tv_total_money.setText(getString(totalMoney));
            hold.tv_commission_money.setText(getString(commission));

        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view;
        BaseRecyclerViewHolder holder;
        // Any view type other than TITLE and SEARCH gets an order row.
        if (viewType == TITLE) {
            view = mInflater.inflate(R.layout.item_self_sale_commission_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == SEARCH) {
            view = mInflater.inflate(R.layout.item_search, parent, false);
            holder = new SearchViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.item_commsion_detail, parent, false);
            holder = new SelfSaleCommissionNormalViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With state 3, position 0 is TITLE and every later one NORMAL; otherwise 0 is TITLE, 1 is
        // SEARCH and 2 onward NORMAL.
        return position == 0 ? TITLE : (position == 1&&mState != 3) ? SEARCH : NORMAL;
    }

    public void setTitleString(String totalMoney, String commission) {
        this.totalMoney = totalMoney;
        this.commission = commission;
        // Only row 0 is refreshed, because the title always sits at position 0.
        notifyItemChanged(0);
    }

    class TitleViewHolder extends BaseRecyclerViewHolder {
        TextView tv_total_money, tv_commission_name, tv_commission_money;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_total_money = (TextView) itemView.findViewById(R.id.tv_self_sale_total_money);
            tv_commission_name = (TextView) itemView.findViewById(R.id.tv_self_sale_commission_name);
            tv_commission_money = (TextView) itemView.findViewById(R.id.tv_self_sale_commission_money);
            // The label is chosen once when the holder is built, from mState, which is only
            // assigned in the constructor.
            if (mState == 0 || mState== 3){
                tv_commission_name.setText(mContext.getString(R.string.self_sale_money));
            }else{
                tv_commission_name.setText(mContext.getString(R.string.predict_self_ticheng));
            }

        }

    }

    /**
     * Holds the two date fields and the search button; onBindViewHolder wires all three to the
     * adapter's onClick.
     */
    class SearchViewHolder extends BaseRecyclerViewHolder {
        TextView tv_start, tv_end;
        TextView tv_search;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tv_start = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_end = (TextView) itemView.findViewById(R.id.tv_end_time);
            tv_search = (TextView) itemView.findViewById(R.id.tv_commission_search);
        }
    }

    /**
     * Order row: code, creation time, amount, commission, an order or return label, and the next
     * arrow.
     */
    class SelfSaleCommissionNormalViewHolder extends BaseRecyclerViewHolder {
        LinearLayout lay_item;
        TextView tv_code, tv_createtime, tv_amount, tv_commission, tv_order_content;
        ImageView iv_next;

        public SelfSaleCommissionNormalViewHolder(View itemView) {
            super(itemView);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_self_sale_item);
            tv_code = (TextView) itemView.findViewById(R.id.tv_self_sale_order);
            tv_createtime = (TextView) itemView.findViewById(R.id.tv_self_sale_createtime);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_self_sale_amount);
            tv_commission = (TextView) itemView.findViewById(R.id.tv_self_sale_commission);
            tv_order_content = (TextView) itemView.findViewById(R.id.tv_order_content);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
        }
    }

    /**
     * Returns "0" when StringUtils.isEmpty reports the text empty, otherwise the text unchanged.
     */
    private String getString(String str){
        if (StringUtils.isEmpty(str)){
            return "0";
        }else{
            return str;
        }
    }
}
