package com.garlavio.p2p.views.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one tab (icon over text, with a count badge) per TabChooserBean, spread evenly.
 * The selected tab's icon and text get the selected state, so selector drawables and a colour
 * state list show it. Tapping a tab selects it and calls TabSelectListener.select.
 */
public class TabChooser extends LinearLayout {

    private final List<View> tabs = new ArrayList<>();
    private TabSelectListener tabSelectListener;
    private ColorStateList textColors;
    /**
     * Counts at or above this show as (showType - 1) + "+", e.g. 1000 gives "999+".
     */
    private int showType = 100;
    private int currentItem = 0;

    public TabChooser(Context context) {
        this(context, null);
    }

    public TabChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A colour state list resource for the tab texts (selected vs not).
     */
    public void setColorId(int colorStateListRes) {
        textColors = getResources().getColorStateList(colorStateListRes);
        for (View tab : tabs) {
            ((TextView) tab.findViewById(R.id.tab_tv_text)).setTextColor(textColors);
        }
    }

    /**
     * Badge cap: counts from showType up show as (showType - 1) + "+".
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTabList(List<TabChooserBean> list) {
        removeAllViews();
        tabs.clear();
        if (list == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            TabChooserBean bean = list.get(i);
            View tab = inflater.inflate(R.layout.views_tab_item, this, false);
            ((ImageView) tab.findViewById(R.id.tab_iv_icon)).setImageResource(bean.imagesrc);
            TextView text = (TextView) tab.findViewById(R.id.tab_tv_text);
            text.setText(bean.tabcontent);
            if (textColors != null) {
                text.setTextColor(textColors);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (tabSelectListener != null) {
                        tabSelectListener.select(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        setCurrentItem(currentItem < tabs.size() ? currentItem : 0);
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Shows position as selected without calling the listener.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.findViewById(R.id.tab_iv_icon).setSelected(selected);
            tab.findViewById(R.id.tab_tv_text).setSelected(selected);
        }
    }

    /**
     * Shows count on the badge of tab index, or hides the badge when show is false or count is 0
     * or less.
     */
    public void showDot(int index, boolean show, int count) {
        if (index < 0 || index >= tabs.size()) return;
        TextView dot = (TextView) tabs.get(index).findViewById(R.id.tab_tv_dot);
        if (show && count > 0) {
            dot.setText(count >= showType ? (showType - 1) + "+" : String.valueOf(count));
            dot.setVisibility(VISIBLE);
        } else {
            dot.setVisibility(GONE);
        }
    }
}
