/*
 * Feeds a RecyclerView with the fan ranking of one live session, drawing rows from
 * VideoliveBean.Data entries plus one trailing footer row. setDatas replaces the whole list and
 * redraws. getItemCount and getItemViewType then map each adapter position to one of four row
 * kinds, and onCreateViewHolder and onBindViewHolder build and fill the matching holder. The first
 * entry gets its own layout, the next three a badge layout, the rest a numbered layout, and the
 * footer shows an end-of-list message.
 */
package com.garlavio.p2p.live.audience.live.fans2.thisVideolive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 本场 粉丝榜适配器
 */
public class VideoliveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean showLoad = false;
    /**
     * The adapter owns this list; setDatas copies into it rather than keeping the caller's list.
     */
    private List<VideoliveBean.Data> mData = new ArrayList<>();
    private Context context;
    public void setDatas(List<VideoliveBean.Data> datas) {
        // Clearing first means each call replaces, never appends; a null argument would make
        // addAll throw.
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Only the ordinal values are used, as view type ids 0 to 3.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3,
        ITEM4,
    }
    public VideoliveAdapter(Context context){
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.live_item_fans_ranking_1, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM2.ordinal()){
            return new Item2ViewHolder(mLayoutInflater.inflate(R.layout.live_item_fans_ranking_2, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM3.ordinal()){
            return new Item3ViewHolder(mLayoutInflater.inflate(R.layout.live_item_fans_ranking_3, parent, false));
        } else {
            // getItemViewType returns only the four ordinals, so this branch serves ITEM4, the
            // footer.
            return new Item4ViewHolder(mLayoutInflater.inflate(R.layout.not_loading, parent, false));
        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Binds by holder class rather than by position; positions 0 to size-1 index mData, while
        // the footer position reaches only the Item4 branch and never reads mData. Point values
        // are concatenated into a string because setText with a bare int would look up a string
        // resource id.
        if (holder instanceof Item1ViewHolder) {
            //第一名
            GlideUtil.display(context,mData.get(position).headPicUrl).placeholder(R.drawable.default_user).into(((Item1ViewHolder) holder).civ_photo);
            ((Item1ViewHolder)holder).tv_name.setText(mData.get(position).nickname);
            ((Item1ViewHolder)holder).tv_fans_number.setText(""+mData.get(position).point);

        } else if (holder instanceof Item2ViewHolder) {
            //第2、3名
            if (position == 1){
                ((Item2ViewHolder)holder).tv_ranking_num.setBackgroundResource(R.drawable.fanslist_top1);
            }else if ( position == 2){
                ((Item2ViewHolder)holder).tv_ranking_num.setBackgroundResource(R.drawable.fanslist_top2);
            }else if (position == 3){
                ((Item2ViewHolder)holder).tv_ranking_num.setBackgroundResource(R.drawable.fanslist_top3);
            }
            // Unlike the first row, which uses a placeholder, these rows set the default avatar
            // themselves when the URL is empty, so a recycled holder does not keep a previous
            // image.
            if (!StringUtils.isEmpty(mData.get(position).headPicUrl)) {
                GlideUtil.display(context,mData.get(position).headPicUrl).into(((Item2ViewHolder) holder).civ_photo);
            } else {
                ((Item2ViewHolder) holder).civ_photo.setImageResource(R.drawable.default_user);
            }
            ((Item2ViewHolder)holder).tv_name.setText(mData.get(position).nickname);
            ((Item2ViewHolder)holder).tv_fans_number.setText(""+mData.get(position).point);

        } else if (holder instanceof Item3ViewHolder){
            ((Item3ViewHolder)holder).tv_ranking_num.setText(""+(position));
            // The rank label here is the adapter position itself; e.g. the row at position 4 shows
            // "4".
            if (!StringUtils.isEmpty(mData.get(position).headPicUrl)) {
                GlideUtil.display(context,mData.get(position).headPicUrl).into(((Item3ViewHolder) holder).civ_photo);
            } else {
                ((Item3ViewHolder) holder).civ_photo.setImageResource(R.drawable.default_user);
            }
            ((Item3ViewHolder)holder).tv_name.setText(mData.get(position).nickname);
            ((Item3ViewHolder)holder).tv_fans_number.setText(""+mData.get(position).point);
        }
        else if (holder instanceof Item4ViewHolder){
            ((Item4ViewHolder) holder).text.setText(R.string.scroll_bottom);
            ((Item4ViewHolder) holder).text.setTextColor(context.getResources().getColor(R.color.textColor3));
        }
    }



    @Override
    public int getItemViewType(int position) {
        // Check order matters: the footer test comes before the 1-to-3 range, so with 3 entries
        // position 3 is the footer, not a badge row. With 6 entries, 0 is ITEM1, 1 to 3 are ITEM2,
        // 4 and 5 are ITEM3, and 6 is the footer.
        if (position == 0) {
            return ITEM_TYPE.ITEM1.ordinal();
        } else if (position == mData.size()) {
            return ITEM_TYPE.ITEM4.ordinal();
        } else if (position > 0 && position < 4) {
            return ITEM_TYPE.ITEM2.ordinal();
        } else {
            return ITEM_TYPE.ITEM3.ordinal();
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, but only when there is data; an empty list shows nothing,
        // not even the footer.
        return mData == null || mData.size() == 0 ? 0 : mData.size()+ 1;
    }

    /**
     * Valid only for data positions 0 to size-1; the footer position has no entry, and get would
     * throw IndexOutOfBoundsException.
     */
    public VideoliveBean.Data getItem(int position){
        return mData.get(position);
    }

    //第一名的holder
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_photo;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_fans_number;

        /**
         * Each holder resolves its child views once when created, so binding only sets content.
         */
        public Item1ViewHolder(View itemView) {
            super(itemView);
            civ_photo = (CircleImageView) itemView.findViewById(R.id.civ_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_fans_number = (TextView) itemView.findViewById(R.id.tv_fans_number);
        }
    }
    //2、3名的holder.
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ranking_num;
        CircleImageView civ_photo;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_fans_number;
        public Item2ViewHolder(View itemView) {
            super(itemView);
            tv_ranking_num = (TextView) itemView.findViewById(R.id.tv_ranking_num);
            civ_photo = (CircleImageView) itemView.findViewById(R.id.civ_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_fans_number = (TextView) itemView.findViewById(R.id.tv_fans_number);
        }
    }

    //之后名次的holder
    public static class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ranking_num;
        View v_divide_line;
        CircleImageView civ_photo;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_fans_number;
        public Item3ViewHolder(View itemView) {
            super(itemView);
            tv_ranking_num = (TextView) itemView.findViewById(R.id.tv_ranking_num);
            civ_photo = (CircleImageView) itemView.findViewById(R.id.civ_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_fans_number = (TextView) itemView.findViewById(R.id.tv_fans_number);
        }
    }

    /**
     * Footer holder for the not_loading layout; only its text view is filled when bound.
     */
    public class Item4ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loading_view;
        private TextView text;

        public Item4ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            loading_view = (LinearLayout) itemView.findViewById(R.id.loading_view);
        }
    }

    //定义item点击监听
    interface OnBigImageItemClickListener {
        void onBigImageItemClick(View view, int position);
    }
    private OnBigImageItemClickListener bigImageItemClickListener;
    public void setOnBigImageItemClickListener(OnBigImageItemClickListener bigImageItemClickListener) {
        this.bigImageItemClickListener = bigImageItemClickListener;
    }

    public void setShow(boolean isShow) {
        this.showLoad = isShow;
    }
}
