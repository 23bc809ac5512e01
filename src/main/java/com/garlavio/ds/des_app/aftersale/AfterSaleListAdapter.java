/*
 * Shows one of three kinds of row in a RecyclerView, chosen for the whole list by itemType rather
 * than per position. Type 1 lists orders from orderList with an apply-for-after-sale button. Type
 * 2 lists after-sale records from aftersaleList, each with its own nested product list. Any other
 * value shows the same aftersaleList records in the order layout as cancelled orders. The adapter
 * owns both lists: the setters append to them, the clear methods empty them, and every change
 * triggers a full refresh; getItemCount reads whichever list matches the current itemType. Row
 * clicks either open another screen through JumpUtils with a Bundle or pass the clicked record to
 * the OnAfterSaleListItemClick listener.
 */
package com.garlavio.ds.des_app.aftersale;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.utils.DateTimeUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListAdapter extends RecyclerView.Adapter {
    /**
     * Optional callback; every click handler checks it for null before use, so an unset listener
     * makes those clicks do nothing.
     */
    private OnAfterSaleListItemClick onAfterSaleListItemClick;
    /**
     * Backs type 1 rows; created in the constructor and never reassigned, so it is never null.
     */
    private List<OrderListBean.DataBean.OrderListItemBean> orderList;
    /**
     * Backs type 2 rows and the cancelled-order rows; like orderList it is created once and only
     * appended to or cleared.
     */
    private List<AfterSaleBean.OrderRefundVOs> aftersaleList;
    private Context context;
    /**
     * Applies to every row at once: 1 shows orders, 2 shows after-sale records, and any other
     * value shows cancelled-order rows; defaults to 1.
     */
    private int itemType = 1;
    private boolean isShopAfterSale = false;//判断是否是门店售后订单

    /**
     * Unlike setItemType this does not call notifyDataSetChanged, so the new mode only affects
     * type 2 rows bound after the next refresh.
     */
    public void settype(boolean isShopAfterSale) {
        this.isShopAfterSale = isShopAfterSale;
    }

    /**
     * The stored context is used for colours, strings, nested inflation and image loading.
     */
    public AfterSaleListAdapter(Context context) {
        this.context = context;
        orderList = new ArrayList<>();
        aftersaleList = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so successive pages build one list; call clearOrderList first
     * to reload from the start.
     */
    public void setOrderList(List<OrderListBean.DataBean.OrderListItemBean> orderList) {
        this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }

    /**
     * Appends for paging in the same way; clearAftersaleList resets it.
     */
    public void setAfterSaleList(List<AfterSaleBean.OrderRefundVOs> aftersaleList) {
        this.aftersaleList.addAll(aftersaleList);
        notifyDataSetChanged();
    }

    public void clearOrderList() {
        orderList.clear();
        notifyDataSetChanged();
    }

    public void clearAftersaleList() {
        aftersaleList.clear();
        notifyDataSetChanged();
    }

    /**
     * Also changes which list getItemCount reads, so the matching list should hold the data being
     * shown.
     */
    public void setItemType(int type) {
        this.itemType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every value other than 1 or 2 collapses to 3; for example itemType 5 gives view type 3,
        // and all positions share that one type.
        return itemType == 1 ? 1 : (itemType == 2 ? 2 : 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 and 3 both inflate item_order into an OrderViewHolder; only type 2 uses the
        // after-sale layout and holder.
        return viewType == 1 ? new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false))
                : (viewType == 2 ? new AftersaleOrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.myhomepager_item_refound_list_layout, parent, false))
                : new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the itemType field, not on the holder's view type; the casts below hold
        // because getItemViewType derives from the same field.
        if (itemType == 1) {
            final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            orderViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            orderViewHolder.tv_status.setText(orderList.get(position).orderStatusName);
            orderViewHolder.tv_date.setText("订单号:" + orderList.get(position).orderCode);
            orderViewHolder.tv_product_num.setText("共" + orderList.get(position).totalCount + "件商品");
            orderViewHolder.tv_money.setText("¥" + UiUtils.getDoubleForDouble(orderList.get(position).amount));
            // Holders are recycled, so the thumbnails of the previous order must be removed before
            // new ones are added, or they would pile up.
            orderViewHolder.ll_pic.removeAllViews();
            // The null check is part of the loop condition, so a null productList simply adds no
            // images.
            for (int i = 0; orderList.get(position).productList != null && i < orderList.get(position).productList.size(); i++) {

                ImageView img = new ImageView(context);
                // Each thumbnail is a 100dp square; setMargins takes raw pixels, so the left gap
                // is 5px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxUtils.dipTopx(100), PxUtils.dipTopx(100));
                params.setMargins(5, 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                img.setLayoutParams(params);

                GlideUtil.display(context, orderList.get(position).productList.get(i).picUrl).into(img);
                orderViewHolder.ll_pic.addView(img);
            }
            // Only tv_one is used, as the apply-for-after-sale button; the other two buttons are
            // hidden on every bind.
            orderViewHolder.tv_two.setVisibility(View.GONE);
            orderViewHolder.tv_three.setVisibility(View.GONE);
            orderViewHolder.tv_one.setVisibility(View.VISIBLE);
            orderViewHolder.tv_one.setText("申请售后");
            orderViewHolder.tv_one.setBackgroundResource(R.drawable.theme_yellow_stroke_white_soild);
            orderViewHolder.tv_one.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            // The order code goes to the "aftersale" route under the key "OrderCode", using the
            // position captured at bind time.
            orderViewHolder.tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderCode", orderList.get(position).orderCode);
                    JumpUtils.ToActivity("aftersale", bundle);
                }
            });

            // Tapping the rest of the row opens "orderdetail" with the order code under
            // Constants.ORDER_ID.
            orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.ORDER_ID, orderList.get(position).orderCode);
                    JumpUtils.ToActivity("orderdetail", bundle);
                }
            });

        } else if (itemType == 2) {
            final AftersaleOrderHolder aftersaleOrderHolder = (AftersaleOrderHolder) holder;
            // A new layout manager and nested adapter are built on every bind; a null product list
            // still works because the nested getItemCount returns 0.
            aftersaleOrderHolder.recy_salefround.setLayoutManager(new LinearLayoutManager(context));
            RefoundItmeListAdapter adapter = new RefoundItmeListAdapter(aftersaleList.get(position).getAfterSalesProductVOs());
            aftersaleOrderHolder.recy_salefround.setAdapter(adapter);

            // The title is a type label plus the apply date as yyyy-MM-dd: type 2 is a return, 4
            // an exchange, 1 a refund; any other type leaves the title text as it was.
            if (aftersaleList.get(position).type == 2) {//退货
                aftersaleOrderHolder.text_refoundList_name.setText(
                        "退货" + "\t" +  DateTimeUtils.formatDateTime(aftersaleList.get(position).getApplyTime(), "yyyy-MM-dd"));
            } else if (aftersaleList.get(position).type == 4) {//换货
                aftersaleOrderHolder.text_refoundList_name.setText(
                        "换货" + "\t" + DateTimeUtils.formatDateTime(aftersaleList.get(position).getApplyTime(), "yyyy-MM-dd"));
            } else if (aftersaleList.get(position).type == 1) {//退款单
                aftersaleOrderHolder.text_refoundList_name.setText(
                        "退款" + "\t" + DateTimeUtils.formatDateTime(aftersaleList.get(position).getApplyTime(), "yyyy-MM-dd"));
            }

            // Colour and price visibility are reset before the status branches, so a recycled
            // holder starts yellow with the price hidden; later branches turn the text grey or
            // show the price.
            aftersaleOrderHolder.order_status.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            aftersaleOrderHolder.tv_deal_price.setVisibility(View.GONE);
            // Returns (2) and exchanges (4) read returnStatus; refunds (1) read cancelStatus
            // instead.
            if (aftersaleList.get(position).type == 2 || aftersaleList.get(position).type == 4) {
                // Only statuses 8 and 5 can show the settled amount, and only 8 turns the text
                // grey; for example status 5 with an amount of 0 stays yellow with no price line.
                if (aftersaleList.get(position).getReturnStatus() == 8 ||
                        aftersaleList.get(position).getReturnStatus() == 5) {
                    if (aftersaleList.get(position).getReturnStatus() == 8) {
                        aftersaleOrderHolder.order_status.setTextColor(context.getResources().getColor(R.color.light_black));
                    }
                    if (aftersaleList.get(position).getActualReturnAmount() > 0) {
                        aftersaleOrderHolder.tv_deal_price.setVisibility(View.VISIBLE);
                        aftersaleOrderHolder.tv_deal_price.setText(context.getString(R.string.transaction_amount) + UiUtils.getMoney(context, aftersaleList.get(position).getActualReturnAmount()));
                    }
                }
                // Maps return statuses 1 to 6, 8 and 9 to labels; 7 or any other value leaves the
                // previous text.
                if (aftersaleList.get(position).getReturnStatus() == 1) {//等待审核
                    aftersaleOrderHolder.order_status.setText("等待审核");
                } else if (aftersaleList.get(position).getReturnStatus() == 2) {//审核通过
                    aftersaleOrderHolder.order_status.setText("审核通过");
                } else if (aftersaleList.get(position).getReturnStatus() == 3) {//审核不通过
                    aftersaleOrderHolder.order_status.setText("审核不通过");
                } else if (aftersaleList.get(position).getReturnStatus() == 4) {//待收件
                    aftersaleOrderHolder.order_status.setText("待收件");
                } else if (aftersaleList.get(position).getReturnStatus() == 5) {//验货通过
                    aftersaleOrderHolder.order_status.setText("验货通过");
                } else if (aftersaleList.get(position).getReturnStatus() == 6) {//验货不通过
                    aftersaleOrderHolder.order_status.setText("验货不通过");
                } else if (aftersaleList.get(position).getReturnStatus() == 8) {//已完成
                    aftersaleOrderHolder.order_status.setText("已完成");
                } else if (aftersaleList.get(position).getReturnStatus() == 9) {//已撤销
                    aftersaleOrderHolder.order_status.setText("已撤销");
                }
            } else if (aftersaleList.get(position).type == 1) {
                // For refunds only cancelStatus 3 turns the text grey and can show a positive
                // settled amount.
                if (aftersaleList.get(position).getCancelStatus() == 1) {
                    aftersaleOrderHolder.order_status.setText("待审核");
                } else if (aftersaleList.get(position).getCancelStatus() == 2) {
                    aftersaleOrderHolder.order_status.setText("待退款");
                } else if (aftersaleList.get(position).getCancelStatus() == 3) {
                    aftersaleOrderHolder.order_status.setText("已退款");
                    aftersaleOrderHolder.order_status.setTextColor(context.getResources().getColor(R.color.light_black));
                    if (aftersaleList.get(position).getActualReturnAmount() > 0) {
                        aftersaleOrderHolder.tv_deal_price.setVisibility(View.VISIBLE);
                        aftersaleOrderHolder.tv_deal_price.setText(context.getString(R.string.transaction_amount) + UiUtils.getMoney(context, aftersaleList.get(position).getActualReturnAmount()));
                    }
                } else if (aftersaleList.get(position).getCancelStatus() == 4) {
                    aftersaleOrderHolder.order_status.setText("审核不通过");
                }
            }


            // In shop mode the action and bottom areas are hidden and a tap anywhere on the row
            // goes to the listener.
            if (isShopAfterSale) {//门店售后
                aftersaleOrderHolder.ll_detail.setVisibility(View.GONE);//不显示操作部分
                aftersaleOrderHolder.ll_bottom.setVisibility(View.GONE);
                aftersaleOrderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAfterSaleListItemClick != null) {
                            onAfterSaleListItemClick.onAftersaleListClickListener(aftersaleList.get(position));
                        }
                    }
                });
            } else {
                // Otherwise the see-details link opens "aftersaleInfo" with the record's type, id
                // and order code.
                aftersaleOrderHolder.ll_detail.setVisibility(View.VISIBLE);
                aftersaleOrderHolder.tv_seedetails.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
                aftersaleOrderHolder.tv_seedetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("afterSaleType", aftersaleList.get(position).type);
                        bundle.putString("orderAfterSalesId", aftersaleList.get(position).getId());
                        bundle.putString("orderCode", aftersaleList.get(position).getOrderCode());
                        JumpUtils.ToActivity("aftersaleInfo", bundle);
                    }
                });
            }


        } else {
            // Reuses the order layout for after-sale records, with a fixed cancel-order status
            // label.
            final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            orderViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            orderViewHolder.tv_status.setText("取消订单");
            // piclist stays null when there are no products; null products and empty paths are
            // skipped, so three products where one has an empty path give two thumbnails.
            List<String> piclist = null;
            if (aftersaleList.get(position).getAfterSalesProductVOs() != null && aftersaleList.get(position).getAfterSalesProductVOs().size() > 0) {
                piclist = new ArrayList<>();
                for (int i = 0; i < aftersaleList.get(position).getAfterSalesProductVOs().size(); i++) {
                    if (aftersaleList.get(position).getAfterSalesProductVOs().get(i) != null && !TextUtils.isEmpty(aftersaleList.get(position).getAfterSalesProductVOs().get(i).getProductPicPath())) {
                        piclist.add(aftersaleList.get(position).getAfterSalesProductVOs().get(i).getProductPicPath());
                    }
                }
            }
            orderViewHolder.tv_date.setText("订单号:" + aftersaleList.get(position).getOrderCode());
            orderViewHolder.tv_product_num.setText("共" + aftersaleList.get(position).getProductAmount() + "件商品");
            // The amount shown is the record's actual return amount, not an order total.
            orderViewHolder.tv_money.setText("¥" + UiUtils.getDoubleForDouble(aftersaleList.get(position).getActualReturnAmount()));
            orderViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            orderViewHolder.ll_pic.removeAllViews();
            for (int i = 0; piclist != null && i < piclist.size(); i++) {

                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxUtils.dipTopx(100), PxUtils.dipTopx(100));
                params.setMargins(5, 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                img.setLayoutParams(params);

                GlideUtil.display(context, piclist.get(i)).into(img);
                orderViewHolder.ll_pic.addView(img);
            }
            // The bottom action bar is hidden, and tapping the row passes the record to the
            // listener.
            orderViewHolder.ll_bottom.setVisibility(View.GONE);
            orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAfterSaleListItemClick != null) {
                        onAfterSaleListItemClick.onAftersaleListClickListener(aftersaleList.get(position));
                    }
                }
            });


        }
    }

    /**
     * The listener is read when a click happens, so it can be set before or after binding.
     */
    public void setItemClickListener(OnAfterSaleListItemClick onAfterSaleListItemClick) {
        this.onAfterSaleListItemClick = onAfterSaleListItemClick;
    }

    @Override
    public int getItemCount() {
        // itemType 1 counts orderList; 2 and every other value count aftersaleList.
        return itemType == 1 ? orderList.size() : aftersaleList.size();
    }

    /**
     * Holder for item_order, shared by view types 1 and 3; views are looked up once when the
     * holder is created.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_date;
        public TextView tv_status;
        public TextView tv_money;
        public TextView tv_product_num;
        public TextView tv_three;
        public TextView tv_two;
        public TextView tv_one;
        public LinearLayout ll_pic;
        public LinearLayout ll_bottom;


        public OrderViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_three = (TextView) itemView.findViewById(R.id.tv_three);
            tv_two = (TextView) itemView.findViewById(R.id.tv_two);
            tv_one = (TextView) itemView.findViewById(R.id.tv_one);

            ll_pic = (LinearLayout) itemView.findViewById(R.id.ll_pic);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
        }

    }

    /**
     * Holder for an after-sale record row, including the RecyclerView that shows the nested
     * product list.
     */
    class AftersaleOrderHolder extends RecyclerView.ViewHolder {
        TextView text_refoundList_name;
        TextView tv_seedetails;
        TextView tv_deal_price;
        RecyclerView recy_salefround;
        TextView order_status;
        public LinearLayout ll_bottom;
        public TextView tv_two;
        public TextView tv_one;
        public LinearLayout ll_detail;
        public LinearLayout ll_root;


        public AftersaleOrderHolder(View itemView) {
            super(itemView);
            text_refoundList_name = (TextView) itemView.findViewById(R.id.text_refoundList_name);
            tv_seedetails = (TextView) itemView.findViewById(R.id.tv_seedetails);
            tv_deal_price = (TextView) itemView.findViewById(R.id.tv_deal_price);
            recy_salefround = (RecyclerView) itemView.findViewById(R.id.recy_salefround);
            order_status = (TextView) itemView.findViewById(R.id.order_status);

            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            tv_two = (TextView) itemView.findViewById(R.id.tv_two);
            tv_one = (TextView) itemView.findViewById(R.id.tv_one);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);

        }
    }

    /**
     * Receives the whole record at the clicked position; used by shop-mode type 2 rows and by
     * cancelled-order rows.
     */
    public interface OnAfterSaleListItemClick {
        void onAftersaleListClickListener(AfterSaleBean.OrderRefundVOs orderRefundVOs);
    }


    /**
     * 二级（商品列表）适配器
     */
    public class RefoundItmeListAdapter extends RecyclerView.Adapter {
        /**
         * May be null; getItemCount treats null as an empty list.
         */
        List<AfterSaleBean.AfterSalesProductVOs> mItemData;

        public RefoundItmeListAdapter(List<AfterSaleBean.AfterSalesProductVOs> mItemData) {
            this.mItemData = mItemData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's context rather than the parent's.
            return new ItemViewholder(LayoutInflater.from(context).inflate(R.layout.myhomepager_refoundlist_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewholder itemViewholder = (ItemViewholder) holder;
            AfterSaleBean.AfterSalesProductVOs data = mItemData.get(position);
            // An empty path clears the image so a recycled row does not keep the previous picture;
            // loaded pictures are requested at 200x200.
            if (!TextUtils.isEmpty(data.getProductPicPath())) {
                GlideUtil.display(context, data.getProductPicPath()).override(200, 200).into(itemViewholder.img_refound_list_item_pic);
            } else {
                itemViewholder.img_refound_list_item_pic.setImageDrawable(null);
            }
            itemViewholder.tv_refound_list_item_name.setText(data.getChineseName());
            // The returned quantity, shown with an "x" prefix.
            itemViewholder.tv_refound_list_item_stock.setText("x" + data.getReturnProductItemNum());
            itemViewholder.tv_price.setText("¥" + UiUtils.getDoubleForDouble(data.productPayPrice));
            itemViewholder.tv_price.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
        }

        @Override
        public int getItemCount() {
            return mItemData == null ? 0 : mItemData.size();
        }
    }

    /**
     * Holder for one product row in the nested list.
     */
    class ItemViewholder extends RecyclerView.ViewHolder {

        ImageView img_refound_list_item_pic;
        TextView tv_refound_list_item_name;
        TextView tv_refound_list_item_stock;
        TextView tv_price;

        public ItemViewholder(View itemView) {
            super(itemView);
            img_refound_list_item_pic = (ImageView) itemView.findViewById(R.id.img_refound_list_item_pic);
            tv_refound_list_item_name = (TextView) itemView.findViewById(R.id.tv_refound_list_item_name);
            tv_refound_list_item_stock = (TextView) itemView.findViewById(R.id.tv_refound_list_item_stock);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

}
