/*
 * Hosts a SubsamplingScaleImageView between a checker background and a dashed border, all inflated
 * from one layout, and shows a preview image whose scale is set only from code. setPreviewData
 * registers the listeners once, resolves a container size and calls setupImage. setupImage
 * computes the fit scale, limits the image view's zoom range, gives both overlays the image's
 * aspect ratio and loads the source. When the image view reports the image loaded, fitImage
 * applies the initial or fit scale and, after layout, notifies onImageLoadedListener. zoomTo later
 * turns an outside zoom factor into an image scale through clampScale.
 */
package com.talralor.genme.edit.widget.expandview.equalscale

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandPreviewData
import com.talralor.genme.edit.widget.expandview.preview.PreviewView
import com.talralor.genme.edit.widget.expandview.scaleimageview.ImageSource
import com.talralor.genme.edit.widget.expandview.scaleimageview.SubsamplingScaleImageView
import com.talralor.genme.utils.runOnLayout

class EqualScaleEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SubsamplingScaleImageView.OnStateChangedListener {

    private val TAG = "EqualScaleEditView"

    private var previewData: ScreenExpandPreviewData? = null

    /**
     * The scale last applied to the image view or read back from it; setupImage sets it equal to
     * fitScale.
     */
    private var currentScale: Float = 1.0f

    private var fitScale: Float = 1.0f

    /**
     * A zoom-out factor rather than an image scale: setupImage divides fitScale by it to get the
     * smallest allowed scale, so it must be set before setupImage runs.
     */
    private var maxScale: Float = 1.0f

    var hasSetData = false
        private set

    private var listenerAttached = false

    /**
     * When null, fitImage uses fitScale; otherwise the value goes through clampScale, as a zoomTo
     * call would.
     */
    private var initialScale: Float? = null

    private val imageView: SubsamplingScaleImageView

    private var gridBgView: EqualScaleBgGridView? = null

    private var borderView: EqualScaleBorderView? = null

    var onImageLoadedListener: ((ScreenExpandPreviewData?) -> Unit)? = null

