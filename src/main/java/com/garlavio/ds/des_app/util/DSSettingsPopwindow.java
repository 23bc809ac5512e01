/*
 * Builds a full-screen two-choice popup whose texts are picked by an integer type, then connects
 * the two items to the caller's listeners. initView must run after the three text views are found
 * and before the listeners are attached. Cancel and a tap on the root view dismiss the window. The
 * first and second items do not dismiss it themselves, which leaves that to the caller's
 * listeners.
 */
package com.garlavio.ds.des_app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;

/**
 * <p/>
 * 更多功能弹出提示框
 */
public class DSSettingsPopwindow extends PopupWindow {
    /**
     * PopupWindow包含的按钮控件：第一项，第二项，取消
     */

    public TextView tv_first;
    public TextView tv_second;
    public TextView tv_cancel;


    /**
     * These getters and setters only swap the field. A view set this way is not in the content and
     * gets none of the listeners attached in the constructor.
     */
    public TextView getTv_first() {
        return tv_first;
    }

    public void setTv_first(TextView tv_first) {
        this.tv_first = tv_first;
    }

    public TextView getTv_second() {
        return tv_second;
    }

    public void setTv_second(TextView tv_second) {
        this.tv_second = tv_second;
    }


    public DSSettingsPopwindow(Context context, int type, View.OnClickListener itemsOnClickFirst, View.OnClickListener itemsOnClickSecond) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_settings, null);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        initView(context, type);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // For type 1 the second listener is wrapped, so the stored values are blanked before the
        // caller's handler runs, and a null handler is tolerated. Every other type attaches the
        // listener directly.
        tv_first.setOnClickListener(itemsOnClickFirst);
        if (type == 1) {
            final View.OnClickListener confirm = itemsOnClickSecond;
            tv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OdyApplication.putString(Constants.NICK_NAME, "");
                    OdyApplication.putString(Constants.HEAD_PIC_URL, "");
                    if (confirm != null) {
                        confirm.onClick(v);
                    }
                }
            });
        } else {
            tv_second.setOnClickListener(itemsOnClickSecond);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DSSettingsPopwindow.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The root fills the whole window, so clicks that land outside the three text views, which
        // take their own clicks, close it.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DSSettingsPopwindow.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    private void initView(Context context, int type) {
        // A type 1 window blanks the stored nickname and avatar URL only when the user confirms.
        if (type == 1) {
            tv_first.setText("确定要退出登录吗?");
            tv_second.setText("确定");
        } else if (type == 2) {
            tv_first.setText("确定要清除缓存?");
            tv_second.setText("确定");
        } else if (type == 3) {
            tv_first.setText("拍照");
            tv_second.setText("从手机相册选择");
        } else if (type == 4) {
            tv_first.setText("男");
            tv_second.setText("女");
        } else if (type == 5) {
            tv_first.setText("保存草稿");
            tv_second.setText("不保存");
        } else {
            // Any type other than 1 to 5, for example 0, falls through to a customer-service
            // notice. The first line is smaller (14 sp) and in the subtitle colour, and the second
            // item shows the phone-number string resource.
            tv_first.setText("客服工作时间：每日8:00-24:00");
            tv_first.setTextSize(14);
            tv_first.setTextColor(context.getResources().getColor(R.color.sub_title_color));
            tv_second.setText(R.string.CustomerPhone);
        }
    }
}
