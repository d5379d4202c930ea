/*
 * Shows a preview image in a zoomable image view with a border overlay and a checkerboard
 * background, so the user can pick a free expand ratio. showPreview registers image listeners and
 * sizes the image to the padded container, deferring until layout when the view has no size yet.
 * When the image loads, the zoom is set to a preview scale and, after the next layout, the border
 * view is wired up. From then on, every scale or centre change is passed to the border view as a
 * scale relative to that preview scale. Border rectangle changes go to the background view, and
 * ratio changes go to onExpandRatioChangeListener.
 */
package com.talralor.genme.edit.widget.expandview.freeedit

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandPreviewData
import com.talralor.genme.edit.widget.expandview.scaleimageview.ImageSource
import com.talralor.genme.edit.widget.expandview.scaleimageview.SubsamplingScaleImageView
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.runOnLayout
import screen.edit.ScreenEditData

class FreeRatioEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    SubsamplingScaleImageView.OnStateChangedListener {

    private val tag: String = "FreeRatioEditView"

    private val imageView: SubsamplingScaleImageView
    private var borderView: FreeRatioEditBorderView? = null

    private var bgView: FreeRatioEditBgView? = null

    var onImageLoadedListener: ((data: ScreenExpandPreviewData?) -> Unit)? = null

    var onExpandRatioChangeListener: ((rectF: RectF?, isExpand: Boolean) -> Unit)? = null

