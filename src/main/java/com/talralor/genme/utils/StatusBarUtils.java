/*
 * Looks up optional vendor reflection hooks for dark status bar icons once, in a static
 * initializer. Each failed lookup is swallowed and leaves its field null. It also reports whether
 * dark icons are supported and the status bar height. The height is read from the system
 * "status_bar_height" dimen on first use and cached.
 */
package com.talralor.genme.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.Window;

import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    private static int statusBarHeight;
    private static Class miuiLayoutParamsClass;
    private static Field extraFlagDarkModeField;
    private static Method statusBarDarkIconMethod;
    private static Method setExtraFlagsMethod;

    static {
        // The two try blocks are independent, so a missing Activity method does not stop the
        // window-params lookup.
        try {
            statusBarDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (Exception ignore) {
            // do nothing
        }
        try {
            miuiLayoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            extraFlagDarkModeField = miuiLayoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            extraFlagDarkModeField.setAccessible(true);
            setExtraFlagsMethod = Window.class.getMethod("setExtraFlags", int.class, int.class);
        } catch (Exception ignore) {
            // do nothing
        }
    }

    public static boolean isDarkIconSupported() {
        // Support is equated with DeviceUtil's full-display check, not with whether the reflected
        // hooks above were found.
        return DeviceUtil.isFullDisplayScreen();
    }

    public static int getStatusBarHeight() {
        // Zero marks the value as unread, so a height that resolves to 0 is looked up again on
        // every call.
        if (statusBarHeight == 0) {
            Application application = BaseApplication.getApplication();
            Resources resources = application.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
