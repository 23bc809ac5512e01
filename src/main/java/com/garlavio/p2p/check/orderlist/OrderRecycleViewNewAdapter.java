/*
 * Binds each order from the list response into a card and picks the card's action buttons from its
 * orderStatus. showViewHolder fills the header, count and amount, adds one 70dp thumbnail per
 * product, then calls showButtons. Cancel and confirm-receive ask for confirmation in a
 * CustomDialog and then call the presenter passed to the constructor; pay, evaluate and logistics
 * jump to other screens with a Bundle. Taps on the card itself go to the OnOrderItemClick set by
 * the owner.
 */
package com.garlavio.p2p.check.orderlist;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单卡片：订单号、状态、商品图、件数、金额，底部按状态给出操作按钮。
 */
public class OrderRecycleViewNewAdapter extends BaseRecyclerViewAdapter<OrderListBean.DataBean.OrderListItemBean> {

    /**
     * Receives confirmed cancel and confirm-receive actions; the adapter only calls its void
     * methods.
     */
    protected OrderListPresenter presenter;
    /**
     * Optional; when null a tap on the card does nothing.
     */
    protected OnOrderItemClick onOrderItemClick;

    public interface OnOrderItemClick {
        void onOrderItemClickListener(OrderListBean.DataBean.OrderListItemBean orderListItemBean);
    }

