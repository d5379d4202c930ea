package aop;

import com.renvozo.library.mtajx.runtime.JoinPoint;

/**
 * The redirect target of a woven call that no aspect changes: the original call runs.
 */
public final class CallRedirector {
    private CallRedirector() {
    }

    public static Object redirect(JoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
