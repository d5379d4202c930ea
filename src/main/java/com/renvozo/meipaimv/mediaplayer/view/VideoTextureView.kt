package com.renvozo.meipaimv.mediaplayer.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.renvozo.meipaimv.mediaplayer.controller.VideoPlayerControl
import com.renvozo.meipaimv.mediaplayer.scale.ScaleType
import datasource.VideoDataSource
import listener.PlayerStateListener
import ui.PlayerViewHolder

/**
 * The view a player renders into; scales the video frame by its ScaleType once the video size is known.
 * As a player's view holder it hands its surface to the attached player and tells the bound listener
 * when the surface comes and goes.
 */
open class VideoTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), PlayerViewHolder {
    private var stateListener: PlayerStateListener? = null
    private var surface: Surface? = null

    init {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                stateListener?.onSurfaceTextureAvailable()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                stateListener?.onSurfaceTextureSizeChanged(texture, width, height)
            }

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                val release = stateListener?.onSurfaceTextureDestroyed(texture) ?: true
                surface?.release()
                surface = null
                return release
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
    }

    override val view: View
        get() = this

    override val isSurfaceAvailable: Boolean
        get() = isAvailable

    override fun bindController(controller: VideoPlayerControl) {}

    override fun bindListener(listener: PlayerStateListener) {
        stateListener = listener
    }

    override fun unbindListener(listener: PlayerStateListener) {
        if (stateListener === listener) stateListener = null
    }

    override fun setDataSource(source: VideoDataSource?) {}

    override fun attachPlayer(player: ExoPlayer) {
        val texture = surfaceTexture ?: return
        val surface = surface ?: Surface(texture).also { surface = it }
        player.setVideoSurface(surface)
    }

    override fun setBuffering(playing: Boolean) {
        keepScreenOn = playing
    }

    override fun setRotation(degrees: Int) {
        rotation = degrees.toFloat()
    }

    private var scaleType = ScaleType.FIT_CENTER
    private var videoWidth = 0
    private var videoHeight = 0

    fun setScaleType(type: ScaleType) {
        scaleType = type
        applyScale()
    }

    override fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        applyScale()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyScale()
    }

    private fun applyScale() {
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) return
        val sx = width.toFloat() / videoWidth
        val sy = height.toFloat() / videoHeight
        val scale = if (scaleType == ScaleType.CENTER_CROP) maxOf(sx, sy) else minOf(sx, sy)
        // The texture is stretched to the view; undo that, then apply the chosen scale around the centre.
        val matrix = Matrix()
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f)
        setTransform(matrix)
    }
}