    var callback: PreviewView.PreviewCallback? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.beautify_screen_expand_equal_scale_edit_view, this, true)
        imageView = findViewById(R.id.imageView)
        gridBgView = findViewById(R.id.gridBgView)
        borderView = findViewById(R.id.borderView)

        // Gestures are off and the listener consumes every touch, so the image moves only through
        // setScaleAndCenter calls made by this class.
        imageView.setGesturesEnabled(false)

        // 拦截图片上的所有触摸事件
        imageView.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
    }

    /**
     * Maps a zoom-out factor to an image scale inversely. The local minScale and maxScale shadow
     * the field and are read from the image view; after setupImage they are fitScale/5 and
     * fitScale, so with maxScale at 5 the result is fitScale/scale kept between them. With
     * fitScale 1.08, a factor of 2 gives 0.54, a factor of 5 gives 0.216, and 0.5 would give 2.16
     * but is clamped to 1.08.
     */
    private fun clampScale(scale: Float): Float {
        val minScale = imageView.minScale
        val maxScale = imageView.maxScale
        val zoomScale = 1F / scale * 5F * minScale
        var old = zoomScale
        if (zoomScale > maxScale) {
            old = maxScale
        }
        if (old < minScale) {
            old = minScale
        }
        return old
    }

    private fun setupImage(previewData: ScreenExpandPreviewData, containerWidth: Int, containerHeight: Int) {
        // Fits the whole image into the container; when the container is taller relative to its
        // width than the image, the width decides. Example: a 1080×1920 container and a 1000×1000
        // image give 1.78 − 1 > 0, so the scale is 1080/1000 = 1.08.
        currentScale = if (containerHeight * 1F / containerWidth - previewData.previewImageHeight * 1F / previewData.previewImageWidth > 0) {
            containerWidth * 1F / previewData.previewImageWidth
        } else {
            containerHeight * 1F / previewData.previewImageHeight
        }
        fitScale = currentScale
        val scale = currentScale / maxScale
        // The image can shrink to fitScale divided by maxScale but never grow past the fit. With a
        // maxScale of 5 and a fitScale of 1.08, the range is 0.216 to 1.08.
        imageView.minScale = scale
        imageView.maxScale = currentScale
        val center = imageView.center
        imageView.scaleX = 1.0f
        imageView.scaleY = 1.0f
        imageView.setMinimumScaleType(3)

        // Both overlays get the image's aspect ratio, so their centred rectangles have the image's
        // shape.
        borderView?.setRatio(previewData.previewImageWidth, previewData.previewImageHeight)
        gridBgView?.setRatio(previewData.previewImageWidth, previewData.previewImageHeight)

        // An in-memory bitmap is used first; the file path is used only when previewBitmap is
        // null.
        imageView.image = previewData.previewBitmap?.let { ImageSource.fromBitmap(it, true) }
            ?: ImageSource.fromFile(previewData.previewFilePath)
        imageView.setScaleAndCenter(currentScale, center)
    }

    /**
     * Runs from onImageLoaded and applies the scale around the current centre. Once the image view
     * has laid out, currentScale is read back from it. The listener is skipped if either source
     * corner cannot be mapped to view coordinates.
     */
    private fun fitImage() {
        val center = imageView.center
        initialScale?.let {
            imageView.setScaleAndCenter(clampScale(it), center)
        } ?: imageView.setScaleAndCenter(fitScale, center)
        imageView.runOnLayout {
            currentScale = imageView.scale
            val sourcePoint = imageView.sourceToViewCoord(PointF(0F, 0F)) ?: return@runOnLayout
            val sourcePointBottomRight = PointF(1.0F * imageView.sWidth, 1.0F * imageView.sHeight)
            val maxSourcePoint = imageView.sourceToViewCoord(sourcePointBottomRight) ?: return@runOnLayout
            sourcePoint.x /= 1F * imageView.width
            sourcePoint.y /= 1F * imageView.height
            maxSourcePoint.x /= 1F * imageView.width
            maxSourcePoint.y /= 1F * imageView.height
            onImageLoadedListener?.invoke(previewData)
        }
    }

    private fun attachImageListeners() {
        // Stops the state and image listeners from being registered again when setPreviewData is
        // called more than once.
        if (listenerAttached) {
            return
        }
        listenerAttached = true

        imageView.setOnStateChangedListener(this)
        imageView.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener() {

            override fun onReady() {
                super.onReady()
            }

            override fun onImageLoaded() {
                fitImage()
            }
        })
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {
        refreshScaleState()
    }

    override fun onCenterChanged(newCenter: PointF, origin: Int) {
        refreshScaleState()
    }

    private fun refreshScaleState() {
        val scale = imageView.scale
        val panRemaining = RectF()
        imageView.getPanRemaining(panRemaining)
        val w = imageView.width.toFloat()
        val h = imageView.height.toFloat()
        val sw = imageView.sWidth.toFloat()
        val sh = imageView.sHeight.toFloat()
        val sCenter = imageView.sourceToViewCoord(PointF(sw / 2f, sh / 2f))
    }

    /**
     * The container size comes from the first source that is positive in both dimensions: this
     * view's current size, then the size stored in previewData, and otherwise this view's size
     * once the image view has been laid out.
     */
    fun setPreviewData(previewData: ScreenExpandPreviewData, initialScale: Float?) {
        attachImageListeners()
        hasSetData = true
        this.maxScale = 5.0f
        this.initialScale = initialScale
        this.previewData = previewData
        var containerWidth = width
        var containerHeight = height
        if (containerWidth > 0 && containerHeight > 0) {
            setupImage(previewData, containerWidth, containerHeight)
        } else {
            containerWidth = previewData.containerWidth
            containerHeight = previewData.containerHeight
            if (containerWidth > 0 && containerHeight > 0) {
                setupImage(previewData, containerWidth, containerHeight)
            } else {
                imageView.runOnLayout {
                    containerWidth = width
                    containerHeight = height
                    setupImage(previewData, containerWidth, containerHeight)
                }
            }
        }
    }

    /**
     * Keeps the current centre and changes only the scale; clampScale decides how the factor maps
     * to a scale.
     */
    fun zoomTo(scale: Float) {
        val finalScale = clampScale(scale)
        val center = imageView.center
        imageView.setScaleAndCenter(finalScale, center)
    }

    fun setBorderVisible(visible: Boolean) {
        borderView?.setBorderVisible(visible)
    }

    fun setGridVisible(visible: Boolean) {
        gridBgView?.setGridVisible(visible)
    }

    /**
     * Returns the zoom-out factor, which is 1 until setPreviewData sets it to 5.
     */
    fun getMaxScale() = maxScale
}
