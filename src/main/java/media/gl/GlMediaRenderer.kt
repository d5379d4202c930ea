/*
 * Draws the engine's external texture onto one output Surface through an EGL window surface,
 * called by GlSurfaceEngine on its render thread. onGlInit builds the window surface, isReady
 * gates drawing on it, onDrawFrame renders and swaps buffers, and onGlRelease frees the GL objects
 * so the same renderer can be initialised again.
 */
package media.gl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import se.DrawConstants
import se.EglCore
import se.TextureDrawer
import se.WindowSurface
import video.mediacodec.MediaCodecLog

class GlMediaRenderer(private val outputSurface: Surface) :
    GlSurfaceEngine.GlRenderer {

    private companion object {
        private const val TAG = "GLMediaRenderer"
    }

    private var windowSurface: WindowSurface? = null
    private var textureDrawer: TextureDrawer? = null
    private var initialized = false

    override fun onGlRelease(eglCore: EglCore) {
        MediaCodecLog.debug(TAG, "onGLRelease ${Thread.currentThread()}")
        textureDrawer?.release()
        windowSurface?.release()
        initialized = false
        windowSurface = null
        textureDrawer = null
    }

    override fun onGlInit(eglCore: EglCore) {
        MediaCodecLog.debug(TAG, "onGLInit ${Thread.currentThread()}")
        // A failed WindowSurface is swallowed and leaves windowSurface null, so isReady stays
        // false and the engine drops every frame.
        runCatching {
            WindowSurface(
                    eglCore,
                    outputSurface,
                    false
            )
        }.onSuccess {
            windowSurface = it
        }
        MediaCodecLog.debug(
                TAG,
                "onGLInit success $windowSurface ${Thread.currentThread()}"
        )
    }

    override fun onDrawFrame(textureID: IntArray, transformMatrix: FloatArray) {
        // Created lazily on the render thread at the first draw, and again after onGlRelease has
        // cleared it.
        textureDrawer ?: run {
            textureDrawer = TextureDrawer(0)
        }
        val w = windowSurface?.getWidth()
        val h = windowSurface?.getHeight()
        if (w != null && h != null) {
            //必须设置
            GLES20.glViewport(0, 0, w, h)
        }
        textureDrawer!!.draw(
                DrawConstants.VERTEX_COORDS,
                DrawConstants.TEXTURE_COORDS,
                textureID,
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                0,
                DrawConstants.TEXTURE_STRIDE,
                transformMatrix
        )
        windowSurface?.swapBuffers()
    }

    override fun isReady(): Boolean {
        val surface = windowSurface ?: return false
        // Validity is polled until it first reports true, then kept until onGlRelease resets it.
        if (!initialized) {
            initialized = surface.isValid()
        }
        return initialized
    }
}
