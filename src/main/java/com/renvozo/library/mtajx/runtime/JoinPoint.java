package com.renvozo.library.mtajx.runtime;

/**
 * Description :  目标函数相关类
 */
public abstract class JoinPoint {
    /**
     * Every accessor below delegates to this object, so a null value fails on first use.
     */
    private MethodInfo methodInfo;

    public JoinPoint(MethodInfo methodInfo) {
        this.methodInfo = methodInfo;
    }

    /**
     * Returns MethodInfo's own array, so edits to it are visible through both objects.
     */
    public Object[] getArgs() {
        return methodInfo.getArgs();
    }

    public String getCallerClass() {
        return methodInfo.getCallerClass();
    }

    public String getCallerMethod() {
        return methodInfo.getCallerMethod();
    }

    public String getCallerPackage() {
        return methodInfo.getCallerPackage();
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    public String getMethodName() {
        return methodInfo.getMethodName();
    }

    /**
     * Reads the target object from CallerInfo, which MethodInfo extends.
     */
    public Object getThat() {
        return methodInfo.getThat();
    }

    /**
     * @return 目标方法的返回值
     * @throws Throwable
     */
    public abstract Object proceed() throws Throwable;

    /**
     * Where the woven call goes first: an aspect that may change the arguments and then calls
     * {@link #proceed()}. With no aspect the call just proceeds.
     */
    public Object redirect() throws Throwable {
        return proceed();
    }

    /**
     * Runs the woven call: its result is what {@link #redirect()} returns.
     */
    public Object invoke() throws Throwable {
        return redirect();
    }
}
