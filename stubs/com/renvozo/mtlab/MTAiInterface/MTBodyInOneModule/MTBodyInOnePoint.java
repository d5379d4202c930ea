// Stand-in for the AI detection engine's Java API (its native library can't be had): one body key point and its score.
package com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule;

import android.graphics.PointF;

public class MTBodyInOnePoint {
    public PointF point;
    public float score;
}
