/*
 * onDraw first adds up the positive values; those are the only slices drawn and the only values in
 * the total. The circle is fitted inside the padded area, and each slice's angle is its share of
 * 360 degrees. Its label goes partway out along the slice's middle angle, and the start angle
 * moves on by each sweep.
 */
package com.garlavio.p2p.views.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garlavio.p2p.utils.PxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: one slice per TitleValue, sized by its share of the total and drawn in its colour,
 * starting at 12 o'clock and going clockwise, with the title and percentage on the slice.
 */
public class PieChart extends View {

    private final List<TitleValue> values = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<TitleValue> list) {
        values.clear();
        if (list != null) {
            values.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (TitleValue v : values) {
            // A negative value counts as zero in the total.
            total += Math.max(0, v.value);
        }
        if (total == 0) return;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle is the largest that fits inside the padding, centred in it.
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setTextSize(PxUtils.spTopx(11));
        paint.setTextAlign(Paint.Align.CENTER);
        // drawArc measures angles clockwise from 3 o'clock, so -90 starts at 12 o'clock.
        float start = -90;
        for (TitleValue v : values) {
            if (v.value <= 0) continue;
            // For values 1 and 3 the total is 4, so the sweeps are 90 and 270 degrees.
            float sweep = 360f * v.value / total;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(v.color);
            canvas.drawArc(oval, start, sweep, true, paint);

            double mid = Math.toRadians(start + sweep / 2);
            // The label is centred at 60% of the radius along the slice's middle angle.
            float tx = (float) (cx + radius * 0.6 * Math.cos(mid));
            float ty = (float) (cy + radius * 0.6 * Math.sin(mid));
            paint.setColor(Color.DKGRAY);
            // Each percentage is rounded on its own, so they need not add up to 100; three equal
            // slices each show 33%.
            String label = (v.title == null ? "" : v.title) + " " + Math.round(100f * v.value / total) + "%";
            canvas.drawText(label, tx, ty, paint);
            start += sweep;
        }
    }
}
