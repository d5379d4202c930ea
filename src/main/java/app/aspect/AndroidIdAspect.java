package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class AndroidIdAspect extends PrivacyHookBase {

    /**
     * Holds the first non-null android_id result obtained with consent for the rest of the process.
     * Other results, and the "unknown" of the background cutoff, are not stored, so the lookup runs
     * again next time.
     */
    private volatile static Object cachedAndroidIdResult = null;

    /**
     * Both entry points share one cached value for the android_id key. A value returned before
     * consent is not kept.
     */
    public synchronized static Object getAndroidId(JoinPoint joinPoint) throws Throwable {
        return resolveAndroidId(joinPoint);
    }

    public static synchronized Object getAndroidIdOnce(JoinPoint joinPoint) throws Throwable {
        return resolveAndroidId(joinPoint);
    }

    private static synchronized Object resolveAndroidId(JoinPoint joinPoint) throws Throwable {
        Object name = getArgAt(joinPoint, 1);
        // Only the android_id key goes through consent and the background cutoff; other keys run
        // directly.
        if (name instanceof String && name.equals("android_id")) {
            if (cachedAndroidIdResult != null) {
                return cachedAndroidIdResult;
            }
            boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();
            Object result = PrivacyHookBase.proceedIfForeground(joinPoint, hasConsentSafely, "", true);
            if (hasConsentSafely && !"unknown".equals(result)) {
                cachedAndroidIdResult = result;
            }
            return result;
        } else {
            return PrivacyHookBase.proceedOrNull(joinPoint);
        }
    }

}
