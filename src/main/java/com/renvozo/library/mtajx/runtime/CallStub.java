package com.renvozo.library.mtajx.runtime;

/**
 * A woven call as some callers name it; see {@link MethodInvocation}.
 */
public abstract class CallStub extends MethodInvocation {

    public CallStub(MethodInfo methodInfo) {
        super(methodInfo);
    }
}
