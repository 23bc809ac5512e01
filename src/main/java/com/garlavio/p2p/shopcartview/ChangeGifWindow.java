/*
 * Pops up from the bottom a list of one promotion's gift products, with the gifts already flagged
 * checked chosen at the start. Tapping rows toggles mpIds in the chosen list, up to
 * canSelectedNum. The outer class owns the gifts, the chosen list, the limit and the editable
 * flag, and the inner GifAdapter reads and changes them directly, redrawing after each change.
 * Complete joins the chosen ids into a comma-separated string for the callback, and every
 * dismissal reports windowdismiss.
 */
package com.garlavio.p2p.shopcartview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.shopcart.ShopCartBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 换赠品：列出促销的赠品，最多选 canSelectedNum 件，“完成”把所选赠品的 mpId（逗号分隔）交给回调
 */
public class ChangeGifWindow extends PopupWindow {

    public TextView btn_complete_changegif_window;
    public GifAdapter adapter;

    private ChangeGifCallBack mChangeGifCallBack;
    private final List<ShopCartBean.GiftProduct> gifts = new ArrayList<>();
    /**
     * mpIds of the gifts picked now, in the order they were picked.
     */
    private final List<String> chosen = new ArrayList<>();
    private final int canSelectedNum;
    /** false 时只能看不能改 */
    private final boolean editable;

    public ChangeGifWindow(Context context, ShopCartBean.GiftProductList data, ShopCartBean.Promotion promotion, boolean falge, int canSelectedNum) {
        super(context);
        this.canSelectedNum = canSelectedNum;
        this.editable = falge;
        // A null list or null giftProducts leaves an empty window that can only be closed.
        if (data != null && data.giftProducts != null) {
            gifts.addAll(data.giftProducts);
            for (ShopCartBean.GiftProduct gift : gifts) {
                if (gift.checked) {
                    chosen.add(gift.mpId);
                }
            }
        }
        View content = LayoutInflater.from(context).inflate(R.layout.shopping_window_change_gift, null);
        TextView title = (TextView) content.findViewById(R.id.shopping_tv_gift_title);
        // With no promotion and a limit of 2 the title reads 选择赠品（最多可选2件）.
        title.setText((promotion == null ? "选择赠品" : promotion.promotionName) + "（最多可选" + canSelectedNum + "件）");
        RecyclerView list = (RecyclerView) content.findViewById(R.id.shopping_rv_gifts);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GifAdapter();
        list.setAdapter(adapter);
        btn_complete_changegif_window = (TextView) content.findViewById(R.id.shopping_btn_complete_changegif_window);
        btn_complete_changegif_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read-only window, or one with no callback, just closes; otherwise chosen
                // ["a","b"] is sent as "a,b", and an empty choice sends an empty string.
                if (editable && mChangeGifCallBack != null) {
                    StringBuilder ids = new StringBuilder();
                    for (String id : chosen) {
                        ids.append(ids.length() > 0 ? "," : "").append(id);
                    }
                    mChangeGifCallBack.updateGif(ids.toString());
                }
                dismiss();
            }
        });
        content.findViewById(R.id.shopping_tv_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with a transparent background, so an outside tap or the back key closes the
        // window and runs the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires however the window closes, after updateGif when Complete was used.
                if (mChangeGifCallBack != null) {
                    mChangeGifCallBack.windowdismiss();
                }
            }
        });
    }

    public void setmChangeGifCallBack(ChangeGifCallBack callBack) {
        this.mChangeGifCallBack = callBack;
    }

    /**
     * updateGif gets comma-separated mpIds; windowdismiss is called on each close.
     */
    public interface ChangeGifCallBack {
        void updateGif(String mpids);

        void windowdismiss();
    }

    public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Default choose and unchoose drawables until setSelectIcon_true replaces them.
         */
        private int iconTrue = R.drawable.ic_choose;
        private int iconFalse = R.drawable.ic_unchoose;
        /** 已选赠品名称的颜色（颜色值），0 为默认 */
        private int checkedColor;

        /**
         * @param checkedLayout 规格窗按钮栏的布局；赠品行不用按钮栏，此参数不起作用
         */
        public void setSelectIcon_true(int iconTrue, int iconFalse, int checkedColor, int checkedLayout) {
            this.iconTrue = iconTrue;
            this.iconFalse = iconFalse;
            this.checkedColor = checkedColor;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_gift, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ShopCartBean.GiftProduct gift = gifts.get(position);
            ImageView check = (ImageView) holder.itemView.findViewById(R.id.shopping_iv_gift_check);
            ImageView pic = (ImageView) holder.itemView.findViewById(R.id.shopping_iv_gift_pic);
            TextView name = (TextView) holder.itemView.findViewById(R.id.shopping_tv_gift_name);
            // The chosen list, not the gift's own checked flag, decides the icon, so a toggle
            // shows after the redraw.
            boolean isChosen = chosen.contains(gift.mpId);
            check.setImageResource(isChosen ? iconTrue : iconFalse);
            name.setText(gift.name);
            // With checkedColor 0 the name keeps its layout color; otherwise chosen names use
            // checkedColor and the others textColor3.
            if (checkedColor != 0) {
                name.setTextColor(isChosen ? checkedColor : holder.itemView.getResources().getColor(R.color.textColor3));
            }
            GlideUtil.display(holder.itemView.getContext(), gift.picUrl).into(pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editable) {
                        return;
                    }
                    // Removing is always allowed, but adding stops at the limit: with a limit of 2
                    // and two chosen, a third tap shows a toast and changes nothing, while tapping
                    // one of the two frees a slot.
                    if (chosen.contains(gift.mpId)) {
                        chosen.remove(gift.mpId);
                    } else if (chosen.size() >= canSelectedNum) {
                        ToastUtils.showShort("最多可选" + canSelectedNum + "件赠品");
                        return;
                    } else {
                        chosen.add(gift.mpId);
                    }
                    // Redraws every row so each icon matches chosen again.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
