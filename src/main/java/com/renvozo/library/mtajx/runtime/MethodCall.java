package com.renvozo.library.mtajx.runtime;

/**
 * A woven call as some callers name it; see {@link MethodInvocation}.
 */
public abstract class MethodCall extends MethodInvocation {

    public MethodCall(MethodInfo methodInfo) {
        super(methodInfo);
    }
}
