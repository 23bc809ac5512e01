/*
 * Builds a popup list from MenuPopBean entries. The constructor inflates a container and adds one
 * row per bean, in list order. Each row's tap dismisses the popup and then reports the row's index
 * to the listener stored by setClickSelectListener. Rows read mListener only when tapped, so the
 * listener may be set after construction.
 */
package com.garlavio.p2p.views.basepopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.util.List;

/**
 * Drop-down menu with one row (icon and text) per MenuPopBean. Tapping a row closes the menu and
 * tells the listener the row's position.
 */
public class SelectMenu extends PopupWindow {

    private clickSelectMenuListener mListener;

    public SelectMenu(Context context, List<MenuPopBean> list) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root is passed because the popup window, not an existing view tree, hosts this
        // container.
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.views_select_menu, null);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MenuPopBean bean = list.get(i);
                // Passing content with attachToRoot false lets the row's layout params be built
                // for the container, while addView below does the actual attaching.
                View row = inflater.inflate(R.layout.views_item_select_menu, content, false);
                ImageView icon = (ImageView) row.findViewById(R.id.sm_iv_icon);
                TextView text = (TextView) row.findViewById(R.id.sm_tv_content);
                // A picRes of 0 means no icon: GONE drops the icon from the layout, so the text
                // starts at the row's edge.
                if (bean.picRes != 0) {
                    icon.setImageResource(bean.picRes);
                } else {
                    icon.setVisibility(View.GONE);
                }
                text.setText(bean.content);
                // Captured per iteration so each row reports its own index, e.g. the third bean
                // reports 2.
                final int position = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means the popup is already closed when the listener
                        // runs, even if the listener opens another screen.
                        dismiss();
                        if (mListener != null) {
                            mListener.click(position);
                        }
                    }
                });
                content.addView(row);
            }
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, so the back key closes it.
        setFocusable(true);
        // Outside touches dismiss only when a background is set, hence the transparent one.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface clickSelectMenuListener {
        void click(int position);
    }

    public void setClickSelectListener(clickSelectMenuListener listener) {
        this.mListener = listener;
    }
}
