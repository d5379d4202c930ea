package com.renvozo.library.mtmediakit.model;

import android.graphics.PointF;

/**
 * A clip's four corners on the canvas, each as a fraction of the canvas size (0,0 is the canvas's
 * top left, 1,1 its bottom right).
 */
public class MTBorder {
    private final PointF topLeftRatio = new PointF();
    private final PointF topRightRatio = new PointF();
    private final PointF bottomLeftRatio = new PointF();
    private final PointF bottomRightRatio = new PointF();

    public PointF getTopLeftRatio() {
        return topLeftRatio;
    }

    public PointF getTopRightRatio() {
        return topRightRatio;
    }

    public PointF getBottomLeftRatio() {
        return bottomLeftRatio;
    }

    public PointF getBottomRightRatio() {
        return bottomRightRatio;
    }
}
