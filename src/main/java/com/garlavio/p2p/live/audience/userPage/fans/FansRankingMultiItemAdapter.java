/*
 * Binds ranking rows to three layouts, chosen by each row's item type: the user header, the podium
 * places 1–3 with badge backgrounds, and the rest with a printed rank number. All rows share the
 * avatar, name, points and sex icon; only the rank view depends on the type.
 */
package com.garlavio.p2p.live.audience.userPage.fans;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

/**
 * 粉丝排行榜adapter
 */

public class FansRankingMultiItemAdapter extends BaseMultiItemQuickAdapter<FansRankingBean.DataBean> {
    /**
     * Ordinals 0, 1 and 2 are the view-type keys that link makeupData to the layouts registered in
     * the constructor.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3;

    }
    private Context context;
    private List<FansRankingBean.DataBean> mDATA;

    /**
     * data may be null, as in doBusiness, where rows are supplied afterwards through setNewData.
     */
    public FansRankingMultiItemAdapter(List<FansRankingBean.DataBean> data,Context context) {
        super(data);
        this.mDATA = data;
        this.context = context;
        addItemType(ITEM_TYPE.ITEM1.ordinal(), R.layout.live_item_fans_ranking_1);
        addItemType(ITEM_TYPE.ITEM2.ordinal(), R.layout.live_item_fans_ranking_2);
        addItemType(ITEM_TYPE.ITEM3.ordinal(), R.layout.live_item_fans_ranking_3);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansRankingBean.DataBean item) {

        // The avatar is loaded only for a non-empty URL; otherwise the image view is left as it
        // is.
        if(!TextUtils.isEmpty(item.headPicUrl)) {
            GlideUtil.display(context, item.headPicUrl)
                    .placeholder(R.drawable.default_user).into((ImageView) holder.getView(R.id.civ_photo));
        }

        ((TextView)holder.getView(R.id.tv_name)).setText(item.nickname);

        ((TextView)holder.getView(R.id.tv_fans_number)).setText(item.point+"");

        if(holder.getItemViewType()==ITEM_TYPE.ITEM2.ordinal()){
            // Podium badges assume the positions 1–3 that makeupData gives ITEM2 rows.
            if(item.position == 1){
                ((TextView)holder.getView(R.id.tv_ranking_num)).setBackgroundResource(R.drawable.fanslist_top1);
            }else if(item.position == 2){
                ((TextView)holder.getView(R.id.tv_ranking_num)).setBackgroundResource(R.drawable.fanslist_top2);
            }else if(item.position == 3){
                ((TextView)holder.getView(R.id.tv_ranking_num)).setBackgroundResource(R.drawable.fanslist_top3);
            }

        }
        if(holder.getItemViewType()==ITEM_TYPE.ITEM3.ordinal()){
            ((TextView)holder.getView(R.id.tv_ranking_num)).setText(item.position+"");
        }

        // Only "0" shows the male icon; null, empty or any other value shows the woman icon.
        if (!TextUtils.isEmpty(item.sex)&& item.sex.equals("0")){
            ((ImageView) holder.getView(R.id.iv_sex)).setImageResource(R.drawable.homepage_male);
        } else {
            ((ImageView) holder.getView(R.id.iv_sex)).setImageResource(R.drawable.homepage_woman);
        }


    }

    /**
     * Returns the list passed to the constructor, which can be null.
     */
    public List<FansRankingBean.DataBean> getmData() {
        return mDATA;
    }
}
