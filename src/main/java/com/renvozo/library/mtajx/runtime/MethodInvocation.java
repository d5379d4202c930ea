package com.renvozo.library.mtajx.runtime;

/**
 * A woven call whose {@link #redirect()} hands it to an aspect (see {@link JoinPoint}).
 */
public abstract class MethodInvocation extends JoinPoint {

    public MethodInvocation(MethodInfo methodInfo) {
        super(methodInfo);
    }
}
