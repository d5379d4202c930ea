/*
 * Replaces the intercepted call with Boolean false; the original method never runs.
 */
package app.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;

public class ReturnFalseAspect extends PrivacyHookBase {
    public static Object returnFalse(JoinPoint joinPoint) throws Throwable {
        return false;
    }
}
