/*
 * Gates SIM and cell queries on consent. Without it they return null, or "unknown" for the country
 * code. Caching of consented results depends on the caller: isAllowedCaller turns caching off for
 * a fixed set of class-name fragments, so those callers always reach the original method.
 */
package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class SimInfoAspect extends PrivacyHookBase {
    public static Object getSimOperator(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
        // With isList true only Enumeration results are stored, so a String result is returned
        // without being cached.
        return PrivacyHookBase.proceedWithLogging(joinPoint, hasConsentSafely, null, isAllowedCaller(joinPoint), true);
    }

    public static Object getSimOperatorName(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithLogging(joinPoint, hasConsentSafely, null, isAllowedCaller(joinPoint), true);
    }

    public static Object getCellLocation(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        // Cell location always uses the cache when there is consent, whoever the caller.
        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, true);
    }


    public static Object getSimCountryIso(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, "unknown", isAllowedCaller(joinPoint));
    }


    // 调用方属于下列 SDK 时不使用缓存
    private static boolean isAllowedCaller(JoinPoint joinPoint) {
        // Each fragment is matched with contains against package plus "." plus class, so any
        // longer name that includes a fragment also turns caching off.
        final String callerClass = joinPoint.getCallerPackage() + "." + joinPoint.getCallerClass();
        return !callerClass.contains("com.cmic.sso.sdk.e")
                && !callerClass.contains("cn.com.chinatelecom.account")
                && !callerClass.contains("com.sdk.m.a")
                && !callerClass.contains("com.sdk.y.b")
                && !callerClass.contains("com.mob.tools.a.c")
                && !callerClass.contains("com.mob.tools.a.a")
                && !callerClass.contains("com.mob.commons.h")
                && !callerClass.contains("com.mob.tools.a.l")
                && !callerClass.contains("com.mob.tools.a.j");
    }
}
