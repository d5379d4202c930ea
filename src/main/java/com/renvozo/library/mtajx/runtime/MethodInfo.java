/*
 * Describes one target method call: its argument values, name, parameter and return types, and
 * static, final and varargs flags. The constructor sets these, and the target class name and
 * descriptor are set afterwards. Caller details and the target object live in CallerInfo.
 * JoinPoint wraps an instance and forwards its getters here. Each alias setter at the end forwards
 * to one existing setter, so several names write the same field.
 */
package com.renvozo.library.mtajx.runtime;

import java.util.HashMap;
import java.util.Map;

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
     * The arrays are stored as passed, not copied, so later changes the caller makes to args or
     * parameterTypes show through the getters.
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
     * Returns the stored array itself; JoinPoint.getArgs hands out this same array.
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

    /**
     * 目标方法所在类名
     */
    private String targetClassName;
    /**
     * 目标方法描述符
     */
    private String methodDescriptor;

    /**
     * Replaces the name given to the constructor.
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    public void setTargetClassName(String targetClassName) {
        this.targetClassName = targetClassName;
    }

    public String getMethodDescriptor() {
        return methodDescriptor;
    }

    public void setMethodDescriptor(String methodDescriptor) {
        this.methodDescriptor = methodDescriptor;
    }

    // The weaver's other names for the same setters.
    public void setCallerClassName(String name) { setCallerClass(name); }
    /**
     * Like setCallerClassName above, these three write callerClass in CallerInfo; whichever alias
     * runs last decides the value.
     */
    public void setClassName(String name) { setCallerClass(name); }
    public void setSourceClass(String name) { setCallerClass(name); }
    public void setSourceClassName(String name) { setCallerClass(name); }
    /**
     * These four all write callerPackage in CallerInfo.
     */
    public void setCallerPackageName(String name) { setCallerPackage(name); }
    public void setPackageName(String name) { setCallerPackage(name); }
    public void setSourcePackageName(String name) { setCallerPackage(name); }
    public void setOwnerPackage(String name) { setCallerPackage(name); }
    /**
     * Both write methodDescriptor.
     */
    public void setMethodDesc(String desc) { setMethodDescriptor(desc); }
    public void setDescriptor(String desc) { setMethodDescriptor(desc); }
    /**
     * These five write targetClassName, which is separate from callerClass.
     */
    public void setTargetClass(String name) { setTargetClassName(name); }
    public void setDeclaringClass(String name) { setTargetClassName(name); }
    public void setDeclaringClassName(String name) { setTargetClassName(name); }
    public void setOwnerClass(String name) { setTargetClassName(name); }
    public void setOwnerClassName(String name) { setTargetClassName(name); }
    /**
     * All three, setCaller included, write the target object "that", not any caller field.
     */
    public void setTarget(Object that) { setThat(that); }
    public void setCaller(Object that) { setThat(that); }
    public void setThis(Object that) { setThat(that); }

}
