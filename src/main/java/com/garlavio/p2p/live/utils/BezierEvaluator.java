/*
 * Evaluator for property animations. The constructor picks two random control points once, and
 * evaluate maps each fraction t to a point on the cubic curve from start to end through those
 * fixed points.
 */
package com.garlavio.p2p.live.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import java.util.Random;

/**
 * 点赞飘心的路线：从起点到终点的三次贝塞尔曲线，两个控制点在 width x height 的区域里随机取，
 * 离左右边各留 offset。
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF control1;
    private final PointF control2;

    public BezierEvaluator(int width, int height, int offset) {
        Random random = new Random();
        // max(...,1) keeps nextInt's bound positive: width 100 with offset 60 gives 100-120 = -20,
        // clamped to 1, so nextInt returns 0 and x stays at offset.
        int xRange = Math.max(width - 2 * offset, 1);
        int halfHeight = Math.max(height / 2, 1);
        // 第一个控制点在下半部分，第二个在上半部分，飘起来左右摆动
        control1 = new PointF(offset + random.nextInt(xRange), halfHeight + random.nextInt(halfHeight));
        control2 = new PointF(offset + random.nextInt(xRange), random.nextInt(halfHeight));
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        // Cubic Bernstein form: t=0 returns start, t=1 returns end, and at t=0.5 the four weights
        // are 1/8, 3/8, 3/8, 1/8.
        float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
        float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
        return new PointF(x, y);
    }
}
