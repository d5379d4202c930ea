/*
 * Sets up a second EGL context that can load resources off-screen. The constructor must run on a
 * thread that already has a current context and display, because it captures both from that
 * thread. bindLoadContext makes the supplied load context current on a private 1x1 pbuffer,
 * bindNullContext releases whatever is bound, and dispose frees the pbuffer.
 */
package com.renvozo.mtmvcore.application;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLContextDelegate {

    private EGL10 egl;
    private EGLContext eglMainContext;
    private EGLContext eglLoadContext;
    private EGLSurface eglLoadSurface;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;

    public EGLContextDelegate(EGL10 egl, EGLContext loadContext, EGLConfig eglConfig) {
        this.egl = egl;
        this.eglConfig = eglConfig;
        this.eglLoadContext = loadContext;
        // These read the calling thread's current EGL state; with nothing current, EGL returns its
        // no-context and no-display values.
        eglMainContext = egl.eglGetCurrentContext();
        eglDisplay = egl.eglGetCurrentDisplay();

        // The list is key/value pairs closed by EGL_NONE; without that terminator EGL would read
        // past the array.
        int[] attrib_list = {
                EGL10.EGL_WIDTH, 1,
                EGL10.EGL_HEIGHT, 1,
                EGL10.EGL_NONE
        };

        // A pbuffer needs no window, so the load context can be made current on threads that have
        // no on-screen surface.
        eglLoadSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attrib_list);
    }

    /**
     * The pbuffer serves as both the draw and the read surface. EGL lets a context be current on
     * only one thread at a time.
     */
    public void bindLoadContext() {
        egl.eglMakeCurrent(eglDisplay, eglLoadSurface, eglLoadSurface, eglLoadContext);
    }



    public void bindMainContext() {
    }

    public void bindNullContext() {
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    }


    /**
     * Destroys only the pbuffer created here; the load context passed in is not touched.
     */
    public void dispose() {
        egl.eglDestroySurface(eglDisplay, eglLoadSurface);
    }


}
