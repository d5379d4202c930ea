/*
 * Reads the default display's pixel width and height and the resources' density into static
 * fields. init must run with a Context first, or screenDensity stays 0.
 */
package app.media.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕像素信息
 */
public class DisplayInfo {
    /**
     * 屏幕高度(单位：像素)
     */
    private static int screenHeight;

    /**
     * 屏幕宽度(单位：像素)
     */
    private static int screenWidth;

    /**
     * 屏幕密度
     */
    public static float screenDensity;

    public static void init(final Context context) {
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Density comes from the resources' metrics, while width and height come from the default
        // display's own metrics.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = metrics.density;
    }
}
