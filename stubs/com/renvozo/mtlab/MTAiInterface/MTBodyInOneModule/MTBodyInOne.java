// Stand-in for the AI detection engine's Java API (its native library can't be had): one detected body.
package com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule;

import android.graphics.RectF;

public class MTBodyInOne {
    public RectF box;
    public MTBodyInOnePoint[] pose;
    public MTBodyInOnePoint[] neck;
    public MTBodyInOnePoint[] breast;
}
