package com.renvozo.meipaimv.mediaplayer.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import com.renvozo.meipaimv.mediaplayer.scale.ScaleType

/** The view a player renders into; scales the video frame by its ScaleType once the video size is known. */
open class VideoTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs) {
    private var scaleType = ScaleType.FIT_CENTER
    private var videoWidth = 0
    private var videoHeight = 0

    fun setScaleType(type: ScaleType) {
        scaleType = type
        applyScale()
    }

    fun setVideoSize(width: Int, height: Int) {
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
