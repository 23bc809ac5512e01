/*
 * Feeds a RecyclerView with live-session rows built from a list the adapter owns, followed by one
 * footer row whose text switches between a loading message and a no-more message. setDatas
 * replaces the list and addData appends a page, each followed by a full refresh, while
 * setLoadMoreStatus only flips the footer text. Binding fills avatar, name, place, viewer count,
 * status badge, cover and title. Clicks on the cover or on the header area report the row position
 * to listeners the caller sets.
 */
package com.garlavio.p2p.live.reMen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.garlavio.p2p.views.CusConvenientBanner;

import java.util.ArrayList;
import java.util.List;

public class ReMenAdapter extends RecyclerView.Adapter {

    /**
     * Chooses the footer text; true shows the loading message, false the no-more message.
     */
    private boolean isLoading = true;
    private final float LUNBO_IMG_RATE = 0.5466667f;
    private Context context;
    /**
     * View-type numbers come from these ordinals (ITEM1 0, ITEM2 1, ITEM3 2); getItemViewType
     * returns only the ITEM2 or ITEM3 value.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3
    }

    /**
     * Rows are copied into this list, so later changes to a caller's list do not reach the adapter
     * until setDatas or addData runs again.
     */
    private List<ReMenDetailBean.Data.ListObj> mData = new ArrayList<>();

