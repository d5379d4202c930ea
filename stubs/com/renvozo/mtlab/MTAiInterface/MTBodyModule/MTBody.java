// Stand-in for the AI detection engine's Java API (its native library can't be had): one body contour.
package com.renvozo.mtlab.MTAiInterface.MTBodyModule;

import android.graphics.PointF;
import android.graphics.RectF;

public class MTBody {
    public PointF[] bodyPoints;
    public float[] bodyScores;
    public RectF boundRect;
    public float boundScore;
}
