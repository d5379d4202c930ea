// Stand-in for the video core's Java API (its native library can't be had): the four corners of a track on the canvas.
package com.renvozo.media.mtmvcore;

import android.graphics.PointF;

public class MTBoundingPoint {
    public PointF mTopLeft = new PointF();
    public PointF mTopRight = new PointF();
    public PointF mBottomLeft = new PointF();
    public PointF mBottomRight = new PointF();
}
