/*
 * RecyclerView adapter for article rows, with a mode fixed at construction. When mDelect is true,
 * each row wraps item_marketing in a RecyclerViewDragHolder with a delete background that is
 * revealed by dragging. Otherwise it uses a plain holder. Both modes show a title with a styled
 * "[置顶]" or "[草稿]" prefix from getStick, plus category, synopsis and time. Row taps and deletes go
 * to the MarketingItemCallBack if one is set. setmDatas must run before getItemCount or addmDatas,
 * because both read mDatas directly.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.recycleviewutils.RecyclerViewDragHolder;
import com.garlavio.p2p.utils.DateTimeUtils;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class MarketingAdapter extends RecyclerView.Adapter {
    Context mContext;
    List<MarketingListBean.ListObj> mDatas;
    MarketingItemCallBack mMarketingItemCallBack;
    /**
     * Unboxed in onCreateViewHolder and onBindViewHolder, so it must not be null.
     */
    Boolean mDelect;

    public MarketingAdapter(Context mContext, Boolean mDelect) {
        this.mContext = mContext;
        this.mDelect = mDelect;
    }

    /**
     * Keeps the caller's list itself; later addmDatas calls append into that same list.
     */
    public void setmDatas(List<MarketingListBean.ListObj> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Needs a mutable list from an earlier setmDatas; redraws every row, not only the new ones.
     */
    public void addmDatas(List<MarketingListBean.ListObj> mDatas) {
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder dragViewHolder;
        if (mDelect) {
            // The delete background is inflated without a parent, so its size is set explicitly:
            // 200 pixels wide, full height.
            View mybg = LayoutInflater.from(mContext).inflate(R.layout.shopcart_item_recyclerview, null);
            mybg.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_marketing, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView receives the holder from getDragViewHolder; onBindViewHolder gets the
            // delectViewHolder back through RecyclerViewDragHolder.getHolder.
            dragViewHolder = new delectViewHolder(mContext, mybg, view, 2).getDragViewHolder();
        } else {
            dragViewHolder = new viewholder(LayoutInflater.from(mContext).inflate(R.layout.item_marketing, parent, false));
        }
        return dragViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MarketingListBean.ListObj mData = mDatas.get(position);
        if (mDelect) {
            final delectViewHolder delevtHolder = (delectViewHolder) RecyclerViewDragHolder.getHolder(holder);
            // Pinned wins over draft: a pinned row with status 0 shows "[置顶]". Any status other
            // than 0 shows the plain title.
            if (mData.getIsTop() == 1) {
                delevtHolder.tv_item_marketing_titilename.setText(getStick(mContext, "[置顶]" + mData.getTitle()));
            } else {
                if (mData.getStatus() == 0) {
                    delevtHolder.tv_item_marketing_titilename.setText(getStick(mContext, "[草稿]" + mData.getTitle()));
                } else {
                    delevtHolder.tv_item_marketing_titilename.setText(mData.getTitle());
                }
            }
            // A null category is set to "" so a recycled row does not keep the previous row's
            // text.
            if (mData.getCategoryName() != null) {
                delevtHolder.tv_category_name.setText(mData.getCategoryName());
            } else {
                delevtHolder.tv_category_name.setText("");
            }
            GlideUtil.display(mContext, mData.getCreateHeadPicUrl()).into(delevtHolder.img_article_list_img);
            //加载头像但不显示
            delevtHolder.img_article_list_img.setVisibility(View.GONE);
            delevtHolder.tv_synopsis.setText(mData.getSynopsis());
            // Delete mode shows the creation time; plain mode shows the update time.
            delevtHolder.tv_article_list_time.setText(DateTimeUtils.formatDateTime(mData.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Listeners are set again on every bind so the captured mData matches this position
            // after recycling.
            delevtHolder.linear_item_marketing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mMarketingItemCallBack != null) {
                        mMarketingItemCallBack.ItemOnClick(mData.getId(), mData.getStatus());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            delevtHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Closes the dragged row before the callback runs.
                    delevtHolder.close();
                    if (mMarketingItemCallBack != null) {
                        mMarketingItemCallBack.ItemDelect(mData.getId());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            viewholder holde = (viewholder) holder;
            // This plain title is replaced right away by one of the branches below.
            holde.tv_item_marketing_titilename.setText(mData.getTitle());
            if (mData.getIsTop() == 1) {
                holde.tv_item_marketing_titilename.setText(getStick(mContext, "[置顶]" + mData.getTitle()));
            } else {
                if (mData.getStatus() == 0) {
                    holde.tv_item_marketing_titilename.setText(getStick(mContext, "[草稿]" + mData.getTitle()));
                } else {
                    holde.tv_item_marketing_titilename.setText(mData.getTitle());
                }
            }
            if (mData.getCategoryName() != null) {
                holde.tv_category_name.setText(mData.getCategoryName());
            } else {
                holde.tv_category_name.setText("");
            }
            holde.tv_synopsis.setText(mData.getSynopsis());
            // Visibility is set in both branches because recycled holders keep the previous row's
            // state.
            if (mData.getSharePic() != null) {
                holde.img_article_list_img.setVisibility(View.VISIBLE);
                GlideUtil.display(mContext, mData.getSharePic()).into(holde.img_article_list_img);
            } else {
                holde.img_article_list_img.setVisibility(View.GONE);
            }
            holde.tv_article_list_time.setText(DateTimeUtils.formatDateTime(mData.getUpdateTime(), "yyyy-MM-dd HH:mm"));
            holde.linear_item_marketing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mMarketingItemCallBack != null) {
                        mMarketingItemCallBack.ItemOnClick(mData.getId(), mData.getStatus());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Optional; every click path checks for null before calling it.
     */
    void setmMarketingItemCallBack(MarketingItemCallBack callBack) {
        this.mMarketingItemCallBack = callBack;
    }

    /**
     * Row taps pass the id and status; deletes pass only the id.
     */
    public interface MarketingItemCallBack {
        void ItemOnClick(String id, int status);

        void ItemDelect(String id);


    }

    /**
     * Plain-mode holder; its views are looked up once, when the holder is created.
     */
    class viewholder extends BaseRecyclerViewHolder {
        TextView tv_category_name;
        LinearLayout linear_item_marketing;
        TextView tv_item_marketing_titilename;
        ImageView img_article_list_img;
        TextView tv_article_list_time;
        TextView tv_synopsis;

        public viewholder(View itemView) {
            super(itemView);
            tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            linear_item_marketing = (LinearLayout) itemView.findViewById(R.id.linear_item_marketing);
            tv_item_marketing_titilename = (TextView) itemView.findViewById(R.id.tv_item_marketing_titilename);
            img_article_list_img = (ImageView) itemView.findViewById(R.id.img_article_list_img);
            tv_article_list_time = (TextView) itemView.findViewById(R.id.tv_article_list_time);
            tv_synopsis = (TextView) itemView.findViewById(R.id.tv_synopsis);

        }
    }

    /**
     * Drag-mode holder; its fields are filled in initView from the item view it receives.
     */
    public class delectViewHolder extends RecyclerViewDragHolder {
        ImageView img_article_list_img;
        TextView tv_delete;
        TextView tv_category_name;
        TextView tv_article_list_time;
        TextView tv_item_marketing_titilename;
        TextView tv_synopsis;
        LinearLayout linear_item_marketing;

        public delectViewHolder(Context context, View bgView, View topView, int mTrackingEdges) {
            super(context, bgView, topView, mTrackingEdges);
        }

        @Override
        public void initView(View itemview) {
            img_article_list_img = (ImageView) itemview.findViewById(R.id.img_article_list_img);
            tv_delete = (TextView) itemview.findViewById(R.id.tv_delete);
            tv_category_name = (TextView) itemview.findViewById(R.id.tv_category_name);
            tv_article_list_time = (TextView) itemview.findViewById(R.id.tv_article_list_time);
            linear_item_marketing = (LinearLayout) itemview.findViewById(R.id.linear_item_marketing);
            tv_item_marketing_titilename = (TextView) itemview.findViewById(R.id.tv_item_marketing_titilename);
            tv_synopsis = (TextView) itemview.findViewById(R.id.tv_synopsis);

        }
    }


    /**
     * Styles the first 4 characters with text_stick_title and the rest with text_stick_head. For
     * "[草稿]Spring" (length 10), 0–4 covers the prefix and 4–10 covers the title. The title must
     * have at least 4 characters; the callers meet this by adding a 4-character prefix.
     */
    public static SpannableString getStick(Context activity, String title) {
        SpannableString styledText = new SpannableString(title);
        styledText.setSpan(new TextAppearanceSpan(activity, R.style.text_stick_title), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(activity, R.style.text_stick_head), 4, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;

    }
}
