package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class AndroidIdAspect extends PrivacyHookBase {

    /**
     * Holds the first non-null result for the rest of the process. A null result is not stored, so
     * the lookup runs again next time.
     */
    private volatile static Object cachedAndroidIdResult = null;

    /**
     * Both entry points share one cached value. An empty string or "unknown" returned before
     * consent is also kept and returned afterwards.
     */
    public synchronized static Object getAndroidId(JoinPoint joinPoint) throws Throwable {
        if (cachedAndroidIdResult == null) {
            cachedAndroidIdResult = resolveAndroidId(joinPoint);
        }
        return cachedAndroidIdResult;
    }

    public static synchronized Object getAndroidIdOnce(JoinPoint joinPoint) throws Throwable {
        if (cachedAndroidIdResult == null) {
            cachedAndroidIdResult = resolveAndroidId(joinPoint);
        }
        return cachedAndroidIdResult;
    }

    private static synchronized Object resolveAndroidId(JoinPoint joinPoint) throws Throwable {
        Object arg1 = getArgAt(joinPoint, 1);
        // Only the android_id key goes through consent and the background cutoff; other keys run
        // directly.
        if (arg1 instanceof String && arg1.equals("android_id")) {
            boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
            return PrivacyHookBase.proceedIfForeground(joinPoint, hasConsentSafely, "", true);
        } else {
            return PrivacyHookBase.proceedOrNull(joinPoint);
        }
    }

}
