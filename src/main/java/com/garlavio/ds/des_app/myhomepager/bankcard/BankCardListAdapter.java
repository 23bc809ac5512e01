/*
 * Binds bank card rows and reports user actions to an onClearListner instead of acting on them
 * itself. Each bind fills the card's name, number and logo, picks a background from its colour
 * type, and attaches delete, click and long-press handlers. The handlers look up the row by its
 * current layout position rather than the one captured at bind time. The delete button notifies
 * the listener with the card's id and removes the row from mDatas right away, before any server
 * answer.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.util.DeleteLinearLayout;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class BankCardListAdapter extends BaseRecyclerViewAdapter<BankCardListBean.BankCardList> {
    /**
     * The only receiver of row events; every handler checks it for null, so without it clicks do
     * nothing except the local row removal on delete.
     */
    private onClearListner mListner;

    public BankCardListAdapter(Context context, List<BankCardListBean.BankCardList> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
        if (holders instanceof BankCardHolder) {
            final BankCardHolder   holder = (BankCardHolder) holders;
            holder.lay_item.closeLeft();
            BankCardListBean.BankCardList bean = mDatas.get(position);
            holder.tv_bankcard_name.setText(mDatas.get(position).getBankName());
            holder.tv_bankcard_num.setText(mDatas.get(position).getCardNo());
            GlideUtil.display(mContext, mDatas.get(position).getBankIconUrl()).into(holder.iv_logo);
            // Types 0 and 1 both use the red shape; any value outside 0 to 4 sets nothing, so the
            // row keeps whatever background its view already had.
            switch (bean.getBackColorType()) {
                case 0:
                    holder.lay_content.setBackgroundResource(R.drawable.shape_card_red);
                    break;
                case 1:
                    holder.lay_content.setBackgroundResource(R.drawable.shape_card_red);
                    break;
                case 2:
                    holder.lay_content.setBackgroundResource(R.drawable.shape_card_yellow);
                    break;
                case 3:
                    holder.lay_content.setBackgroundResource(R.drawable.shape_card_green);
                    break;
                case 4:
                    holder.lay_content.setBackgroundResource(R.drawable.shape_card_blue);
                    break;
                default:

                    break;
            }
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Reads the position at click time, not the bound one, so the right card is
                    // used after earlier rows were removed; this local shadows the bound
                    // parameter.
                    int position = holder.getLayoutPosition();
                    if (mListner != null) {
                        // The id is read before the row is removed below; reversing these steps
                        // would report the neighbouring card.
                        mListner.onDelete(mDatas.get(position).getBankCardId());
                    }
                    int size = mDatas.size();
                    Log.e("TAG","Size --- >"+size);

                    // The row disappears at once, whether or not the server deletion later
                    // succeeds.
                    mDatas.remove(position);
                    notifyItemRemoved(position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.lay_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if(mListner!=null){
                        // Uses the current layout position rather than the position captured at bind.
                        mListner.onItemClick(holder.getLayoutPosition());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.lay_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListner!=null){
                        mListner.onLongItemClick(mDatas.get(holder.getLayoutPosition()).getBankCardId());
                    }
                    // Returning true consumes the long press, so the normal click does not fire
                    // when the finger lifts.
                    return true;
                }
            });
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bank_card_list, parent, false);
        return new BankCardHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per card, with no header or footer rows.
        return mDatas.size();
    }

    /**
     * Caches the row's views once per created holder so binding does no lookups.
     */
    class BankCardHolder extends BaseRecyclerViewHolder {
        DeleteLinearLayout lay_item;
        TextView tv_delete,tv_bankcard_num,tv_bankcard_name;
        ImageView iv_logo;
        RelativeLayout lay_content;
        public BankCardHolder(View itemView) {
            super(itemView);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_bank_delete);
            lay_item = (DeleteLinearLayout) itemView.findViewById(R.id.lay_item);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_bank_card_logo);
            tv_bankcard_name = (TextView) itemView.findViewById(R.id.tv_bankcard_name);
            tv_bankcard_num = (TextView) itemView.findViewById(R.id.tv_bankcard_num);
            lay_content = (RelativeLayout) itemView.findViewById(R.id.lay_content);
        }
    }

    /**
     * BankCardActivity sets itself here in initView, before attaching the adapter.
     */
    public void setOnClearListner(onClearListner listner) {
        mListner = listner;
    }


    /**
     * Callbacks for the hosting screen; onDelete and onLongItemClick receive a card id, while
     * onItemClick receives a list position that the host resolves against its own list.
     */
    public interface onClearListner {
        void onClear();

        void onDelete(String bankId);
        void onItemClick(int position);
        void onLongItemClick(String bankCardId);
    }
}
