/*
 * Static helpers about the running app: version data from the package manager, whether a package
 * is installed, whether this app's process is in the foreground, and launching another app by
 * package. The foreground check sends the running-process query through a MethodInvocation wrapper
 * whose redirect hands the call to RunningProcessAspect.
 */
package app.res;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.util.Debug.Debug;

import app.aspect.RunningProcessAspect;

import java.util.List;

public class AppUtils {
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Falls back to 0 when package info could not be read; getVersionName below falls back to
        // an empty string.
        return null == info ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return null == info ? "" : info.versionName;
    }

    /**
     * Any exception from the package manager is swallowed, so callers see null instead.
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = BaseApplication.getApplication().getPackageManager().getPackageInfo(BaseApplication.getApplication().getPackageName(), 0);
        } catch (Exception e) {
        }

        return packageInfo;
    }

    /**
     * Only a missing package is caught; it reports false in that case.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageInfo info = null;

        try {
            info = BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info != null;
    }

    /**
     * 判断进程是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Describes the getRunningAppProcesses call on the activity manager so the wrapper
            // below can either run it directly or redirect it.
            MethodInfo methodInfo = new MethodInfo(new Object[0], "getRunningAppProcesses", new Class[]{void.class}, List.class, false, false, false);
            methodInfo.setThat(activityManager);
            methodInfo.setCallerClass("com.renvozo.library.util.app.AppUtils");
            methodInfo.setCallerPackage("com.renvozo.library.util.app");
            methodInfo.setCallerMethod("getRunningAppProcesses");
            methodInfo.setSignature("()Ljava/util/List;");
            methodInfo.setSourceFile("android.app.ActivityManager");
            List<ActivityManager.RunningAppProcessInfo> appProcesses = (List) new RunningProcessesCall(methodInfo).invoke();
            ActivityManager.RunningAppProcessInfo firstRunningAppProcessInfo = null;
            // Only the first entry of the returned list is examined, and an empty or null list
            // means not in foreground.
            if (appProcesses != null && appProcesses.size() > 0) {
                firstRunningAppProcessInfo = appProcesses.get(0);
            }
            String bottomActivityPackageName = null;
            if (firstRunningAppProcessInfo != null && firstRunningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                bottomActivityPackageName = firstRunningAppProcessInfo.processName;
            }
            String packageName = context.getPackageName();
            // True only when that first process is at foreground importance and its name equals
            // the package name. A process named "a.b" with package "a.b" passes, while
            // "a.b:remote" does not.
            boolean isPackageNameOnTop = (bottomActivityPackageName != null && bottomActivityPackageName.equals(packageName));
            return isPackageNameOnTop;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        if (context == null) {
            Debug.f("launch App context is null");
            return false;
        }
        // A null launch intent means the package has no launchable activity or is not installed,
        // and false is returned without starting anything.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
            return true;
        }
        Debug.f("launch App, the get Intent is null. Make sure the app has installed.");
        return false;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Invocation wrapper for the running-process query: proceed calls it on the activity manager
     * set through setThat, and redirect passes this invocation to RunningProcessAspect.
     */
    public static class RunningProcessesCall extends MethodInvocation {

        public RunningProcessesCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            return ((ActivityManager) getThat()).getRunningAppProcesses();
        }

        @Override
        public Object redirect() throws Throwable {
            return RunningProcessAspect.getRunningAppProcesses(this);
        }
    }

}
