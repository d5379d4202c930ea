/*
 * Reports facts about the running app and device: the current process name and whether it is the
 * app's main process, locale, raw time-zone offset, version code and name, the first
 * signing-certificate hash and process bitness. The process-name lookup caches in a static field.
 * On Android P and later it uses the platform API; earlier it tries reflective ActivityThread
 * calls routed through ProcessInvoke, then this pid's /proc cmdline. Package lookups go through
 * fetchPackageInfo, which fills the shared AppInfoCache that the version getters read back.
 * getTimeZoneIfAllowed returns null unless the given AnalyticsControl enables C_TIMEZONE.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics3.AnalyticsControl;
import app.aspect.TelephonyInvokeAspect;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import logging.SdkLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class AppInfo {
    /**
     * Passes true as both the flag and the default, so a process name that can't be found counts
     * as the main process.
     */
    public static boolean isMainProcess(Context ctx) {
        return checkProcess(ctx, true, true);
    }

    /**
     * Lets the caller choose the flag passed to getProcessName; an unknown process name still
     * yields true.
     */
    public static boolean isMainProcessWithFlag(Context ctx, boolean mainProcessFlag) {
        return checkProcess(ctx, mainProcessFlag, true);
    }

    /**
     * Compares the current process name with the package's declared process name, falling back to
     * defValue when the name is null or empty. Example: running as "pkg:remote" against a declared
     * "pkg" gives false, while "pkg" against "pkg" gives true.
     */
    public static boolean checkProcess(Context ctx, boolean mainProcess, boolean defValue) {
        String processName = getProcessName(ctx, mainProcess);
        if (processName == null || processName.length() <= 0) {
            return defValue;
        }

        return getPackageProcessName(ctx).equals(processName);
    }

    /**
     * Once the static field holds a non-null name, every later call returns it at once. On API 28
     * and above Application.getProcessName answers directly and is stored. Below that, each
     * reflective attempt's failure just moves on to the next. The final return hands back whatever
     * the field holds, possibly null, and a null field means the next call searches again.
     */
    public static String getProcessName(Context context, boolean useCache) {
        if (processName != null) {
            return processName;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return processName = Application.getProcessName();
        }

        try {
            // ActivityThread is loaded without being initialised. If the class or a later method
            // lookup is not found, the outer catch ends the search with the field's current value.
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, AppInfo.class.getClassLoader());

            try {
                // First attempt: the static currentProcessName, invoked with a null receiver and
                // no arguments. A non-String result or any error falls through to the second
                // attempt.
                @SuppressLint("DiscouragedPrivateApi")
                Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
                getProcessName.setAccessible(true);
                // The args array is {receiver, argument array}, the shape ProcessInvoke.proceed
                // unpacks. The reflective Method is stored as the target through setThat.
                MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[]{}},
                        "invoke", new Class[]{Object.class, Object[].class},
                        Object.class, false, true, false);
                methodInfo.setThat(getProcessName);
                methodInfo.setCallerClassName("com.renvozo.library.analytics.base.utils.AppUtil");
                methodInfo.setCallerPackageName("com.renvozo.library.analytics.base.utils");
                methodInfo.setMethodName("invoke");
                methodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                methodInfo.setTargetClassName("java.lang.reflect.Method");
                Object result = new ProcessInvoke(methodInfo).invoke();
                if (result instanceof String) {
                    return processName = (String) result;
                }
            } catch (Throwable ignored) {
            }

            // The second attempt needs the ActivityThread instance. currentActivityThread is
            // static, so it is also invoked with a null receiver. An error here is not caught
            // locally and goes straight to the outer catch.
            @SuppressLint("DiscouragedPrivateApi")
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            MethodInfo threadMethodInfo = new MethodInfo(new Object[]{null, new Object[]{}},
                    "invoke", new Class[]{Object.class, Object[].class},
                    Object.class, false, true, false);
            threadMethodInfo.setThat(currentActivityThread);
            threadMethodInfo.setCallerClassName("com.renvozo.library.analytics.base.utils.AppUtil");
            threadMethodInfo.setCallerPackageName("com.renvozo.library.analytics.base.utils");
            threadMethodInfo.setMethodName("invoke");
            threadMethodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            threadMethodInfo.setTargetClassName("java.lang.reflect.Method");
            Object at = new ProcessInvoke(threadMethodInfo).invoke();

            try {
                @SuppressLint("DiscouragedPrivateApi")
                Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                // The instance from the previous call is the receiver here because getProcessName
                // is an instance method.
                MethodInfo methodInfo = new MethodInfo(new Object[]{at, new Object[]{}},
                        "invoke", new Class[]{Object.class, Object[].class},
                        Object.class, false, true, false);
                methodInfo.setThat(getProcessName);
                methodInfo.setCallerClassName("com.renvozo.library.analytics.base.utils.AppUtil");
                methodInfo.setCallerPackageName("com.renvozo.library.analytics.base.utils");
                methodInfo.setMethodName("invoke");
                methodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                methodInfo.setTargetClassName("java.lang.reflect.Method");
                Object result = new ProcessInvoke(methodInfo).invoke();

                if (result instanceof String) {
                    return processName = (String) result;
                }
            } catch (Throwable ignored) {
            }

            // Last resort is the kernel command line for this pid. Its result is stored even when
            // null or empty, and an empty string stays cached because the field is then non-null.
            processName = getProcessCmdline();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Throwable ignored) {
        }

        return processName;
    }

    /**
     * Shared cache for getProcessName; null means no name has been found yet.
     */
    private static String processName;

    /**
     * Returns the application's process name from ApplicationInfo when set, otherwise the package
     * name. A null context gives an empty string after a warning.
     */
    @NonNull
    public static String getPackageProcessName(Context context) {
        if (context == null) {
            SdkLog.warn("AU", "gmpn ctx is null!");
            return "";
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.processName == null ? context.getPackageName()
                : applicationInfo.processName;
    }

    /**
     * An empty language or country is replaced by the placeholder "Non", so both array slots are
     * always non-empty. For example, a language-only locale "fr" gives {"fr", "Non"}.
     */
    public static String[] getLocaleParts() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (TextUtils.isEmpty(language)) {
            language = "Non";
        }

        if (TextUtils.isEmpty(country)) {
            country = "Non";
        }

        return new String[]{language, country};
    }

    /**
     * Joins the two parts with an underscore, e.g. en-US gives "en_US" and a language-only "fr"
     * gives "fr_Non".
     */
    public static String getLocaleString() {
        String[] parts = getLocaleParts();
        return parts[0] + "_" + parts[1];
    }

    /**
     * Uses the raw offset, so daylight saving is not included, and converts it to whole hours with
     * truncation toward zero. Example: +5:30 is 19800000 ms, which becomes 5 and gives "GMT+5".
     * Example: -5:00 is -18000000 ms, which becomes -5, so the sign is '-' and the digits 5,
     * giving "GMT-5". Returns null if there is no default zone or anything throws.
     */
    public static String getTimeZoneOffset() {
        String result = null;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            if (timeZone != null) {
                int timeZoneOffset = timeZone.getRawOffset();
                int hours = (int) TimeUnit.HOURS.convert(timeZoneOffset, TimeUnit.MILLISECONDS);
                timeZoneOffset = hours;
                char symbol = '+';
                if (timeZoneOffset < 0) {
                    timeZoneOffset = -hours;
                    symbol = '-';
                }
                result = "GMT" + symbol + timeZoneOffset;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * A null control or a disabled C_TIMEZONE flag returns null without reading the time zone.
     */
    public static String getTimeZoneIfAllowed(AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_TIMEZONE)) {
                return getTimeZoneOffset();
            }
        }
        return null;
    }

    /**
     * Process-wide cache filled by fetchPackageInfo. versionCode 0, or a null or empty versionName
     * or signature, counts as not cached. Only getSignatureHash writes signature.
     */
    private static class AppInfoCache {
        static int versionCode = 0;
        static String versionName;
        static String packageName;
        static String signature;

        /**
         * Each successful fetch overwrites package name, version code and version name; a null
         * info leaves the previous values in place.
         */
        static void cachePackageInfo(PackageInfo info) {
            if (info == null) {
                return;
            }
            packageName = info.packageName;
            versionCode = info.versionCode;
            versionName = info.versionName;
        }
    }

    /**
     * Queries this package with the given flags and caches its version fields as a side effect.
     * Any exception, such as NameNotFoundException, returns null and caches nothing.
     */
    private static PackageInfo fetchPackageInfo(Context context, int flags) {
        PackageInfo packageInfo = null;
        if (context == null) {
            SdkLog.warn("AU", "gpiafh ctx is null!");
            return null;
        }
        try {
            PackageManager pmManager = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = pmManager.getPackageInfo(packageName, flags);
            AppInfoCache.cachePackageInfo(packageInfo); // 缓存
        } catch (Exception ignored) {
        }

        return packageInfo;
    }

    /**
     * Answers from the cache once it holds a non-zero code. Otherwise it fetches, and returns the
     * freshly cached code only when the fetch produced a PackageInfo. Because 0 marks "unset", a
     * version code of 0 is fetched again on every call.
     */
    public static int getVersionCode(Context context) {
        if (AppInfoCache.versionCode != 0) {
            return AppInfoCache.versionCode;
        }

        if (context == null) {
            SdkLog.warn("AU", "gvc ctx is null!");
            return 0;
        }
        PackageInfo packageInfo = fetchPackageInfo(context, 0);
        if (packageInfo != null) {
            return AppInfoCache.versionCode;
        }
        return 0;
    }

    /**
     * Returns the cached name when it is non-empty. Otherwise it fetches and returns whatever the
     * cache then holds, which stays null if no fetch has ever succeeded.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(AppInfoCache.versionName)) {
            return AppInfoCache.versionName;
        }

        if (context == null) {
            SdkLog.warn("AU", "gvn ctx is null!");
            return "";
        }
        fetchPackageInfo(context, 0);
        return AppInfoCache.versionName;
    }

    //判断ctx对应的APP是否是64位
    public static Boolean is64Bit(Context context) {
        // Process.is64Bit reports the current process rather than reading the passed context. Any
        // Exception is reported as null, not false.
        try {
            return Process.is64Bit();
        } catch (Exception e) {
            return null;
        }
    }

    /* ===================================== 获取签名hash ======================================== */
    public static String getSignatureHash(Context context) {
        // Returns a cached hash when present. A failed lookup or empty hash is not cached, so the
        // lookup repeats on the next call.
        if (!TextUtils.isEmpty(AppInfoCache.signature)) {
            return AppInfoCache.signature;
        }

        // This fetch with GET_SIGNATURES also refreshes the version fields in AppInfoCache.
        final PackageInfo info = fetchPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null) {
            return null;
        }
        final Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length < 1) {
            return null;
        }

        // Only the first entry of the signatures array is hashed.
        String hash = CpuAbiUtils.hash(signatures[0].toByteArray());
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        AppInfoCache.signature = hash;
        return hash;
    }

    /* ===================================== 获取签名hash ======================================== */

    public static boolean isCallerSelf(Context ctx) {
        // Outside a binder transaction this is the app's own UID. True only when the first package
        // listed for that UID equals the context's package name; with a shared UID only that first
        // entry is checked.
        int uid = Binder.getCallingUid();
        String[] packages = ctx.getPackageManager().getPackagesForUid(uid);
        return packages != null && packages.length > 0 && packages[0].equals(ctx.getPackageName());
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims surrounding whitespace. A missing
     * file, a read error, or an empty file (readLine returns null, so trim throws) all return
     * null. The reader is closed in finally on every path.
     */
    private static String getProcessCmdline() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine().trim();
        } catch (Exception e) {
            return null;
        } finally {
            CloseUtil.closeQuietly(reader);
        }
    }

    /**
     * Wraps a reflective Method.invoke for the MethodInvocation runtime: args[0] is the receiver
     * (null for static methods), args[1] is the argument array, and the Method itself is the
     * stored target.
     */
    public static class ProcessInvoke extends MethodInvocation {
        public ProcessInvoke(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = getArgs();
            Object obj = args[0];
            Object[] invokeArgs = (Object[]) args[1];
            return ((Method)getThat()).invoke(obj, invokeArgs);
        }

        @Override
        public Object redirect() throws Throwable {
            // Hands this invocation to TelephonyInvokeAspect.invokeTelephonyMethod and returns its
            // result.
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
