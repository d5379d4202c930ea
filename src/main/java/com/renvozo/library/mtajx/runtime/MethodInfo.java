package com.renvozo.library.mtajx.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the target method's arguments, name and types to the caller record.
 */
public class MethodInfo extends CallerInfo {

    /**
     * 注解缓存
     */
    private Map<Class, Object> annotationCache = new HashMap<>();
    /**
     * 目标方法的所有参数值
     */
    private Object[] args;
    /**
     * 方法名
     */
    private String methodName;
    /**
     * 参数类型，包括非基本数据类型
     */
    private Class[] parameterTypes;
    /**
     * 方法的返回值类型
     */
    private Class returnType;
    /**
     * 是否是静态方法
     */
    private boolean isStatic;
    /**
     * 是否是final方法
     */
    private boolean isFinal;
    /**
     * 是否是可变参数
     */
    private boolean isVarargs;


    /**
     * Arrays are kept by reference, not copied, so the caller must not reuse them for another
     * call.
     */
    public MethodInfo(Object[] args, String methodName, Class[] parameterTypes, Class returnType, boolean isStatic, boolean isFinal, boolean isVarargs) {
        this.args = args;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.returnType = returnType;
        this.isStatic = isStatic;
        this.isFinal = isFinal;
        this.isVarargs = isVarargs;
    }

    /**
     * Hands out the stored array itself, not a copy.
     */
    public Object[] getArgs() {
        return args;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class[] getParameterTypes() {
        return parameterTypes;
    }

}