    /**
     * Scale at which the whole image fits the padded container; fitImage computes it and it also
     * becomes the maximum zoom.
     */
    private var fitScale = 1F
    private var fullScale = 1F
    /**
     * Zoom applied when the image loads; border scales are divided by it, so this zoom maps to a
     * border scale of 1.
     */
    private var previewScale = 1F
    private var fitted = false
    private var initialized = true
    /**
     * Holds the padded container size passed to the most recent fitImage call.
     */
    private var containerSize: ScreenEditData = ScreenEditData(0, 0)
    private var previewData: ScreenExpandPreviewData? = null
    /**
     * Prevents showPreview from registering the image listeners twice; reset clears it.
     */
    private var listenersAttached = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.beautify_pic_expand_edit_preview, this, true)
        imageView = findViewById(R.id.imageView)
        borderView = findViewById(R.id.borderView)
        bgView = findViewById(R.id.gridBgView)
        imageView.setPanEnabled(false)

    }

    private fun updateBorderScale() {
        val scale = imageView.scale
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(tag, "computeNewSize() scale = $scale")
        }
        setBorderScale(scale)
    }

    private fun fitImage(data: ScreenExpandPreviewData, width: Int, height: Int) {
        containerSize.containerViewWidth = width
        containerSize.containerViewHeight = height

        // Scale that fits the whole image inside the container
        fitScale = if ((height * 1F / width) - (data.previewImageHeight * 1F / data.previewImageWidth) > 0) {
            width * 1F / data.previewImageWidth
        } else {
            height * 1F / data.previewImageHeight
        }
        fullScale = fitScale

        // Allows zooming out to 1/5.2 of the fit scale but never beyond the fit scale.
        imageView.minScale = fitScale / 5.2F
        imageView.maxScale = fitScale
        imageView.setMinimumScaleType(3)
        // An in-memory bitmap takes precedence; the file path is used only when previewBitmap is
        // null.
        val bitmap = data.previewBitmap
        if (bitmap != null) {
            imageView.image = ImageSource.fromBitmap(bitmap, true)
        } else {
            imageView.image = ImageSource.fromFile(data.previewFilePath)
        }
    }

    private fun applyFitScale() {
        val center = imageView.center
        // Starts zoomed out from the full fit. A fullScale of 0.6 gives a previewScale of 0.4.
        previewScale = fullScale / 1.5f
        imageView.setScaleAndCenter(previewScale, center)
        // Border setup waits for the next layout so the new scale and centre are in effect first.
        imageView.runOnLayout {
            initBorderLayout()
        }
    }

    private fun initBorderLayout() {
        imageView.setScaleInterceptor(object : SubsamplingScaleImageView.ScaleInterceptor {
            // Returning true lets the image view block or adjust a zoom when the border view
            // reports that, at the relative scale, it would leave the view bounds.
            override fun onScaleChange(newScale: Float): Boolean {
                val realScale = newScale / previewScale
                return borderView?.isOutOfViewBounds(realScale) == true
            }

            override fun getBorderScale(realScale: Float): Float? {
                // Converts the border view's fit scale from relative units back to an image view
                // scale.
                return borderView?.computeFitScale()?.times(previewScale)
            }
        })

        val center = imageView.center
        imageView.setScaleAndCenter(previewScale, center)

        val topLeft = PointF(0F, 0F)
        // If the image view cannot map source coordinates yet, setup stops here: no border
        // listeners are wired and onImageLoadedListener is not called.
        val leftTopViewCoord = imageView.sourceToViewCoord(topLeft) ?: return
        val sWidth = imageView.sWidth
        val sHeight = imageView.sHeight
        val bottomRight = PointF(sWidth * 1F, sHeight * 1F)
        val rightBottomViewCoord = imageView.sourceToViewCoord(bottomRight) ?: return
        leftTopViewCoord.x /= imageView.width.toFloat()
        leftTopViewCoord.y /= imageView.height.toFloat()
        rightBottomViewCoord.x /= imageView.width.toFloat()
        rightBottomViewCoord.y /= imageView.height.toFloat()
        borderView?.onBorderChangeListener = { bgView?.setBorderRect(it) }
        // Applies an auto-expand zoom only when it is at or above the image view's minimum, and
        // keeps the border scale in step.
        borderView?.onAutoExpandListener = { scale: Float ->
            val center = imageView.center
            if (scale >= imageView.minScale) {
                imageView.setScaleAndCenter(scale, center)
                setBorderScale(scale)
            }
        }
        borderView?.onExpandRatioChangeListener = { rectf, isExpand ->
            onExpandRatioChangeListener?.invoke(rectf, isExpand)
        }
        // Missing preview data is passed as a 0 x 0 image size.
        borderView?.setImageSize(
            previewData?.previewImageWidth ?: 0,
            previewData?.previewImageHeight ?: 0,
            previewScale,
            fullScale
        )
        // Called last, so listeners run after the border view has its callbacks and image size.
        onImageLoadedListener?.invoke(previewData)
    }

    private fun attachImageListeners() {
        if (listenersAttached) return
        listenersAttached = true

        imageView.setOnStateChangedListener(this)
        imageView.setOnImageEventListener(object :
            SubsamplingScaleImageView.OnImageEventListener() {
            override fun onReady() {
                super.onReady()
            }

            // Each image load resets the zoom to the preview scale and repeats the border setup.
            override fun onImageLoaded() {
                applyFitScale()
            }
        })
    }

    private fun setBorderScale(scale: Float) {
        // Relative to the preview zoom; an image scale of 0.2 with a previewScale of 0.4 gives
        // 0.5.
        val realScale = scale / previewScale
        borderView?.setScale(realScale)
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {
        updateBorderScale()
    }

    /**
     * Panning also triggers a border update, recomputed from the current image scale.
     */
    override fun onCenterChanged(newCenter: PointF, origin: Int) {
        updateBorderScale()
    }

    /**
     * Clears the data and listener flags so the next showPreview registers the listeners again. It
     * also resets the border scale and the fit scales, but leaves previewScale, previewData and
     * the current image untouched.
     */
    fun reset() {
        hasSetData = false
        listenersAttached = false
        borderView?.setScale(1F)
        fitScale = 1F
        fullScale = 1F
        fitted = false
    }

    fun showPreview(data: ScreenExpandPreviewData) {
        attachImageListeners()
        hasSetData = true
        // 8 dp of padding is removed on every side before the image is fitted.
        val padding = DimenUtils.dpToPx(8)
        previewData = data
        var w = width - padding * 2
        var h = height - padding * 2
        // Width or height is zero or less until layout has run, so fitting is deferred until then.
        if (w > 0 && h > 0) {
            fitImage(data, w, h)
        } else {
            // Not laid out yet: measure again once layout is done
            imageView.runOnLayout {
                w = width - padding * 2
                h = height - padding * 2
                fitImage(data, w, h)
            }
        }
    }

    /**
     * True from showPreview until reset; only this class can change it.
     */
    var hasSetData = false
        private set
}
