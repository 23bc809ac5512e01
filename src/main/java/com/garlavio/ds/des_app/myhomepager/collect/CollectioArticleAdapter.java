/*
 * Shows collected articles in a list and tracks which ones the user has chosen. Each row gets an
 * image, a title and a date. A tap opens the article as an H5 page, and a long press passes the
 * row's id to the delete listener. While status is 0, each row shows a choose icon that adds or
 * removes its id in selectId. setStatus switches the mode and clears the selection, and
 * getSelectId hands the chosen ids to the caller.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;

import java.util.List;

public class CollectioArticleAdapter extends BaseRecyclerViewAdapter<CollectionArticleListBean.Datas> {


    /**
     * 0 is edit mode, where choose icons show and can be toggled; binding a row in any other mode
     * hides the icon and stores 1.
     */
    private int status = 1;

    /**
     * Chosen ids, each followed by a comma, for example "12,34,"; empty means nothing is chosen.
     */
    private String selectId = new String();

    public CollectioArticleAdapter(Context context, List<CollectionArticleListBean.Datas> datas) {
        super(context, datas);
    }

    /**
     * Clears the selection on every mode switch, so leaving or re-entering edit mode never keeps
     * earlier choices, then rebinds all rows.
     */
    public void setStatus(int flag) {
        status = flag;
        selectId = new String();
        notifyDataSetChanged();
    }

    public String getSelectId() {
        return selectId;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, int position) {

        if (holders instanceof baseViewHolder) {
            final baseViewHolder holder = (baseViewHolder) holders;
            final CollectionArticleListBean.Datas mdata = mDatas.get(position);
            GlideUtil.display(mContext, mdata.getPicUrl()).override(200, 200).into(holder.iv_detail);
            holder.tv_title.setText(mdata.getTitle());
            holder.tv_date.setText(mdata.getCreateTimeStr());

            holder.linear_skip_toArticleinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Builds the page URL from the article id: id 7 gives BASEURL +
                    // "/cms/view/h5/article/7.html".
                    JumpUtils.ToHelpWebActivity("h5", Constants.BASEURL + "/cms/view/h5/article/" + mdata.getArticleId() + ".html", 2, -1, "文章详情", 1);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // A long press asks the listener to delete this single item. It returns true, so the
            // press is consumed and no click follows.
            holder.linear_skip_toArticleinfo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListner != null) {
                        mListner.delect(mdata.getId() + "");
                    }
                    return true;
                }
            });

            // Matching needs a comma on both sides so only whole ids match: with selectId "112,"
            // and id 12, ",12," is not found in ",112,".
            if (status == 0) {
                String str = mDatas.get(position).getId() + ",";
                if (("," + selectId).indexOf("," + str) != -1) {
                    holder.iv_choose.setImageResource(R.drawable.ic_choose);
                } else {
                    holder.iv_choose.setImageResource(R.drawable.ic_unchoose);
                }
                holder.iv_choose.setVisibility(View.VISIBLE);
                holder.iv_choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The id is read again at click time from the position captured when the
                        // row was bound.
                        String str = mDatas.get(position).getId() + ",";
                        if (("," + selectId).indexOf("," + str) != -1) {
                            holder.iv_choose.setImageResource(R.drawable.ic_unchoose);
                            // Removes one id by padding with a leading comma and stripping it
                            // again: "12,34,56," minus 34 becomes ",12,56," and then "12,56,".
                            selectId = ("," + selectId).replace("," + str, ",").substring(1);
                        } else {
                            holder.iv_choose.setImageResource(R.drawable.ic_choose);
                            // Only runs when the id is absent, so an id never appears twice.
                            selectId = selectId + str;
                        }
                        if (mListner != null) {

                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                holder.iv_choose.setVisibility(View.GONE);
                status = 1;
            }
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup viewGroup, int type) {
        View view = mInflater.inflate(R.layout.item_collect_pager, viewGroup, false);
        return new baseViewHolder(view);
    }

    /**
     * Looks up the row's views once from item_collect_pager so binding doesn't search the layout
     * again.
     */
    public static class baseViewHolder extends BaseRecyclerViewHolder {

        ImageView iv_detail;
        TextView tv_title;
        TextView tv_date;
        LinearLayout lay_item;
        ImageView iv_choose;
        LinearLayout linear_skip_toArticleinfo;

        public baseViewHolder(View itemView) {
            super(itemView);
            linear_skip_toArticleinfo = (LinearLayout) itemView.findViewById(R.id.linear_skip_toArticleinfo);
            iv_detail = (ImageView) itemView.findViewById(R.id.iv_collect_page_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_collect_page_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_collect_page_date);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_collect_root);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_collect_choose);
        }
    }

    /**
     * Stays null until setDeleteListener is called; the long-press callback checks for null before
     * using it.
     */
    private onPageDelete mListner;

    public void setDeleteListener(onPageDelete listener) {
        mListner = listener;
    }

    /**
     * Receives the item id as a string, built from the row's numeric id.
     */
    public interface onPageDelete {
        void delect(String id);
    }
}
