/*
 * Filters reflective method invocations, where the intercepted object is the Method being invoked,
 * by the method's declaring class. Telephony identifier reads are gated on consent, and Wi-Fi SSID
 * and BSSID reads return the shared unknown value. Location manager calls need consent plus
 * initialization. Package manager calls for installed packages, installed applications or the
 * installer answer with empty lists or null. Everything else, including an invocation with no
 * arguments, runs the original call.
 */
package app.aspect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.pug.core.PugLog;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.init.InitState;
import com.talralor.genme.privacy.PrivacyInfoHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TelephonyInvokeAspect extends PrivacyHookBase {

    /**
     * These lists are always empty; every caller asking for installed packages or applications
     * gets its own copy of them.
     */
    private final static List<ApplicationInfo> installedApplications = new ArrayList<>();
    private final static List<PackageInfo> installedPackages = new ArrayList<>();

    /**
     * Matched against the invoked method's name; the set is filled once in the static block and
     * only read afterwards.
     */
    private final static Set<String> telephonyMethodNames = new HashSet<>();

    static {
        telephonyMethodNames.add("getDeviceId");
        telephonyMethodNames.add("getImei");
        telephonyMethodNames.add("getMeid");
        telephonyMethodNames.add("getSubscriberId");
        telephonyMethodNames.add("getSimSerialNumber");
        telephonyMethodNames.add("getNetworkOperator");
        telephonyMethodNames.add("getNetworkOperatorName");
        telephonyMethodNames.add("getMiuiDeviceId");
    }

    public static Object invokeTelephonyMethod(JoinPoint joinPoint) throws Throwable {
        Object t = joinPoint.getThat();
        Object[] args = joinPoint.getArgs();

        if (t instanceof Method && args != null && args.length > 0) {
            Method m = (Method) t;
            String methodName = m.getName();
            Class<?> declaringClass = m.getDeclaringClass();

            if (declaringClass == TelephonyManager.class || "miui.telephony.TelephonyManager".equals(declaringClass.getName())) {
                // The logged key comes from buildCacheKey, so it hashes receiver and argument
                // array together. The cache used below keys on the invoked method through
                // buildCallKey.
                PugLog.info("MethodInvokeAspect", joinPoint.getCallerClass() + " call " + declaringClass.getName() + "." + methodName + ", key = " + buildCacheKey(joinPoint));

                if (telephonyMethodNames.contains(methodName)) {
                    // Without consent these return "" without running; with consent results are
                    // cached for 45 seconds per invoked method and argument array, whatever the
                    // receiver.
                    return PrivacyHookBase.proceedWithFlags(joinPoint, PrivacyInfoHelper.INSTANCE.hasConsentSafely(), "", true);
                } else if ("getSubscriberId".equals(methodName) || "getLine1Number".equals(methodName)) {
                    // getLine1Number runs uncached with consent and yields null without it.
                    return PrivacyHookBase.proceedWithFlags(joinPoint, PrivacyInfoHelper.INSTANCE.hasConsentSafely(), null, false);
                }
            } else if (declaringClass == android.net.wifi.WifiInfo.class) {
                PugLog.info("MethodInvokeAspect", joinPoint.getCallerClass() + " call " + declaringClass.getName() + "." + methodName + ", key = " + buildCacheKey(joinPoint));

                if ("getSSID".equals(methodName) || "getBSSID".equals(methodName)) {
                    return unknownValue;
                }
            } else if (declaringClass == LocationManager.class) {
                PugLog.info("MethodInvokeAspect", joinPoint.getCallerClass() + " call " + declaringClass.getName() + "." + methodName + ", key = " + buildCacheKey(joinPoint));
                final boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely() && InitState.INSTANCE.isInitialized();
                // Without consent a boolean method returns false, not null, because a null would
                // fail when the caller unboxes it.
                if (!hasConsentSafely && m.getReturnType() == boolean.class) {
                    return Boolean.FALSE;
                }
                return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, false);
            } else if (PackageManager.class.isAssignableFrom(declaringClass)) {
                PugLog.info("MethodInvokeAspect", joinPoint.getCallerClass() + " call " + declaringClass.getName() + "." + methodName + ", key = " + buildCacheKey(joinPoint));

                if (AppConfigHelper.isTestEnvironment()) {
                    Debug.log("这是测试环境 methodName= " + methodName + "," + "已被拦截");
                }
                switch (methodName) {
                    case "getInstalledPackages":
                        return new ArrayList<PackageInfo>(installedPackages);
                    case "getInstalledApplications":
                        return new ArrayList<ApplicationInfo>(installedApplications);
                    // getInstallerPackageName answers null; any other PackageManager method leaves
                    // the switch and runs normally.
                    case "getInstallerPackageName":
                        return null;
                }
            }
        }

        // Reached for other declaring classes, unlisted method names and non-reflective join
        // points; exceptions from the call propagate.
        return joinPoint.proceed();

    }
}
