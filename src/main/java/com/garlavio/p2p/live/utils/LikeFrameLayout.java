/*
 * Plays a floating "like" animation layer. Each addImageView call adds an ImageView with a
 * randomly chosen image resource near the bottom centre and moves it along a path produced by
 * BezierEvaluator to a random point near the top, fading it out and doubling its size as it goes,
 * then removes it when the animation ends. The caller must supply a non-empty resource list, the
 * layout width and the layout height before the first call, because all three feed the random
 * choices.
 */
package com.garlavio.p2p.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@NBSInstrumented
public class LikeFrameLayout extends FrameLayout {

	/**
	 * Starts empty in every constructor, so addImageView throws on random.nextInt(0) until
	 * setResId supplies at least one id.
	 */
	private List<Integer> mResId;
	/**
	 * Duration in milliseconds that the AnimatorSet applies to each of its child animations.
	 */
	private int speed = 2000;
	/**
	 * Set by the caller rather than measured here; the width must exceed 64, or random.nextInt
	 * receives a non-positive bound and throws.
	 */
	private int mLayoutWidth,mLayoutHeight;

	public LikeFrameLayout(Context context) {
		super(context);
		mResId = new ArrayList<>();

	}

	public LikeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResId = new ArrayList<>();
	}

	public LikeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mResId = new ArrayList<>();
	}

	public void setResId(List<Integer> resId) {
		mResId = resId;
	}

	public void setmLayoutHeight(int mLayoutHeight) {
		this.mLayoutHeight = mLayoutHeight;
	}

	public void setmLayoutWidth(int mLayoutWidth) {
		this.mLayoutWidth = mLayoutWidth;
	}

	private Interpolator[] ploater = {new LinearInterpolator(), new AccelerateDecelerateInterpolator(),
			new DecelerateInterpolator(),new BounceInterpolator(), new AccelerateInterpolator(),
			new OvershootInterpolator(),};
	private Random random = new Random();

	private Bitmap getBitmapFromDrawable() {
		// Fills a 100x100 bitmap with one opaque random colour; each channel comes from
		// nextInt(255), so it ranges from 0 to 254.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(255, random.nextInt(255), random.nextInt(255), random.nextInt(255));
		return bitmap;
	}
	public void addImageView() {
		final ImageView imageView = new ImageView(getContext());
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), mResId.get(random.nextInt(mResId.size())));
		imageView.setImageBitmap(bitmap);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(imageView, params);
		//添加动画
		ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, View.ALPHA, new float[]{1f, 0f});
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, new float[]{1f, 2f});
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, new float[]{1f, 2f});
		//贝塞尔曲线路径动画
		ValueAnimator valueAnimator = ObjectAnimator.ofObject(new BezierEvaluator(mLayoutWidth, mLayoutHeight, 70),
				new PointF((mLayoutWidth - 64) / 2, mLayoutHeight - 64), new PointF(random.nextInt(mLayoutWidth - 64), random.nextInt(64)));
		// The path starts at the horizontal centre less 64, at height minus 64, and ends at a
		// random x below width minus 64 and a random y below 64: for width 400 and height 600, it
		// starts at (168, 536) and could end at (250, 30). The 200 ms set here is replaced by the
		// set's duration.
		valueAnimator.setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF pointF = (PointF) animation.getAnimatedValue();
				// setX and setY place the view in this layout's coordinates, overriding the
				// frame's default gravity placement.
				imageView.setX(pointF.x);
				imageView.setY(pointF.y);
			}
		});
		valueAnimator.setRepeatCount(1);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(speed);
		// An interpolator set on the AnimatorSet is passed to every child, so the fade, scale and
		// path all accelerate together.
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.playTogether(alpha, valueAnimator, scaleX, scaleY);
		animatorSet.setTarget(imageView);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Removing the view when its animation ends keeps finished likes from piling up as
				// children of the layout.
				removeView(imageView);
			}
		});
		animatorSet.start();

	}
}
