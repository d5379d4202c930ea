package se

import android.opengl.EGL14
import android.view.Surface

/**
 * An EGL window surface on [surface], made current on creation; with [releaseSurface] the
 * Surface is released with it.
 */
class WindowSurface(private val eglCore: EglCore, private var surface: Surface?, private val releaseSurface: Boolean) {
    private var eglSurface = eglCore.createWindowSurface(surface!!).also { eglCore.makeCurrent(it) }

    fun getWidth(): Int = eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH)

    fun getHeight(): Int = eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT)

    fun swapBuffers(): Boolean = eglCore.swapBuffers(eglSurface)

    fun isValid(): Boolean = eglSurface != EGL14.EGL_NO_SURFACE && surface?.isValid == true

    fun release() {
        eglCore.releaseSurface(eglSurface)
        eglSurface = EGL14.EGL_NO_SURFACE
        if (releaseSurface) surface?.release()
        surface = null
    }
}
