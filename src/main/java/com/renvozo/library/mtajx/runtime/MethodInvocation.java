package com.renvozo.library.mtajx.runtime;

/**
 * A woven call: {@link #invoke()} hands it to {@link #redirect()}, where an aspect may change the
 * arguments and then runs the original call through {@link #proceed()}.
 */
public abstract class MethodInvocation extends JoinPoint {

    public MethodInvocation(MethodInfo methodInfo) {
        super(methodInfo);
    }

    /**
     * Sends the call to its aspect; the aspect's result is the call's result.
     */
    public abstract Object redirect() throws Throwable;

    public Object invoke() throws Throwable {
        return redirect();
    }
}
