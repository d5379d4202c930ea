package com.renvozo.library.mtsubxml.util;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts dp and sp sizes of the subscription screens to pixels of this display. */
public class DensityUtil {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dp(float dp) {
        return dp * density();
    }

    public static float dp(int dp) {
        return dp * density();
    }

    public static float dpToPx(float dp) {
        return dp(dp);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density());
    }

    public static int dpToPxInt(int dp) {
        return dpToPx(dp);
    }

    public static float dpToFloatPx(int dp) {
        return dp(dp);
    }

    public static float dp2px(float dp) {
        return dp(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2pxInt(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPxInt(float dp) {
        return Math.round(dp * density());
    }

    public static float dpToFloatPx(float dp) {
        return dp(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp(dp);
    }

    /** Sizes from the 375 dp wide design, scaled to this screen's width. */
    public static int designToPx(float designDp) {
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        return Math.round(designDp * width / 375f);
    }

    public static int designToPx(int designDp) {
        return designToPx((float) designDp);
    }

    public static float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
