/*
 * Gates intercepted calls on the consent flag from PrivacyInfoHelper and returns a fixed default,
 * without running the call, when that flag is false. Three entry points default to null and run
 * uncached, with exceptions turned into null. getEmptyList defaults to Collections.EMPTY_LIST and
 * caches consented results for 45 seconds.
 */
package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.talralor.genme.privacy.PrivacyInfoHelper;

import java.util.Collections;

public class DefaultResultAspect extends PrivacyHookBase {

    public static Object getDefaultValue(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, false);
    }

    public static Object getEmptyList(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        // A cached error is replayed within the caching window and, outside the test environment,
        // ends as the empty list.
        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, Collections.EMPTY_LIST, true);
    }

    public static Object getNullValue(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, false);
    }

    public static Object getPrivacyNullValue(JoinPoint joinPoint) throws Throwable {
        boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, false);
    }
}
