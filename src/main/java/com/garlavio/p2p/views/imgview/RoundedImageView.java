/*
 * ImageView that clips its drawing to a rounded rectangle. setCircle stores the corner radii and
 * invalidates the view. onDraw then rebuilds the clip path from the current size and those radii
 * before ImageView draws.
 */
package com.garlavio.p2p.views.imgview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners can be rounded separately.
 */
public class RoundedImageView extends ImageView {

    /**
     * Eight values, an x and a y radius per corner in the order Path.addRoundRect reads them.
     * setCircle writes equal x and y values, so each corner is a circular arc.
     */
    private final float[] radii = new float[8];
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Corner radii in px: top left, top right, bottom right, bottom left; 0 keeps a corner square.
     */
    public void setCircle(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
        // Restoring to this save count removes the clip after the image is drawn, so later drawing
        // on the same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
