/*
 * Full-screen popup inflated from a layout, with two action texts and a cancel text. The caller
 * supplies the click listeners for the first two, while cancel and taps on the root view dismiss
 * the window. index picks the wording: 2 sets the cache-clearing prompt, and any other value keeps
 * the layout's own text.
 */
package com.pellavex.IM.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavex.IM.R;

public class HomeSettingsPopwindow extends PopupWindow {


    /**
     * Public, so callers can change texts or listeners after construction.
     */
    public TextView tv_first;
    public TextView tv_second;
    public TextView tv_cancel;

    public HomeSettingsPopwindow(Context context,int index,View.OnClickListener onclicklistener1,View.OnClickListener onclicklistener2) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_home_settings_popupwindow, null);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Runs after the findViewById calls, so the text views are already non-null when initView
        // sets their text.
        initView(context,index);
        this.setContentView(view);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        tv_first.setOnClickListener(onclicklistener1);
        tv_second.setOnClickListener(onclicklistener2);
        //点击取消按钮关闭
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击空白取消
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(Context context, int index) {
        if (index == 2){
            tv_first.setText("确定清楚缓存?");
            tv_second.setText("确定");
        }

    }
}
