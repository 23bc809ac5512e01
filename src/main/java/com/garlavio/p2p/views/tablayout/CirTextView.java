package com.garlavio.p2p.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.garlavio.p2p.R;

/**
 * Round badge: its text (e.g. an unread count) centred in white on a red circle, or a rounded bar
 * when the text is wider than the view is high.
 */
public class CirTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CirTextView(Context context) {
        this(context, null);
    }

    public CirTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.views_badge));
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.views_white));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Never narrower than high, so one digit sits in a circle.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w < h && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(h, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        super.onDraw(canvas);
    }
}
