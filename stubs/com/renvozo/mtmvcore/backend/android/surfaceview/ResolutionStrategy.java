// Stand-in for the video core's view sizing rule (its library can't be had): the size a GL view
// measures to.
package com.renvozo.mtmvcore.backend.android.surfaceview;

public interface ResolutionStrategy {
    /** Returns {width, height} for the given measure specs. */
    int[] calcMeasures(int widthMeasureSpec, int heightMeasureSpec);
}
