/*
 * Replaces device identifier reads with an empty string until consent is given; with consent they
 * go through the shared 45-second result cache. synchronizedNull never runs the call and always
 * returns null. Every method except getBluetoothAddress synchronizes on the class, so those calls
 * queue behind each other while one waits on the original method.
 */
package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class EmptyStringAspect extends PrivacyHookBase {

    public static synchronized Object synchronizedNull(JoinPoint joinPoint) throws Throwable {
        return null;
    }

    /**
     * Identical calls within the window share one cache key, built from target class, parameter
     * types, method name and argument hash, and so get the same stored value.
     */
    public static synchronized Object getSerial(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, "", true);
    }

    public static Object getBluetoothAddress(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, "", true);
    }

    public static synchronized Object getSimSerial(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, "", true);
    }

    public static synchronized Object getWifiMacAddress(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, "", true);
    }

    public static synchronized Object getMacAddress(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, "", true);
    }
}
