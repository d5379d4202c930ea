/*
 * Plays video through an OpenGL pass instead of decoding straight onto the display surface. The
 * base player decodes into a Surface wrapping the engine's SurfaceTexture, and a GlMediaRenderer
 * draws each frame onto the surface the app supplies through setSurface or setDisplay. The engine
 * is created in prepareAsync, so an app surface set earlier is replayed then; the texture surface
 * arrives later through onSurfaceCreated from the render thread. The released flag, checked under
 * the instance lock, keeps the base player from getting a surface after its release.
 */
package media.gl

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import com.renvozo.mtplayer.MTMediaPlayer
import video.mediacodec.MediaCodecLog

class GlMediaPlayer : MTMediaPlayer(), GlSurfaceEngine.SurfaceListener {
    private companion object {
        private const val TAG = "GLMediaPlayer"
    }

    private var engine: GlSurfaceEngine? = null
    private var surface: Surface? = null
    private var textureSurface: Surface? = null
    private var surfaceAttached = false
    private var released = false

    init {
        if (MediaCodecLog.isDebugEnabled()) {
            MediaCodecLog.debug(TAG, "player instance glMediaPlayer create $this")
        }
    }

    /**
     * The base player only ever receives the texture surface; a new app surface just swaps the
     * renderer, and before prepareAsync there is no engine, so only the field is kept.
     */
    private fun setSurfaceInternal(surface: Surface?) {
        MediaCodecLog.debug(TAG, "setSurface $surface")
        this.surface = surface
        if (surface != null) {
            attachSurface()
        }
        if (surface != null) {
            engine?.attachRenderer(GlMediaRenderer(surface))
        } else {
            engine?.attachRenderer(null)
        }
    }

    private fun attachSurface() {
        // Needs both the texture surface and an app surface; once attached, later app surfaces do
        // not reattach, and the decoder keeps writing into the same texture.
        if (!surfaceAttached && textureSurface != null && surface != null) {
            applySurface(textureSurface)
        } else {
            MediaCodecLog.debug(
                TAG,
                "setSurfaceToPlayer but $surfaceAttached ${textureSurface == null} ${surface == null}"
            )
        }
    }

    private fun applySurface(surface: Surface?) {
        // Check, lock, check again: the flags change from the render thread and the caller's
        // thread, and super.setSurface must not run after super.release.
        if (surface == null) { //release
            if (!released) {
                synchronized(this) {
                    if (!released) {
                        super.setSurface(surface)
                    }
                    surfaceAttached = false
                }
            }
        } else if (!surfaceAttached && !released) { //create
            synchronized(this) {
                if (!surfaceAttached && !released) {
                    super.setSurface(surface)
                }
                surfaceAttached = true
            }
        }
    }

    override fun onSurfaceDestroyed(surfaceTexture: SurfaceTexture) {
        MediaCodecLog.debug(TAG, "onMediaSurfaceDestroyed $released")
        applySurface(null)
        textureSurface?.release()
        textureSurface = null
    }

    override fun onSurfaceCreated(surfaceTexture: SurfaceTexture) {
        MediaCodecLog.debug(TAG, "onMediaSurfaceCreated $released")
        synchronized(this) {
            if (!released) {
                textureSurface = Surface(surfaceTexture)
                attachSurface()
            }
        }
    }

    override fun prepareAsync() {
        super.prepareAsync()
        if (engine == null) {
            MediaCodecLog.debug(TAG, "GLMediaSurfaceEngine init")
            engine = GlSurfaceEngine(this)
            surface?.let { setSurfaceInternal(it) }
        }
    }

    override fun release() {
        if (MediaCodecLog.isDebugEnabled()) {
            MediaCodecLog.debug(TAG, "player instance glMediaPlayer release $this")
        }
        // Setting released inside the same lock as super.release stops onSurfaceCreated from
        // making a new texture surface afterwards.
        synchronized(this) {
            applySurface(null)
            super.release()
            released = true
        }
        engine?.release()
        engine = null
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        setSurfaceInternal(holder?.surface)
    }

    override fun setSurface(surface: Surface?) {
        setSurfaceInternal(surface)
    }
}
