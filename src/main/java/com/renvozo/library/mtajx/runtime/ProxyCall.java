package com.renvozo.library.mtajx.runtime;

/**
 * A woven call as some callers name it; see {@link MethodInvocation}.
 */
public abstract class ProxyCall extends MethodInvocation {

    public ProxyCall(MethodInfo methodInfo) {
        super(methodInfo);
    }
}
