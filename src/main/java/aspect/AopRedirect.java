package aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;

/**
 * Where woven calls are redirected; with no aspect registered the call proceeds.
 */
public final class AopRedirect {
    private AopRedirect() {
    }

    public static Object redirect(JoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
