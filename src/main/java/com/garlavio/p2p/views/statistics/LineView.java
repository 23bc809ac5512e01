/*
 * Nothing is measured or laid out here: setData and setPaints only copy their input and call
 * invalidate, and onDraw works everything out again on each draw from the view's size and padding.
 * onDraw first finds the plot area and the largest value. It then draws in layers, each later one
 * on top of the earlier ones: column backgrounds, the two horizontal rules, the day labels, the
 * line through every point, the point rings and the label of the highest value.
 */
package com.garlavio.p2p.views.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garlavio.p2p.utils.PxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of page views: one point per PageViewData, in list order, with its day under the x
 * axis. Columns alternate between two background colours, and the highest point is labelled with
 * its value.
 */
public class LineView extends View {

    /**
     * Filled by setData with the caller's elements, so later changes to the caller's list are not
     * drawn until setData is called again.
     */
    private final List<PageViewData> data = new ArrayList<>();
    /**
     * Colours from setPaints, in order: background column A, background column B, line, point
     * ring, axis and grid, point centre, day labels, value label.
     */
    private final int[] colors = {
            Color.rgb(225, 250, 250), Color.rgb(234, 234, 250), Color.rgb(74, 208, 204),
            Color.rgb(105, 210, 249), Color.rgb(203, 203, 203), Color.WHITE,
            Color.rgb(105, 210, 249), Color.rgb(105, 210, 249)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<PageViewData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        invalidate();
    }

    /**
     * Colour values (not resources) in the order listed on the colors field; missing ones keep
     * their defaults.
     */
    public void setPaints(int... paints) {
        // Values past the eighth are ignored.
        for (int i = 0; i < paints.length && i < colors.length; i++) {
            colors[i] = paints[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        if (n == 0) return;
        float textSize = PxUtils.spTopx(10);
        // 8dp is kept free on each side. Above and below the plot, two text heights are reserved:
        // the top space holds the highest value's label and the bottom space holds the day labels.
        float left = getPaddingLeft() + PxUtils.dipTopx(8);
        float right = getWidth() - getPaddingRight() - PxUtils.dipTopx(8);
        float top = getPaddingTop() + textSize * 2;
        float bottom = getHeight() - getPaddingBottom() - textSize * 2;
        // A view too small for the margins draws nothing.
        if (right <= left || bottom <= top) return;
        // Each point gets a column of equal width and sits at its centre; with 300px across and 5
        // points, the columns are 60px wide and the points sit 30, 90, 150, 210 and 270px from
        // left.
        float step = (right - left) / n;

        // max starts at 0, so a value of zero or below is never picked; if all values are zero or
        // below, the first point gets the label.
        int max = 0;
        int maxIndex = 0;
        for (int i = 0; i < n; i++) {
            if (data.get(i).value > max) {
                max = data.get(i).value;
                maxIndex = i;
            }
        }
        // Guards the divisions below when every value is zero; all points then lie on the bottom
        // rule.
        if (max == 0) max = 1;

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            paint.setColor(colors[i % 2 == 0 ? 0 : 1]);
            canvas.drawRect(left + i * step, top, left + (i + 1) * step, bottom, paint);
        }

        paint.setColor(colors[4]);
        paint.setStrokeWidth(1);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, right, top, paint);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(colors[6]);
        for (int i = 0; i < n; i++) {
            // Each day is centred under its column, one and a half text sizes below the bottom
            // rule.
            canvas.drawText(String.valueOf(data.get(i).day), left + (i + 0.5f) * step, bottom + textSize * 1.5f, paint);
        }

        path.reset();
        for (int i = 0; i < n; i++) {
            float x = left + (i + 0.5f) * step;
            // The value is scaled so that max lands on the top rule; with top 40, bottom 240, max
            // 200 and value 50, y = 240 - 200 * 50 / 200 = 190.
            float y = bottom - (bottom - top) * data.get(i).value / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PxUtils.dipTopx(2));
        paint.setColor(colors[2]);
        canvas.drawPath(path, paint);

        float ring = PxUtils.dipTopx(3);
        for (int i = 0; i < n; i++) {
            float x = left + (i + 0.5f) * step;
            float y = bottom - (bottom - top) * data.get(i).value / max;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[3]);
            canvas.drawCircle(x, y, ring, paint);
            paint.setColor(colors[5]);
            canvas.drawCircle(x, y, ring / 2, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colors[7]);
        float mx = left + (maxIndex + 0.5f) * step;
        // The label sits half a text size above the top rule, over the highest point's column.
        canvas.drawText(String.valueOf(data.get(maxIndex).value), mx, top - textSize * 0.5f, paint);
    }
}
