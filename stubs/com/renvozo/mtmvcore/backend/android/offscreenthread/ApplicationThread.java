// Stand-in for the video core's offscreen GL thread (its native GL environment can't be had): a
// looper thread that keeps the offscreen size; no EGL surface or frame buffer is made.
package com.renvozo.mtmvcore.backend.android.offscreenthread;

import android.os.HandlerThread;

import javax.microedition.khronos.egl.EGLContext;

public class ApplicationThread extends HandlerThread {
    private final EGLContext sharedContext;
    private IAssignSharedOpenglEnv env;
    private int width;
    private int height;
    private boolean forceResetFbo;

    public ApplicationThread(EGLContext sharedContext) {
        super("MTMVOffscreenThread");
        this.sharedContext = sharedContext;
    }

    public void setAssignSharedOpenglEnvListener(IAssignSharedOpenglEnv env) {
        this.env = env;
    }

    /** The Java id of this thread, which callers compare with Thread.currentThread().getId(). */
    @Override
    public int getThreadId() {
        return (int) getId();
    }

    public void initOffScreenEglEnv() {
        if (env != null) {
            env.setEGLContext(sharedContext, null);
        }
    }

    public boolean isNeedResetWidthAndHeight(int width, int height) {
        return forceResetFbo || this.width != width || this.height != height;
    }

    public void resetWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        forceResetFbo = false;
    }

    public void setForceResetFbo(boolean forceResetFbo) {
        this.forceResetFbo = forceResetFbo;
    }

    public void forceResetFbo() {
        resetWidthAndHeight(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxTextureSize() {
        return 4096;
    }

    public void releaseOpenGL() {
        width = 0;
        height = 0;
    }

    public void destroyThread() {
        releaseOpenGL();
    }
}
