/*
 * Puts an activity window into immersive, edge-to-edge mode by combining window flags with system
 * UI visibility flags, and can also set the status bar colour. setImmersive and
 * setImmersiveWithFlags both pass canBackgroundVisible as true to setImmersiveStatusBar.
 * setImmersiveStatusBar registers a one-shot layout listener on the decor view, unless a height
 * has already been recorded. That listener stores the decor height in a static field and hands it
 * to DeviceUtil.setScreenSize.
 */
package com.talralor.genme.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.baseapp.base.BaseActivity;
import app.res.ResourceUtils;

/**
 * 导航栏 工具类(用于设置页面沉浸式效果)
 */
public class NavigationUtils {

    /**
     * Decor view height in pixels, or -1 until the first layout after setupImmersiveHeight has
     * run.
     */
    private static int immersiveHeight = -1;

    private static void setupImmersiveHeight(Window window) {
        // A positive height means it was already measured. Until the first layout fires, each call
        // still registers another listener.
        if (immersiveHeight > 0) {
            return;
        }
        if (window == null || window.getDecorView() == null) return;
        window.getDecorView().addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(
                            View v,
                            int left,
                            int top,
                            int right,
                            int bottom,
                            int oldLeft,
                            int oldTop,
                            int oldRight,
                            int oldBottom) {
                        // Reads the height on the first layout change, when the decor view has
                        // real dimensions.
                        setImmersiveHeight(window.getDecorView().getHeight());
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.c("NavigationUtils", "initImmersiveHeight sImmersiveHeight=" + getImmersiveHeight() + " oldSize=" + DeviceUtil.getMaxScreenSide());
                        }
                        // The second argument is the old max screen side minus the decor height,
                        // e.g. 2400 - 2280 = 120.
                        DeviceUtil.setScreenSize(getImmersiveHeight(), (DeviceUtil.getMaxScreenSide() - getImmersiveHeight()));
                        // Removing itself makes the listener run once, so later layouts do not
                        // overwrite the stored height.
                        window.getDecorView().removeOnLayoutChangeListener(this);
                    }
                });
    }


    /**
     * 设置状态栏颜色
     *
     * @param window 窗口
     */
    public static void setStatusBarColor(Window window, int color) {
        if (window == null) return;

        // setStatusBarColor only takes effect when the translucent-status flag is cleared and the
        // system-bar-background flag is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResourceUtils.getColor2(color));
    }


    /**
     * 设置沉浸式
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setImmersive(Activity activity) {
        // Leads to a translucent, hidden navigation bar with no light-status handling, because
        // translucentBar false plus canBackgroundVisible true adds HIDE_NAVIGATION.
        setImmersiveStatusBar(activity, false, false, true);
    }


    public static void setImmersiveWithFlags(Activity activity, boolean lightStatus, boolean translucentBar) {
        setImmersiveStatusBar(activity, lightStatus, translucentBar, true);
    }

    /**
     * 设置沉浸式
     *
     * @param canBackgroundVisible true 设置系统navigationBar背景透明(状态栏一定是透明),false 设置系统navigationBar背景不透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setImmersiveStatusBar(final Activity activity, boolean lightStatus, boolean translucentBar, boolean canBackgroundVisible) {
        // Returns early for an activity that the base class reports as invalid, or one with no
        // window.
        if (BaseActivity.Companion.isInvalid(activity) || activity.getWindow() == null) {
            return;
        }
        int mUIFlag;
        Window window = activity.getWindow();
        // Registered before the flags change, so the next layout, which may follow the flag
        // changes below, reports the decor height.
        setupImmersiveHeight(window);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (canBackgroundVisible) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The base flags let content lay out behind the status bar and keep sticky immersive
        // behaviour.
        mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (canBackgroundVisible) {
            // With a visible navigation bar background, content also lays out behind the
            // navigation bar.
            mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // The navigation bar is hidden only when it is not meant to stay translucent: setImmersive
        // passes translucentBar false and hides it, while translucentBar true keeps it visible.
        if (!translucentBar && canBackgroundVisible) {
            mUIFlag = mUIFlag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        WindowManager.LayoutParams lp;
        // There are three cases. Light status with dark icons supported, and dark status with them
        // unsupported, both hide the status bar through the UI flag. The two mixed cases set the
        // window FULLSCREEN flag instead.
        if (lightStatus && StatusBarUtils.isDarkIconSupported()) {
            mUIFlag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //解决全面屏刘海屏
                lp = window.getAttributes();
                // On Android P and later, SHORT_EDGES lets content extend into the display cutout
                // area.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
        } else if (!lightStatus && !StatusBarUtils.isDarkIconSupported()) {
            mUIFlag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A NullPointerException from the decor view is swallowed, so the call ends quietly
        // without applying the flags.
        try {
            window.getDecorView().setSystemUiVisibility(mUIFlag);
        } catch (NullPointerException ignore) {
        }
    }


    /**
     * Returns -1 until a layout has been observed.
     */
    static int getImmersiveHeight() {
        return immersiveHeight;
    }


    static void setImmersiveHeight(int height) {
        NavigationUtils.immersiveHeight = height;
    }


}
