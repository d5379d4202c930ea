package com.talralor.genme.widget.seekbar;

import android.content.res.Resources;

/** dp and sp to whole pixels with the system display metrics, rounded to nearest, for the seek bars. */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }
}
