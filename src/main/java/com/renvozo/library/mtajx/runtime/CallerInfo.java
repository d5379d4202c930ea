/*
 * Mutable record of an intercepted call: caller package, class and method, source file, signature,
 * result and target object ("that"). Each field has a plain getter and setter with no checks, so
 * it stays null until set. MethodInfo extends this class with details of the target method, and
 * JoinPoint reads the caller fields and target through it.
 */
package com.renvozo.library.mtajx.runtime;

/**
 * Description :  记录调用栈信息
 */
public abstract class CallerInfo {

    /**
     * 调用者包名
     */
    private String callerPackage;
    /**
     * 调用者类名
     */
    private String callerClass;
    /**
     * 调用者方法名
     */
    private String callerMethod;
    /**
     * 源文件名
     */
    private String sourceFile;
    /**
     * 方法签名，如 com.example.acgctest.MainActivity.methodForTest(java.lang.String)
     */
    private String signature;
    /**
     * 切点方法返回的结果
     */
    private Object result;
    /**
     * 切点对应的方法指定的对象
     */
    private Object that;

    public Object getThat() {
        return that;
    }

    /**
     * The value is stored as given, so a null result looks the same as one that was never set.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    public void setCallerClass(String callerClass) {
        this.callerClass = callerClass;
    }

    public void setCallerMethod(String callerMethod) {
        this.callerMethod = callerMethod;
    }

    public void setCallerPackage(String callerPackage) {
        this.callerPackage = callerPackage;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public String getSignature() {
        return signature;
    }

    public Object getResult() {
        return result;
    }

    /**
     * The expected format is the one in the field comment: the fully qualified method name
     * followed by its parameter types.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setThat(Object that) {
        this.that = that;
    }


    public String getCallerClass() {
        return callerClass;
    }

    public String getCallerMethod() {
        return callerMethod;
    }

    public String getCallerPackage() {
        return callerPackage;
    }

    public String getSourceFile() {
        return sourceFile;
    }
}
