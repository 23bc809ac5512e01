/*
 * Plays a looping "flying money" animation on one ImageView. The view's frame animation runs
 * continuously while a set of two translations carries it from a random point at the bottom of the
 * left half of the screen to a random point near the top of the right half. doBusiness builds and
 * starts the first flight. Each flight's end listener sends message 1 to mHandler, which picks new
 * random points and rebuilds and restarts the set, so every finished flight starts the next one.
 * The position fields and anim are shared by both paths, and iv_money must already be set by
 * initView when doBusiness runs.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.config.OdySysEnv;

@SuppressLint("handlerLeak")
public class AnimationActivity extends BaseActivity {

    TranslateAnimation translateAnimationX;
    TranslateAnimation translateAnimationY;
    private int topX;
    private int topY;
    private int bottomX;
    private int bottomY;
    AnimationSet anim;
    private ImageView iv_money;
    private Animation animationA;

    /**
     * Only message 1 is handled; it rebuilds the flight exactly as doBusiness does, but with fresh
     * random points.
     */
    public Handler mHandler = new Handler() {

        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With a screen width of 1080, topX falls between 540 and just under 1080, and
                // bottomX between 0 and just under 540. topY lies within 500 pixels of the top,
                // and the start point is at the screen height, so the view always rises and moves
                // to the right.
                topY = (int) (Math.random() * 500);
                topX = (int) ((Math.random() * OdySysEnv.SCREEN_WIDTH / 2.0)
                        + (OdySysEnv.SCREEN_WIDTH / 2));
                bottomY = OdySysEnv.SCREEN_HEIGHT;
                bottomX = (int) (Math.random() * OdySysEnv.SCREEN_WIDTH / 2.0);
                // Clears the finished set from the view before the new one is attached.
                iv_money.clearAnimation();
                // Horizontal and vertical motion are separate animations so that each can have its
                // own interpolator. Steady sideways movement combined with vertical movement that
                // slows down gives a curved path.
                translateAnimationX = new TranslateAnimation(bottomX, topX, 0, 0);
                translateAnimationY = new TranslateAnimation(0, 0, bottomY, topY);
                translateAnimationX.setInterpolator(new LinearInterpolator());
                translateAnimationY.setInterpolator(new DecelerateInterpolator());
                // The false argument lets each child keep its own interpolator instead of sharing
                // the set's.
                anim = new AnimationSet(false);
                anim.addAnimation(translateAnimationX);
                anim.addAnimation(translateAnimationY);
                // The 2500 ms duration applies to both children, and each flight waits 400 ms
                // before it starts.
                anim.setDuration(2500);
                anim.setStartOffset(400);
                anim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Loop: start the next flight with new random positions
                        mHandler.sendEmptyMessage(1);
                    }
                });
                iv_money.setAnimation(anim);
                anim.start();

            }
        }

    };

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_animation;
    }

    @Override
    public void initView(View view) {
        iv_money = (ImageView) view.findViewById(R.id.iv_money);
    }

    @Override
    public void doBusiness(Context mContext) {
        topY = (int) (Math.random() * 500);
        topX = (int) ((Math.random() * OdySysEnv.SCREEN_WIDTH / 2.0) + (OdySysEnv.SCREEN_WIDTH / 2));
        bottomY = OdySysEnv.SCREEN_HEIGHT;
        bottomX = (int) (Math.random() * OdySysEnv.SCREEN_WIDTH / 2.0);

        translateAnimationX = new TranslateAnimation(bottomX, topX, 0, 0);
        translateAnimationY = new TranslateAnimation(0, 0, bottomY, topY);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationY.setInterpolator(new DecelerateInterpolator());
        anim = new AnimationSet(false);

        anim.addAnimation(translateAnimationX);
        anim.addAnimation(translateAnimationY);
        anim.setDuration(2500);
        anim.setStartOffset(400);


        // The cast requires the ImageView's drawable to be an AnimationDrawable, or it fails here.
        // The frame animation is started once and keeps running under every flight.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_money.getDrawable();
        animationDrawable.start();

        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The end of the first flight starts the handler loop, which then keeps itself
                // going.
                mHandler.sendEmptyMessage(1);
            }
        });

        iv_money.setAnimation(anim);
        anim.start();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

}
