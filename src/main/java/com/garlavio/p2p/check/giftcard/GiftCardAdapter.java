/*
 * Binds gift cards into rows through BaseRecyclerViewAdapter and forwards row clicks as the card's
 * id. Whether a card number is shown is stored in that card's own isOpen field, so it survives
 * recycling and rebinding. The "卡号" / "收起" label flips that field and rebinds all rows. Long
 * clicks are accepted but do nothing.
 */
package com.garlavio.p2p.check.giftcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

/**
 * 礼品卡行：名称、余额 / 面值、有效期、状态；“卡号”可展开，点整行回调卡 id。
 */
public class GiftCardAdapter extends BaseRecyclerViewAdapter<GiftCardBean.DataBean.GiftCardListBean> {

    /**
     * Null until setListener is called; row clicks before then are dropped by the check below.
     */
    private ItemClick listener;

    public interface ItemClick {
        void onItemClickListener(String giftCardId);
    }

    public GiftCardAdapter(Context context, List<GiftCardBean.DataBean.GiftCardListBean> datas) {
        super(context, datas);
        setOnItemClickListener(new OnItemClickListener<GiftCardBean.DataBean.GiftCardListBean>() {
            @Override
            public void onItemClick(View view, int position, GiftCardBean.DataBean.GiftCardListBean model) {
                if (listener != null) {
                    // Only the id leaves the adapter; the receiver has to look the card up by it.
                    listener.onItemClickListener(model.giftCardId);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, GiftCardBean.DataBean.GiftCardListBean model) {
            }
        });
    }

    public void setListener(ItemClick listener) {
        this.listener = listener;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new CardHolder(mInflater.inflate(R.layout.orders_item_giftcard, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        final GiftCardBean.DataBean.GiftCardListBean card = mDatas.get(position);
        CardHolder holder = (CardHolder) viewHolder;
        holder.tv_card_name.setText(card.name);
        holder.tv_balance.setText("余额 " + UiUtils.getMoney(mContext, card.balance));
        holder.tv_face.setText("面值 " + UiUtils.getMoney(mContext, card.faceValue));
        holder.tv_expire.setText("有效期至 " + card.expireTime);
        holder.tv_status.setText(card.statusName);
        holder.tv_card_no.setText("卡号：" + card.cardNo);
        // isOpen 1 shows the number and labels the toggle "收起"; any other value hides it and shows
        // "卡号".
        holder.tv_card_no.setVisibility(card.isOpen == 1 ? View.VISIBLE : View.GONE);
        holder.tv_open.setText(card.isOpen == 1 ? "收起" : "卡号");
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 0 becomes 1 and 1 becomes 0; any other value also becomes 1. The change
                // is written into the card bean from the adapter's data list, so the state stays
                // with the card for as long as that list is kept.
                card.isOpen = card.isOpen == 1 ? 0 : 1;
                // Rebinds every row, which runs the lines above again and swaps the label and
                // visibility.
                notifyDataSetChanged();
            }
        });
    }

    static class CardHolder extends BaseRecyclerViewHolder {
        TextView tv_card_name, tv_balance, tv_face, tv_expire, tv_status, tv_card_no, tv_open;

        CardHolder(View itemView) {
            super(itemView);
            tv_card_name = (TextView) itemView.findViewById(R.id.orders_tv_card_name);
            tv_balance = (TextView) itemView.findViewById(R.id.orders_tv_card_balance);
            tv_face = (TextView) itemView.findViewById(R.id.orders_tv_card_face);
            tv_expire = (TextView) itemView.findViewById(R.id.orders_tv_card_expire);
            tv_status = (TextView) itemView.findViewById(R.id.orders_tv_card_status);
            tv_card_no = (TextView) itemView.findViewById(R.id.orders_tv_card_no);
            tv_open = (TextView) itemView.findViewById(R.id.orders_tv_card_open);
        }
    }
}
