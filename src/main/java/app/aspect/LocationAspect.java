/*
 * Gates location access. A last-known-location read runs only when there is both consent and
 * completed initialization, and returns null otherwise. Update requests never run; they only log
 * the method name.
 */
package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.pug.core.PugLog;
import com.talralor.genme.init.InitState;
import com.talralor.genme.privacy.PrivacyInfoHelper;

public class LocationAspect extends PrivacyHookBase {

    public static Object getLastKnownLocation(JoinPoint joinPoint) throws Throwable {

        final boolean hasConsentSafely = PrivacyInfoHelper.INSTANCE.hasConsentSafely() && InitState.INSTANCE.isInitialized();

        return PrivacyHookBase.proceedWithFlags(joinPoint, hasConsentSafely, null, false);
    }


    public static Object requestLocationUpdates(JoinPoint joinPoint) throws Throwable {
        String methodName = joinPoint.getMethodName();
        PugLog.info("MethodAspect", "requestLocationUpdates=" + methodName);
        // unknownValue is a mutable public static, so the caller receives whatever it holds at
        // call time.
        return unknownValue;
    }
}
