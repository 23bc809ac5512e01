/*
 * RelativeLayout whose onSizeChanged compares old and new heights and reports a large shrink or
 * growth to the one listener set by setOnkbdStateListener.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：软键盘弹出或收起时（布局高度明显变小或变大）通知监听者，-3 为弹出，-2 为收起。
 */
public class KeyboardLayout extends RelativeLayout {

    private onKybdsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (oldh is 0), any width change such as rotation, and the case
        // where no listener is set.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // 高度变化超过原来的四分之一才算键盘
        if (oldh - h > oldh / 4) {
            mListener.onKeyBoardStateChange(-3);
        } else if (h - oldh > h / 4) {
            mListener.onKeyBoardStateChange(-2);
        }
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
