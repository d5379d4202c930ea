/*
 * Reports device and screen facts: the screen's long side in pixels, tall-screen and full-display
 * checks built on it, manufacturer, brand and model checks, and 64-bit support. The long side
 * lives in a static cache that setScreenSize can fill ahead of time. Otherwise queryMaxScreenSide
 * reads it from the default display through reflective getRealMetrics and getRealSize calls. Each
 * call is packed into a MethodInfo and run by ReflectMethodInvocation, whose redirect hands it to
 * TelephonyInvokeAspect and whose proceed performs the plain Method.invoke. isTallScreen and
 * isFullDisplayScreen both read that cached value.
 */
package com.talralor.genme.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.aspect.TelephonyInvokeAspect;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.util.Debug.Debug;
import device.DensityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * Cached long side in pixels; 0 means not known yet, so queryMaxScreenSide keeps recomputing
     * until a positive value is stored.
     */
    private static int screenLongSide = 0;
    /**
     * Written by setScreenSize and read by no method in this class.
     */
    private static int screenShortSide = 0;

    /** Whether the device runs 64-bit code at all, and whether this process does. */
    public static final boolean isDeviceSupport64Bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
    public static final boolean is64Bit = android.os.Process.is64Bit();

    /**
     * @param longSide  屏幕长边
     * @param shortSide 屏幕短边
     */
    public static void setScreenSize(int longSide, int shortSide) {
        // A positive longSide stored here makes queryMaxScreenSide return it without touching the
        // display.
        screenLongSide = longSide;
        screenShortSide = shortSide;
    }

    @SuppressWarnings("ConstantConditions")
    private static int queryMaxScreenSide() {
        try {
            if (screenLongSide > 0) {
                return screenLongSide;
            }
            try {
                DisplayMetrics dm = new DisplayMetrics();
                // These are read before getRealMetrics fills dm, and the long side taken from them
                // is overwritten once that call returns.
                int w = dm.widthPixels;
                int h = dm.heightPixels;
                screenLongSide = w > h ? w : h;
                Class<?> classDisplay = Class.forName("android.view.Display");
                WindowManager mWindowManager = (WindowManager) BaseApplication.getApplication().
                        getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                Display mDisplay = mWindowManager.getDefaultDisplay();
                // Both display methods are looked up by name and run through the aspect-routed
                // invocation rather than being called directly.
                Method getRealMetrics = classDisplay.getMethod("getRealMetrics", DisplayMetrics.class);
                // 反射调用经由切面转发
                MethodInfo metricsInfo = new MethodInfo(new Object[]{mDisplay, new Object[]{dm}}, "invoke",
                        new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                // setThat stores the Method that proceed invokes; args[0] of the MethodInfo is the
                // receiver display and args[1] the argument array, the layout proceed unpacks.
                metricsInfo.setThat(getRealMetrics);
                metricsInfo.setClassName("com.talralor.genme.utils.DeviceUtil");
                metricsInfo.setPackageName("com.talralor.genme.utils");
                metricsInfo.setMethodName("invoke");
                metricsInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                metricsInfo.setTargetClassName("java.lang.reflect.Method");
                new ReflectMethodInvocation(metricsInfo).invoke();
                // Once invoke returns, dm holds the real metrics, and its height becomes the
                // candidate long side.
                screenLongSide = dm.heightPixels;
                Method getRealSize = classDisplay.getMethod("getRealSize", Point.class);
                Point p = new Point();
                MethodInfo sizeInfo = new MethodInfo(new Object[]{mDisplay, new Object[]{p}}, "invoke",
                        new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
                sizeInfo.setThat(getRealSize);
                sizeInfo.setClassName("com.talralor.genme.utils.DeviceUtil");
                sizeInfo.setPackageName("com.talralor.genme.utils");
                sizeInfo.setMethodName("invoke");
                sizeInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                sizeInfo.setTargetClassName("java.lang.reflect.Method");
                new ReflectMethodInvocation(sizeInfo).invoke();
                // getRealSize filled p, and p.y replaces the candidate only when larger, e.g.
                // heightPixels 2340 and p.y 2400 gives 2400.
                if (p.y > screenLongSide) {
                    screenLongSide = p.y;
                }
            } catch (Exception e) {
                // Any Exception from reflection or the display lookup is printed, and whatever
                // long side was stored so far is returned, possibly 0.
                e.printStackTrace();
            }
            return screenLongSide;
        } catch (Throwable t) {
            // 非 Exception 的 Throwable 原样抛出
            throw sneakyThrow(t);
        }
    }

    /**
     * 获取屏幕尺寸(长边)
     * @return pixel
     */
    public static int getMaxScreenSide() {
        return queryMaxScreenSide();
    }

    public static boolean isPgu110OrPeum00() {
        // Exact, case-sensitive match of the model string against two model names.
        return "PGU110".equals(DensityUtils.getModel())
                || "PEUM00".equals(DensityUtils.getModel());
    }

    public static boolean isTallScreen() {
        // The long side minus the status bar is compared with the width: (maxLen*3)/(width*4) <= 1
        // means maxLen/width <= 4/3. E.g. maxLen 2000 and width 1600 give 6000/6400 ≈ 0.94, which
        // passes if the width exceeds 580 dp.
        int maxLen = getMaxScreenSide() - StatusBarUtils.getStatusBarHeight();
        int width = DensityUtils.getScreenWidth();
        int retio = DensityUtils.pxToDp(width);
        return retio > 580 && (maxLen * 3.0) / (width * 4.0) <= 1.0;
    }

    //全面屏
    private static int fullScreenState = -1;

    public static boolean isFullDisplayScreen() {
        // -1 means not computed, 1 full display, 0 not. If an exception leaves it at -1, this call
        // returns false and the next call retries.
        if (fullScreenState == -1) {
            try {
                // E.g. a long side of 2340 over a width of 1080 gives about 2.17, which is at
                // least 1.995, so the state becomes 1.
                float ratio = queryMaxScreenSide() * 1.0F / DensityUtils.getScreenWidth();
                //一般来说 ratio >= 1.995 就是全面屏了
                if (ratio >= 1.995F) {
                    fullScreenState = 1;
                } else {
                    fullScreenState = 0;
                }
            } catch (Exception e) {
                Debug.r("DeviceUtil", "DeviceUtil.isFullDisplayScreen: " + e);
            }
        }
        return fullScreenState == 1;
    }

    /**
     * 是否是华为或者荣耀.
     */
    public static boolean isHuaweiOrHonor() {
        // Either the brand matching HONOR or the manufacturer matching HUAWEI is enough; case is
        // ignored.
        return ("HONOR".equalsIgnoreCase(DensityUtils.getBrand())
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER));
    }

    /**
     * 是否是美图手机..
     */
    public static boolean isMeituDevice() {
        return "Meitu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否是魅族手机并且有新版本的图库.
     * @return 魅族手机并且有新版本的图库返回 true, 否则返回 false.
     */
    public static boolean isMeizuGallery() {
        try {
            // getPackageInfo throws when the gallery package is not installed; that exception is
            // logged and false returned.
            return "Meizu".equalsIgnoreCase(DensityUtils.getBrand())
                    && BaseApplication.getApplication().getPackageManager().
                    getPackageInfo("com.meizu.media.gallery", 0).versionCode >= 54020000;
        } catch (Exception e) {
            Debug.u(e);
        }
        return false;
    }

    /**
     * 是否是三星手机.
     */
    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without declaring it, and the
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs a reflective Method.invoke described by a MethodInfo, either routed through the aspect
     * or performed directly.
     */
    public static class ReflectMethodInvocation extends MethodInvocation {

        public ReflectMethodInvocation(MethodInfo info) {
            super(info);
        }

        @Override
        public Object redirect() throws Throwable {
            // Delegates this invocation to TelephonyInvokeAspect.invokeTelephonyMethod and returns
            // its result.
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The args array is split as queryMaxScreenSide built it: the receiver first, then the
            // argument array for the stored Method.
            final Object[] args = this.getArgs();
            final Object that = args[0];
            final Object[] argus = (Object[]) args[1];
            return ((Method)getThat()).invoke(that, argus);
        }

    }

}
