/*
 * Lets a view be dragged with the finger while quick taps still reach the view's own handlers.
 * DOWN records the raw touch point and the time. Each MOVE that shifts more than 5 px rewrites the
 * view's FrameLayout margins from the previous point, clamped to the screen. UP keeps the gesture
 * as a tap only if no drag happened and it lasted under 500 ms.
 */
package com.garlavio.p2p.views.impl;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavio.p2p.config.OdySysEnv;
import com.garlavio.p2p.utils.BitmapUtils;

public class TouchListener implements View.OnTouchListener{

    /**
     * Raw point of the previous event, refreshed after every MOVE, so dx and dy are steps since
     * the last event, not since DOWN.
     */
    int lastX, lastY;
    long time;
    int statusHeight;
    int screenWidth = OdySysEnv.SCREEN_WIDTH;
    int screenHeight;
    boolean click;
    public TouchListener(Activity activity){
        statusHeight= BitmapUtils.getStatusHeight(activity);
        screenHeight=OdySysEnv.SCREEN_HEIGHT;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret=true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("touchdebug", "ACTION_DOWN");

                click = true; // 识别为点击事件，而不是移动
                time = System.currentTimeMillis();
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("touchdebug", "ACTION_MOVE");
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                //上下限制
                int bottom;
                // Bottom margin is measured from the screen bottom. Near the top it is pinned,
                // within half a view height of the bottom it is 0, and otherwise the view's centre
                // follows lastY. E.g. screenHeight 1920, height 100, statusHeight 60, lastY 1000:
                // bottom = 1920 - 1000 - 50 = 870.
                if((lastY-statusHeight)<v.getHeight()*2){
                    bottom=screenHeight-v.getHeight()*2-statusHeight;
                }else if(screenHeight-lastY<v.getHeight()/2){
                    bottom=0;
                }else{
                    bottom=screenHeight-lastY-v.getHeight()/2;
                }

                int left;
                // E.g. screenWidth 1080, width 200, lastX 500: neither edge case applies, so left
                // = 500 - 100 = 400, centring the view on the finger.
                if(lastX+v.getWidth()>screenWidth){
                    left=screenWidth-v.getWidth();
                }else if(lastX<v.getWidth()/2){
                    left=0;
                }else{
                    left=lastX-v.getWidth()/2;
                }

                // Moves of 5 px or less on both axes count as jitter, so the margins stay and a
                // tap is still possible.
                if ((Math.abs(dx) > 5 || Math.abs(dy) > 5)) {
                    click = false;
                    if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
                                .getLayoutParams();
                        params.setMargins(left, 0, 0, bottom);
                        v.setLayoutParams(params);
                    }
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Log.d("touchdebug", "ACTION_UP");
                // click is cleared here or by a drag in MOVE, so an UP after a drag or at least
                // 500 ms after DOWN returns true. DOWN, MOVEs before a drag and quick taps return
                // false and reach the view's own handlers.
                click = click && (System.currentTimeMillis() - time) < 500; // 如果点击时间时长
                // 小于500毫秒则识别为点击事件
                Log.d("touchdebug", String.valueOf(click)); // 输出识别结果
                break;
        }
		/* 如果click识别为true返回false不拦截并传递给后续的监听器 */
        return click ? false : ret;
    }

}