    public OrderRecycleViewNewAdapter(List<OrderListBean.DataBean.OrderListItemBean> datas, Context context, OrderListPresenter presenter) {
        super(context, datas);
        this.presenter = presenter;
        // The base adapter's item click is forwarded to onOrderItemClick, which is read at click
        // time, so setOnOrderItemClick can be called after construction. Long clicks do nothing.
        setOnItemClickListener(new OnItemClickListener<OrderListBean.DataBean.OrderListItemBean>() {
            @Override
            public void onItemClick(View view, int position, OrderListBean.DataBean.OrderListItemBean model) {
                if (onOrderItemClick != null) {
                    onOrderItemClick.onOrderItemClickListener(model);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, OrderListBean.DataBean.OrderListItemBean model) {
            }
        });
    }

    public void setOnOrderItemClick(OnOrderItemClick onOrderItemClick) {
        this.onOrderItemClick = onOrderItemClick;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new OrderViewHolder(mInflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        final OrderListBean.DataBean.OrderListItemBean item = mDatas.get(position);
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        // tv_date shows the order code here.
        holder.tv_date.setText("订单号:" + item.orderCode);
        holder.tv_status.setText(item.orderStatusName);
        holder.tv_product_num.setText("共" + item.totalCount + "件商品");
        holder.tv_actual_amount.setText("实付款：");
        // The amount goes through UiUtils.getDoubleForDouble before the ¥ sign; the same
        // formatting is used for the pay bundle below.
        holder.tv_money.setText("¥" + UiUtils.getDoubleForDouble(item.amount));
        // Holders are reused, so thumbnails from a previous order must be removed before adding
        // this order's.
        holder.ll_pic.removeAllViews();
        // A null productList leaves the row empty; each product adds a 70×70dp image with a 5dp
        // left margin, so 3 products take 3×75dp of width.
        for (int i = 0; item.productList != null && i < item.productList.size(); i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxUtils.dipTopx(70), PxUtils.dipTopx(70));
            params.setMargins(PxUtils.dipTopx(5), 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            img.setLayoutParams(params);
            GlideUtil.display(mContext, item.productList.get(i).picUrl).into(img);
            holder.ll_pic.addView(img);
        }
        showButtons(holder, item);
    }

    /**
     * 待付款：去支付、取消订单；待发货：取消订单；待收货：确认收货、查看物流；
     * 已签收 / 已完成：评价（已评价置灰）、查看物流；已取消：无按钮。
     */
    protected void showButtons(OrderViewHolder holder, final OrderListBean.DataBean.OrderListItemBean item) {
        // Resets all three buttons and the bar first, because a reused holder may still show
        // another status's buttons or a disabled tv_one.
        holder.tv_one.setVisibility(View.GONE);
        holder.tv_two.setVisibility(View.GONE);
        holder.tv_three.setVisibility(View.GONE);
        holder.tv_one.setEnabled(true);
        holder.ll_bottom.setVisibility(View.VISIBLE);
        // Example: status 3 shows tv_three 确认收货 and tv_two 查看物流 with tv_one hidden; status 2 shows
        // only tv_two.
        if (item.orderStatus == 1) {
            setButton(holder.tv_one, "去支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.ORDER_ID, item.orderCode);
                    bundle.putString(Constants.USER_ID, item.userId);
                    bundle.putString(Constants.ORDER_MONEY, UiUtils.getDoubleForDouble(item.amount));
                    // isOverSea is always 0 from the list; the detail screen passes the order's
                    // business type instead.
                    bundle.putInt("isOverSea", 0);
                    JumpUtils.ToActivity("pay", bundle);
                }
            });
            // Pay and cancel share the card: tv_one pays, tv_two cancels after confirmation.
            setButton(holder.tv_two, "取消订单", cancelClick(item));
        } else if (item.orderStatus == 2) {
            setButton(holder.tv_two, "取消订单", cancelClick(item));
        } else if (item.orderStatus == 3) {
            setButton(holder.tv_three, "确认收货", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog dialog = new CustomDialog(mContext, "确认已收到商品？");
                    dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                        @Override
                        public void Confirm() {
                            // Nothing is sent until the dialog is confirmed; any refresh after
                            // success happens in the view's operateSuccess.
                            presenter.confirmReceive(item.orderCode);
                        }
                    });
                    dialog.show();
                }
            });
            setButton(holder.tv_two, "查看物流", logisticsClick(item));
        } else if (item.orderStatus == 4 || item.orderStatus == 8) {
            if (item.commentStatus == 2) {
                // The null listener clears any handler left from a reused holder, and disabling
                // blocks taps.
                setButton(holder.tv_one, "已评价", null);
                holder.tv_one.setEnabled(false);
            } else {
                setButton(holder.tv_one, "评价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.ORDER_ID, item.orderCode);
                        JumpUtils.ToActivity("shopevaluate", bundle);
                    }
                });
            }
            setButton(holder.tv_two, "查看物流", logisticsClick(item));
        } else {
            // Any other status, including 10 and unknown codes, hides the whole button bar.
            holder.ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the button visible and replaces both its text and its click handler, so nothing from a
     * recycled holder remains.
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    /**
     * Captures the item so the dialog's Confirm cancels the order this card was bound to.
     */
    private View.OnClickListener cancelClick(final OrderListBean.DataBean.OrderListItemBean item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(mContext, "确定要取消该订单吗？");
                dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                    @Override
                    public void Confirm() {
                        presenter.cancelOrder(item.orderCode);
                    }
                });
                dialog.show();
            }
        };
    }

    private View.OnClickListener logisticsClick(final OrderListBean.DataBean.OrderListItemBean item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one tab per package, numbered by position: 2 packages give 包裹1 and 包裹2,
                // both with the order's code. A null packageList sends an empty list, which
                // LogisticsActivity shows as no logistics.
                List<OrderTabBean> tabs = new ArrayList<>();
                for (int i = 0; item.packageList != null && i < item.packageList.size(); i++) {
                    OrderTabBean tab = new OrderTabBean();
                    tab.orderStatusName = "包裹" + (i + 1);
                    tab.orderCode = item.orderCode;
                    tab.packageCode = item.packageList.get(i).packageCode;
                    tabs.add(tab);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("packageList", (Serializable) tabs);
                // Logisticstype 1 makes LogisticsActivity load from the package list; type 2 loads
                // nothing there.
                bundle.putInt("Logisticstype", 1);
                JumpUtils.ToActivity("logistics", bundle);
            }
        };
    }

    /**
     * Looks up the card's views once per holder so binding only sets values.
     */
    public static class OrderViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_date;
        public TextView tv_status;
        public TextView tv_money;
        public TextView tv_actual_amount;
        public TextView tv_product_num;
        public TextView tv_one;
        public TextView tv_two;
        public TextView tv_three;
        public LinearLayout ll_pic;
        public LinearLayout ll_bottom;

        public OrderViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_actual_amount = (TextView) itemView.findViewById(R.id.tv_actual_amount);
            tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
            tv_one = (TextView) itemView.findViewById(R.id.tv_one);
            tv_two = (TextView) itemView.findViewById(R.id.tv_two);
            tv_three = (TextView) itemView.findViewById(R.id.tv_three);
            ll_pic = (LinearLayout) itemView.findViewById(R.id.ll_pic);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }
    }
}
