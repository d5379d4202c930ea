/*
 * Chooses what follows a render: nothing, glFlush() or glFinish(); MTIKGLPushTypeNum is their
 * count, 3.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKGLPushType {
    MTIKGLPushTypeNone,
    /// 执行完本次渲染后调用glFlush()
    MTIKGLPushTypeFlush,
    /// 执行完本次渲染后调用glFinish()
    MTIKGLPushTypeFinish,

    MTIKGLPushTypeNum,
}
