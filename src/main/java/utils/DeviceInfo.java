package utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import analytics3.AnalyticsControl;

/**
 * The device description the analytics SDK reports: model, brand, Android version and screen
 * size.
 */
public final class DeviceInfo {
    private static volatile String model;

    private DeviceInfo() {
    }

    public static String getDeviceModel(AnalyticsControl control) {
        if (model == null) {
            model = Build.MODEL;
        }
        return model;
    }

    public static String getBrand(AnalyticsControl control) {
        return Build.BRAND;
    }

    public static String getSystemVersion(AnalyticsControl control) {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context, AnalyticsControl control) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static void clear() {
        model = null;
    }
}
