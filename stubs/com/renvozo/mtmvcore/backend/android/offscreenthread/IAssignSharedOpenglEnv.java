// Stand-in for the video core's shared GL environment hook (its library can't be had): the EGL
// context, frame buffer and texture that the views and the offscreen thread share.
package com.renvozo.mtmvcore.backend.android.offscreenthread;

import javax.microedition.khronos.egl.EGLContext;

public interface IAssignSharedOpenglEnv {
    void setEGLContext(EGLContext eglContext, android.opengl.EGLContext androidEglContext);

    void setFrameBufferId(int frameBufferId);

    void setTextureId(int textureId);

    android.opengl.EGLContext getAndroidOpenGLEGLContext();

    EGLContext getEGLContext();

    int getFrameBufferId();

    int getTextureId();
}
