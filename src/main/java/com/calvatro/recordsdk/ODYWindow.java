/*
 * Wraps page content to keep RecordHelper.isTouch set while a finger is down, then lets normal
 * dispatch deliver every event.
 */
package com.calvatro.recordsdk;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 包在页面内容外面的一层：记下是否正在触摸（RecordHelper.isTouch），触摸照常交给页面
 */
public class ODYWindow extends FrameLayout {

    public ODYWindow(Activity activity) {
        super(activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masked actions ignore extra fingers: only the first down, and the last up or a cancel,
        // change the flag.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            RecordHelper.isTouch = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RecordHelper.isTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
