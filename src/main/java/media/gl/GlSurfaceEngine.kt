/*
 * Runs a dedicated render thread that owns an EGL core and a SurfaceTexture fed by the decoder,
 * and draws each new frame through the attached GlRenderer. Construction posts EGL setup, which
 * creates the texture and reports the SurfaceTexture to the listener. Frame callbacks, renderer
 * swaps and teardown are all posted to the same handler, so the GL state is handled on that one
 * thread. release marks the engine, posts cleanup and quits the looper safely so that cleanup
 * still runs.
 */
package media.gl

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.GLES20
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import video.mediacodec.MediaCodecLog
import se.EglCore
import se.GlUtil

/**
 * OpenGL 渲染线程
 */
class GlSurfaceEngine(private val surfaceListener: SurfaceListener) :
    SurfaceTexture.OnFrameAvailableListener {
    companion object {
        private const val TAG = "GLMediaSurfaceEngine"
    }

    interface GlRenderer {
        fun onGlRelease(eglCore: EglCore)
        fun onGlInit(eglCore: EglCore)
        fun onDrawFrame(textureID: IntArray, transformMatrix: FloatArray)
        fun isReady(): Boolean
    }

    interface SurfaceListener {
        fun onSurfaceDestroyed(surfaceTexture: SurfaceTexture)
        fun onSurfaceCreated(surfaceTexture: SurfaceTexture)
    }

    private val renderThread: HandlerThread
    private val renderHandler: Handler
    private var eglCore: EglCore? = null
    private var renderer: GlRenderer? = null
    private var textureIds: IntArray? = null
    /**
     * 4x4 texture transform, refreshed from the SurfaceTexture before each draw.
     */
    private val transformMatrix = FloatArray(16)
    @Volatile
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Set by the first frame and cleared only on release, so a newly attached renderer can draw at
     * once.
     */
    private var frameAvailable = false
    /**
     * Counts frames since the last renderer attach; only the first three are checked for EGL
     * errors.
     */
    private var frameCount = 0
    private var released = false

    init {
        renderThread = HandlerThread("GLMediaSurfaceEngine-GLRender")
        renderThread.start()
        renderHandler = Handler(renderThread.looper)
        released = false
        renderHandler.post { initEglCore() }
    }

    private fun drawFrame() {
        if (textureIds == null || surfaceTexture == null || released) {
            return
        }

        // While the renderer is not ready, frames are skipped without calling updateTexImage.
        renderer?.apply {
            if (!this.isReady()) {
                //如果surface没有就绪，则丢帧
                return
            }
            try {
                surfaceTexture?.apply {
                    updateTexImage()
                    getTransformMatrix(transformMatrix)
                }
            } catch (err: RuntimeException) {
                err.printStackTrace()
                return
            }
            onDrawFrame(textureIds!!, transformMatrix)
            // An EGL error in one of those first three frames releases and re-initialises the
            // renderer, rebuilding its window surface.
            if (frameCount < 3) {
                frameCount += 1
                val error = eglCore!!.checkError("HandleOneFrame")
                if (eglCore != null &&
                        error != EGL14.EGL_SUCCESS) {
                    MediaCodecLog.debug(TAG, "recreate window surface")
                    renderer?.onGlRelease(eglCore!!)
                    renderer?.onGlInit(eglCore!!)
                }
                MediaCodecLog.debug(
                        TAG,
                        "EGL Check Error $error $this $frameCount")
            }
        }
    }

    /**
     * 初始化EGL环境并创建输入纹理
     */
    @SuppressLint("MethodNameLowerCameCase")
    private fun initEglCore() {
        if (MediaCodecLog.isDebugEnabled()) {
            MediaCodecLog.debug(TAG, "initializeEGLCore called")
        }
        runCatching {
            val builder = EglCore.Builder()
            val eglCore = builder.build()
            // A failure in either step leaves eglCore null, and every later attachRenderer then
            // only logs.
            createSurfaceTexture()
            eglCore
        }.onSuccess {
            this.eglCore = it
        }.onFailure {
            it?.apply {
                if (MediaCodecLog.isDebugEnabled()) {
                    MediaCodecLog.debug(TAG, "initializeEGLCore failed $it")
                }
            }
        }
    }

    private fun createSurfaceTexture() {
        textureIds = IntArray(1)
        GlUtil.createTextures(textureIds!!)
        val textureId = textureIds!![0]
        surfaceTexture = SurfaceTexture(textureId)
        // Frame callbacks are delivered on the render handler, and the listener is told from the
        // render thread.
        surfaceTexture!!.setOnFrameAvailableListener(this, renderHandler)
        surfaceListener.onSurfaceCreated(surfaceTexture!!)
    }

    fun release() {
        if (released) {
            return
        }
        released = true
        renderHandler.post {
            if (eglCore != null) {
                renderer?.onGlRelease(eglCore!!)
            }
            frameAvailable = false
            renderer = null
            if (MediaCodecLog.isDebugEnabled()) {
                MediaCodecLog.debug(TAG, "release called")
            }
            surfaceTexture?.apply {
                // isReleased exists only from API 26 (O); older versions release without the
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!isReleased) {
                        release()
                    }
                } else {
                    release()
                }
                GLES20.glDeleteTextures(1, textureIds, 0)
                surfaceListener.onSurfaceDestroyed(this)
            }
            eglCore?.release()
        }
        // quitSafely still runs messages already queued, including the cleanup just posted; posts
        // made after the quit are dropped.
        renderThread.quitSafely()
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        // Re-posts itself onto the render thread when called elsewhere, so the frame flags only
        // change there.
        if (Looper.myLooper() != renderHandler.looper) {
            renderHandler.post { onFrameAvailable(surfaceTexture) }
        } else {
            frameAvailable = true
            if (released) {
                return
            }
            renderHandler.post { drawFrame() }
        }
    }

    fun attachRenderer(renderer: GlRenderer?) {
        if (released) return
        renderHandler.post {
            if (eglCore == null) {
                MediaCodecLog.debug(
                        TAG,
                        "surfaceCreated but eglCore not initialized. "
                )
                return@post
            }
            frameCount = 0
            // The old renderer's GL objects are freed before the new one is initialised on the
            // same EGL core; passing null just detaches.
            this.renderer?.onGlRelease(eglCore!!)
            renderer?.onGlInit(eglCore!!)
            this.renderer = renderer
            if (frameAvailable) {
                drawFrame()
            }
        }
    }
}