    public ReMenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before copying, so an empty argument leaves zero rows and getItemCount then hides the
     * footer too.
     */
    public void setDatas(List<ReMenDetailBean.Data.ListObj> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page; the full refresh also rebinds the previous last row so its divider
     * line comes back.
     */
    public void addData(List<ReMenDetailBean.Data.ListObj> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        public Item3ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so every later bind reuses them for
     * whatever position it shows.
     */
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_photo;//头像
        public TextView tv_name;//昵称
        public TextView tv_address;//地址
        public TextView tv_number;//数量
        public ImageView iv_big_photo;//大图
        public TextView tv_status;//直播已结束
        public TextView tv_other_info;//其他信息说明
        public RelativeLayout rl_other_info;//其他信息说明 布局
        public ImageView iv_address_logo;//地址图标
        private RelativeLayout rl_to_homepage;
        private View v_divide_line;//分割线
        private LinearLayout ll_have_data;//有数据布局
        private LinearLayout ll_no_data;//无数据布局
        private RelativeLayout rl_big_photo;//大图
        private TextView tv_status2;//直播中

        public Item2ViewHolder(View itemView) {
            super(itemView);
            civ_photo  = (CircleImageView)itemView.findViewById(R.id.civ_photo);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_address = (TextView)itemView.findViewById(R.id.tv_address);
            tv_number = (TextView)itemView.findViewById(R.id.tv_number);
            iv_big_photo = (ImageView)itemView.findViewById(R.id.iv_big_photo);
            tv_status = (TextView)itemView.findViewById(R.id.tv_status);
            tv_other_info = (TextView)itemView.findViewById(R.id.tv_other_info);
            rl_other_info = (RelativeLayout)itemView.findViewById(R.id.rl_other_info);
            iv_address_logo = (ImageView)itemView.findViewById(R.id.iv_address_logo);
            rl_to_homepage = (RelativeLayout)itemView.findViewById(R.id.rl_to_homepage);
            v_divide_line = itemView.findViewById(R.id.v_divide_line);
            ll_have_data = (LinearLayout)itemView.findViewById(R.id.ll_have_data);
            ll_no_data = (LinearLayout)itemView.findViewById(R.id.ll_no_data);
            rl_big_photo = (RelativeLayout)itemView.findViewById(R.id.rl_big_photo);
            tv_status2 = (TextView)itemView.findViewById(R.id.tv_status2);
        }
    }

    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        public CusConvenientBanner ccb_lunbo;//轮播图
        public Item1ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
            return new Item2ViewHolder(mLayoutInflater.inflate(R.layout.live_item_video_remen_no_lunbo, parent, false));
        } else {
            return new Item3ViewHolder(mLayoutInflater.inflate(R.layout.not_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Item1ViewHolder) {
            // banner rows are not bound here
        }
        else if (holder instanceof Item2ViewHolder) {

            final Item2ViewHolder holder2 = (Item2ViewHolder) holder;
            if (mData == null) { //显示无数据
                holder2.ll_have_data.setVisibility(View.GONE);
                holder2.ll_no_data.setVisibility(View.VISIBLE);
            } else {
                // Both containers are set on each bind because a recycled row keeps the visibility
                // from its last bind.
                holder2.ll_have_data.setVisibility(View.VISIBLE);
                holder2.ll_no_data.setVisibility(View.GONE);

                // position is below mData.size() here, since getItemViewType gives the footer
                // position a different type.
                ReMenDetailBean.Data.ListObj videoInfoData = mData.get(position);
                // Clearing the image when there is no URL stops a recycled row from showing the
                // previous row's picture; the cover below follows the same rule.
                if (!StringUtils.isEmpty(videoInfoData.anchorPicture)) {
                    GlideUtil.display(context, videoInfoData.anchorPicture).into(holder2.civ_photo);
                } else {
                    holder2.civ_photo.setImageDrawable(null);
                }

                // Without an anchor name, both remaining branches hide the name view.
                if (!StringUtils.isEmpty(videoInfoData.anchorName)) {
                    holder2.tv_name.setText(videoInfoData.anchorName);
                    holder2.tv_name.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, null))) {
                    holder2.tv_name.setVisibility(View.GONE);
                } else {
                    holder2.tv_name.setVisibility(View.GONE);
                }

                // With no location, a fixed string resource is shown instead.
                if (!StringUtils.isEmpty(videoInfoData.location)) {
                    holder2.tv_address.setText(videoInfoData.location);
                } else {
                    holder2.tv_address.setText(context.getString(R.string.find_me));
                }

                // Shows the count followed by a suffix resource, e.g. 25 viewers gives "25" plus
                // that suffix.
                holder2.tv_number.setText(videoInfoData.viewersCount + context.getString(R.string.text12));

                // Status 0 shows the tv_status2 badge and 1 shows tv_status; any other value
                // leaves both badges as the recycled row had them.
                if (videoInfoData.status == 0) {
                    holder2.tv_status2.setVisibility(View.VISIBLE);
                    holder2.tv_status.setVisibility(View.GONE);
                } else if (videoInfoData.status == 1) {
                    holder2.tv_status2.setVisibility(View.GONE);
                    holder2.tv_status.setVisibility(View.VISIBLE);
                }


                if (!StringUtils.isEmpty(videoInfoData.coverUrl)) {
                    GlideUtil.display(context, videoInfoData.coverUrl).into(holder2.iv_big_photo);
                } else {
                    holder2.iv_big_photo.setImageDrawable(null);
                }

                if (!StringUtils.isEmpty(videoInfoData.title)) {
                    holder2.tv_other_info.setText(videoInfoData.title);
                    holder2.rl_other_info.setVisibility(View.VISIBLE);
                } else {
                    holder2.rl_other_info.setVisibility(View.GONE);
                }

                // The position is stored as a tag and read back on click, so each click reports
                // the position from the row's latest bind.
                holder2.rl_big_photo.setTag(position);
                holder2.rl_to_homepage.setTag(position);
                // New listeners are attached on each bind, replacing those from the row's previous
                // position.
                holder2.rl_big_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        int pos = (Integer)holder2.rl_big_photo.getTag();
                        // With no listener set, the click is dropped.
                        if(bigImageItemClickListener != null) {
                            bigImageItemClickListener.onBigImageItemClick(v, pos);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder2.rl_to_homepage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        int pos = (Integer)holder2.rl_to_homepage.getTag();
                        if(onPhotoItemClickListener != null) {
                            onPhotoItemClickListener.onPhotoItemClick(v, pos);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                // The last session row hides its divider because the footer follows it; with 10
                // rows, position 9 hides it and positions 0 to 8 show it.
                if (position == mData.size() - 1) {
                    holder2.v_divide_line.setVisibility(View.GONE);
                } else {
                    holder2.v_divide_line.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof Item3ViewHolder) {
            // Footer text follows isLoading as last set by setLoadMoreStatus.
            if (isLoading) {
                ((Item3ViewHolder)holder).text.setText(context.getString(R.string.thisloading));
            } else {
                ((Item3ViewHolder)holder).text.setText(context.getString(R.string.no_more));
            }
        }
    }

    /**
     * Refreshes every row although only the footer text depends on this flag.
     */
    public void setLoadMoreStatus(boolean isLoading){
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the data is the footer: with 10 rows, positions 0 to 9 are
        // sessions and 10 is the footer.
        if (position == mData.size()){
            return ITEM_TYPE.ITEM3.ordinal();
        }else {
            return ITEM_TYPE.ITEM2.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise one extra slot is counted
        // for it.
        return mData.size() == 0 ? 0 : mData.size() + 1; //列表项 + 加载更多
    }

    /**
     * Counts only session rows, one less than getItemCount whenever the list is non-empty.
     */
    public int getDataSize() {
        return mData.size();
    }

    /**
     * position must be below getDataSize(); the footer position is out of range for the list.
     */
    public ReMenDetailBean.Data.ListObj getItem(int position) {
        return mData.get(position);
    }

    private OnBigImageItemClickListener bigImageItemClickListener;
    private OnPhotoItemClickListener onPhotoItemClickListener;

    public void setOnBigImageItemClickListener(OnBigImageItemClickListener bigImageItemClickListener) {
        this.bigImageItemClickListener = bigImageItemClickListener;
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener onPhotoItemClickListener) {
        this.onPhotoItemClickListener = onPhotoItemClickListener;
    }

    /**
     * Package-private, so only types in this package can implement it.
     */
    interface OnBigImageItemClickListener {
        void onBigImageItemClick(View v, int position);
    }

    interface OnPhotoItemClickListener {
        void onPhotoItemClick(View v, int position);
    }


}
