/*
 * Carries one error report as public fields: code, name, description and call-stack symbols.
 * fromNative hands instanceId to the native nFromNative, and no Java code here assigns the fields.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public class MTIKGLError {
    ///错误码
    public int mCode;
    ///错误码对应的字符串
    public String mName;
    ///错误码对应的描述
    public String mDesc;
    ///错误时的调用堆栈顶层函数符号
    public String mStackRootFunc;
    ///错误时的调用堆栈底层函数符号
    public String mStackSubFunc;
    ///错误时的调用堆栈中的所有函数符号
    public String mCallStack;
    public void fromNative(long instanceId) {
        nFromNative(instanceId);
    }

    private native void nFromNative(long instanceId);
}
