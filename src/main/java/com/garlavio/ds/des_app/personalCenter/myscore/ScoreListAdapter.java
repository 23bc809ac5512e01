/*
 * Binds score history rows to item_score_list views in a RecyclerView. createViewHold inflates a
 * row, and its holder looks up the views once. showViewHolder then fills them from the element of
 * mDatas at the given position, hiding the time, title and description views when their strings
 * are empty. actionType picks how the balance is shown: 1 shows it plainly in the yellow theme
 * color, and 2 shows it with a minus sign in textColor6.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

public class ScoreListAdapter extends BaseRecyclerViewAdapter<MyScoreListBean.Data.ScoreData>
{
    /**
     * Used to inflate rows and to resolve the text colors.
     */
    private Context context;

    /**
     * datas is a raw List, but showViewHolder reads each element as ScoreData.
     */
    public ScoreListAdapter(Context context, List datas)
    {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position)
    {
        ScoreListViewholder viewholder = (ScoreListViewholder) holder;
        MyScoreListBean.Data.ScoreData scoreData = mDatas.get(position);
        // Both branches set the margins because holders are recycled: a holder first bound at
        // position 0 would otherwise keep its 5dp top margin when rebound further down the list.
        if (position == 0)
        {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewholder.rl_first_line.getLayoutParams();
            marginLayoutParams.setMargins(0, PxUtils.dipTopx(5), 0, 0);
            viewholder.rl_first_line.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewholder.rl_first_line.getLayoutParams();
            // Back to the layout's margins: no top margin, the 1px bottom gap between rows.
            marginLayoutParams.setMargins(0, 0, 0, 1);
            viewholder.rl_first_line.setLayoutParams(marginLayoutParams);
        }

        // Visibility is set in both branches for the same recycling reason, so a row with an empty
        // time never shows the text of a row bound earlier.
        if (StringUtils.isEmpty(scoreData.createTimeStr))
        {
            viewholder.tv_time.setVisibility(View.GONE);
        } else {
            viewholder.tv_time.setText(scoreData.createTimeStr);
            viewholder.tv_time.setVisibility(View.VISIBLE);
        }


        if (StringUtils.isEmpty(scoreData.actionTypeName)) {
            viewholder.tv_title.setVisibility(View.GONE);
        } else {
            viewholder.tv_title.setText(scoreData.actionTypeName);
            viewholder.tv_title.setVisibility(View.VISIBLE);
        }

        // Type 1 shows the balance as is and type 2 adds a minus sign, so a balance of 30 shows
        // "30" or "-30". Any other type leaves the score text and both colors as the holder last
        // had them.
        if (Integer.valueOf(scoreData.actionType) == 1) {
            //+
            viewholder.tv_score.setText(scoreData.balance + "");
            // The title is recolored together with the score, so both match the row's type.
            viewholder.tv_score.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            viewholder.tv_title.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));

        } else if (Integer.valueOf(scoreData.actionType) == 2) {
            //-
            viewholder.tv_score.setText("-" + scoreData.balance);
            viewholder.tv_score.setTextColor(context.getResources().getColor(R.color.textColor6));
            viewholder.tv_title.setTextColor(context.getResources().getColor(R.color.textColor6));
        }

        if (StringUtils.isEmpty(scoreData.sourceDetail)) {
            viewholder.tv_description.setVisibility(View.GONE);
        } else {
            viewholder.tv_description.setText(scoreData.sourceDetail);
            viewholder.tv_description.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType)
    {
        ScoreListViewholder scoreListViewholder = new ScoreListViewholder(LayoutInflater.from(context).inflate(R.layout.item_score_list, parent, false));
        return scoreListViewholder;
    }


    /**
     * Looks up the row's five views once at creation, so each bind only sets text, color,
     * visibility and margins.
     */
    public static class ScoreListViewholder extends BaseRecyclerViewHolder
    {

        private TextView tv_time, tv_title, tv_score, tv_description;
        private RelativeLayout rl_first_line;

        /**
         * Private, so in practice holders are built only by the enclosing adapter's
         * createViewHold.
         */
        private ScoreListViewholder(View itemView)
        {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            rl_first_line = (RelativeLayout) itemView.findViewById(R.id.rl_first_line);
        }
    }
}
