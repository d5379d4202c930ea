/*
 * Routes package manager lookups through the time-limited cache in PrivacyHookBase. Plain
 * application-info and package-info reads are cached for 45 seconds whatever the consent state.
 * The checked variant handles callers whose package contains a fixed marker separately and gates
 * all other callers on consent.
 */
package app.aspect;

import android.content.pm.PackageManager;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class PackageManagerAspect extends PrivacyHookBase {

    public static Object getApplicationInfo(JoinPoint joinPoint) throws Throwable {
        return proceedIfEnabled(joinPoint, true);
    }

    public static Object getPackageInfo(JoinPoint joinPoint) throws Throwable {
        return proceedIfEnabled(joinPoint, true);
    }

    public static Object getPackageInfoChecked(JoinPoint joinPoint) throws Throwable {
        final String callerPackage = joinPoint.getCallerPackage();
        // For those callers with exactly two arguments, only a lookup of this app's own package
        // runs; any other name gets NameNotFoundException, as if the package were absent.
        if (callerPackage.contains("bugly") && joinPoint.getArgs().length == 2) {
            Object argPackageName = joinPoint.getArgs()[0];
            String thisPackageName = BaseApplication.getApplication().getPackageName();
            if (thisPackageName.equals(argPackageName)) {
                return proceedIfEnabled(joinPoint, true);
            } else {
                throw new PackageManager.NameNotFoundException();
            }
        } else {
            boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
            return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, true);
        }
    }

    public static Object proceedIfEnabled(JoinPoint joinPoint, boolean proceed) throws Throwable {
        if (proceed) {
            // A thrown error is cached too, so it repeats for 45 seconds without querying again.
            return proceedWithDefaultTtl(joinPoint);
        } else {
            return joinPoint.proceed();
        }
    }

}
