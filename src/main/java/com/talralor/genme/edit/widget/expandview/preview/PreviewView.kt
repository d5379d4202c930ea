/*
 * Shows a preview image in a zoomable image view and keeps a border overlay, a background grid and
 * a generate animation lined up with that image. setData stores the preview data and computes a
 * fit scale from this view's size, else the data's container size, else a size read later through
 * runOnLayout; the image is then loaded from a bitmap or a file path. When the image view reports
 * the image loaded, showReadyState turns the image corners into fractions of the view, hands them
 * to the overlays, and either plays the generate animation or shows the border. Later scale and
 * center changes are mirrored onto the overlays as scale and translation relative to the
 * ready-state scale. setPlayGenerateAnim has to be called before the image finishes loading for
 * the animation to run.
 */
package com.talralor.genme.edit.widget.expandview.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.ScreenGenerateAnimViewMyxj
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandPreviewData
import com.talralor.genme.edit.widget.expandview.scaleimageview.ImageSource
import com.talralor.genme.edit.widget.expandview.scaleimageview.SubsamplingScaleImageView
import com.talralor.genme.edit.widget.expandview.view.ScreenBgGridView
import com.talralor.genme.edit.widget.expandview.view.ScreenBorderView
import com.talralor.genme.utils.runOnLayout

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SubsamplingScaleImageView.OnStateChangedListener {
    companion object

    /**
     * onGenerateAnimStart is called just before the animation plays in showReadyState;
     * onGenerateAnimEnd is called when it ends, is cancelled by the animator, or is stopped
     * through cancelGenerateAnim.
     */
    interface PreviewCallback {
        fun onGenerateAnimStart()
        fun onGenerateAnimEnd()
    }

    private val imageView: SubsamplingScaleImageView
    private var bgMaskView: View? = null
    private var borderView: ScreenBorderView? = null
    private var bgGridView: ScreenBgGridView? = null
    private var generateAnimView: ScreenGenerateAnimViewMyxj? = null

    private var previewData: ScreenExpandPreviewData? = null

    /**
     * Read when the image finishes loading and in onReady; cleared again whenever the animation
     * ends or is cancelled.
     */
    private var playGenerateAnim: Boolean = false

    /**
     * Holds the fit scale from setupImage until the image loads, then the image view's real scale;
     * it is the divisor of the overlay scale rate in updateViewTransform.
     */
    private var defaultScale = 1.0f
    private var minScale = 1.0f

    var callback: PreviewCallback? = null
    /**
     * Guards bindImageListeners so repeated setData calls register the image listeners once.
     */
    private var listenersBound = false
    /**
     * Receives the current previewData, possibly null, before the overlays are positioned for the
     * loaded image.
     */
    var onImageLoadedListener: ((ScreenExpandPreviewData?) -> Unit)? = null

    /**
     * Set on the first setData and not reset anywhere in this class.
     */
    var hasSetData: Boolean = false
        private set

    private var gridVisible: Boolean = true

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.beautify_pic_expand_origin_preview, this, true)
        imageView = findViewById(R.id.imageView)
        bgMaskView = findViewById(R.id.bgMaskView)

        borderView = findViewById(R.id.borderView)
        bgGridView = findViewById(R.id.bgGridView)
        generateAnimView = findViewById(R.id.generateAnimView)
        // User gestures are disabled on the image view, so its scale and center change only
        // through calls made on it.
        imageView.setGesturesEnabled(false)
    }


    /**
     * Any zoom stops a running generate animation; cancelGenerateAnim does nothing while the
     * animation view is hidden.
     */
    override fun onScaleChanged(newScale: Float, origin: Int) {
        updateViewTransform()
        cancelGenerateAnim()
    }

    override fun onCenterChanged(newCenter: PointF, origin: Int) {
        updateViewTransform()
    }


    /**
     * Keeps the overlays on top of the image: scale follows the image scale and translation
     * follows how far the image center has moved from the view center.
     */
    private fun updateViewTransform() {
        val scale = imageView.scale

        val visible = RectF()
        imageView.getPanRemaining(visible)

        val centerX = imageView.getWidth() / 2f
        val centerY = imageView.getHeight() / 2f
        val imgScaleCenterX = imageView.sWidth / 2f
        val imgScaleCenterY = imageView.sHeight / 2f
        // sourceToViewCoord returns a nullable point; when it is null the overlays are left as
        // they are.
        val viewPf = imageView.sourceToViewCoord(PointF(imgScaleCenterX, imgScaleCenterY)) ?: return
        //图片长宽相同，或者图片长宽不同但图片全显
        val scaleRate = scale / defaultScale

        // Example: defaultScale 0.5 and current scale 1.0 give scaleRate 2, so the overlays are
        // drawn at twice their ready-state size.
        borderView?.apply {
            setScaleX(scaleRate)
            setScaleY(scaleRate)
        }
        generateAnimView?.apply {
            setScaleX(scaleRate)
            setScaleY(scaleRate)
        }
        bgGridView?.apply {
            setScaleX(scaleRate)
            setScaleY(scaleRate)
        }
        // When both horizontal pan values are zero the overlays are pinned to x offset 0;
        // otherwise an image center at view x 600 in a 1000-wide view gives a translation of 100.
        if (visible.left == 0f && visible.right == 0f) {
            borderView?.setTranslationX(0f)
            generateAnimView?.setTranslationX(0f)
            bgGridView?.setTranslationX(0f)
        } else {
            val translateX = viewPf.x - centerX
            borderView?.setTranslationX(translateX)
            generateAnimView?.setTranslationX(translateX)
            bgGridView?.setTranslationX(translateX)
        }
        if (visible.top == 0f && visible.bottom == 0f) {
            borderView?.setTranslationY(0f)
            generateAnimView?.setTranslationY(0f)
            bgGridView?.setTranslationY(0f)
        } else {
            val translateY = viewPf.y - centerY
            borderView?.setTranslationY(translateY)
            generateAnimView?.setTranslationY(translateY)
            bgGridView?.setTranslationY(translateY)
        }
    }

    private fun setupImage(previewData: ScreenExpandPreviewData, previewWidth: Int, previewHeight: Int) {
        //previewHeight * 1.0f / previewWidth 小于等于 previewData.previewImageHeight * 1.0f / previewData.previewImageWidth，高度全显
        //previewHeight * 1.0f / previewWidth 大于 previewData.previewImageHeight * 1.0f / previewData.previewImageWidth，宽度全显
        defaultScale = if (previewHeight * 1.0f / previewWidth - previewData.previewImageHeight * 1.0f / previewData.previewImageWidth > 0) {
            previewWidth * 1.0f / previewData.previewImageWidth
        } else {
            previewHeight * 1.0f / previewData.previewImageHeight
        }
        minScale = defaultScale
        imageView.minScale = minScale
        // Zoom is limited to between the fit scale and 100 times it.
        imageView.maxScale = minScale * 100
        // The View-level scaleX and scaleY are reset to 1 so zoom comes only from the image view's
        // own scale, the value updateViewTransform reads.
        imageView.scaleX = 1f
        imageView.scaleY = 1f

        val bitmap = previewData.previewBitmap
        // A bitmap already in the data is preferred; the file path is used only when it is null.
        if (bitmap != null) {
            imageView.image = ImageSource.fromBitmap(bitmap, true)
        } else {
            imageView.image = ImageSource.fromFile(previewData.previewFilePath)
        }
    }

    private fun showReadyState() {
        val scale = imageView.scale
        // Replacing the fit scale with the actual scale makes scaleRate 1 at this point, so the
        // overlays start unscaled.
        defaultScale = scale
        Debug.c("PreviewView", "onReady() defaultScale=${scale},scale=${scale}imageViewHeight=${imageView.getHeight()},imageViewWidth=${imageView.getWidth()}")
        val viewLeftTopPointF = PointF(0f, 0f)
        val viewLeftTopTmp = imageView.sourceToViewCoord(viewLeftTopPointF) ?: return
        val sWidth = imageView.sWidth
        val sHeight = imageView.sHeight
        val viewRightBottomPointF = PointF(sWidth * 1.0f, sHeight * 1.0f)
        val viewRightBottomTmp = imageView.sourceToViewCoord(viewRightBottomPointF) ?: return
        if (AppConfigHelper.isNetworkModeOne()) {
            val tmpImageWidth = imageView.getWidth()
            val tmpImageHeight = imageView.getHeight()
            Debug.c(
                "PreviewView",
                "viewLeftTopPointF = $viewLeftTopTmp sWidth = $sWidth sHeight = $sHeight viewRightBottomPointF = $viewRightBottomTmp imageWidth = $tmpImageWidth , imageHeight = $tmpImageHeight"
            )
        }

        // Corners become fractions of the view size; example: a top-left at (0, 250) in a
        // 1000x1500 view becomes (0, 0.167) and a bottom-right at (1000, 1250) becomes (1.0,
        // 0.833).
        viewLeftTopTmp.x = (viewLeftTopTmp.x / imageView.getWidth())
        viewLeftTopTmp.y = (viewLeftTopTmp.y / imageView.getHeight())
        viewRightBottomTmp.x = (viewRightBottomTmp.x / imageView.getWidth())
        viewRightBottomTmp.y = (viewRightBottomTmp.y / imageView.getHeight())
        val screenMode = previewData?.screenExpandType
        // Only screenExpandType "0" configures the grid; the border always gets the corners, with
        // "0" used as its type when previewData is null.
        if (screenMode == "0") {
            bgGridView?.setRate(viewLeftTopTmp, viewRightBottomTmp)
            bgGridView?.visibility = if (gridVisible) VISIBLE else GONE
        }
        borderView?.let {
            it.setRatesAndMode(
                viewLeftTopTmp,
                viewRightBottomTmp,
                previewData?.screenExpandType ?: "0"
            )
        }

        // The border is hidden while the animation plays and shown again by every end or cancel
        // path below.
        if (playGenerateAnim) {
            bgMaskView?.visibility = VISIBLE
            generateAnimView?.setScreenExpand(
                viewLeftTopTmp,
                viewRightBottomTmp,
                previewData?.screenExpandType ?: "0",
                previewData
            )
            //播放动画
            borderView?.visibility = GONE
            generateAnimView?.visibility = VISIBLE
            callback?.onGenerateAnimStart()
            // The mask stays visible until the animation view reports a drawn frame.
            generateAnimView?.onFrameDrawFinishListener = {
                bgMaskView?.visibility = GONE
            }
            generateAnimView?.animatorListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    generateAnimView?.visibility = GONE
                    playGenerateAnim = false
                    borderView?.visibility = VISIBLE
                    bgMaskView?.visibility = GONE
                    callback?.onGenerateAnimEnd()
                    // The listener removes itself so it does not handle a later play.
                    generateAnimView?.animatorListener = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    generateAnimView?.visibility = GONE
                    playGenerateAnim = false
                    borderView?.visibility = VISIBLE
                    bgMaskView?.visibility = GONE
                    callback?.onGenerateAnimEnd()
                    generateAnimView?.animatorListener = null
                }
            }
            generateAnimView?.playAnimation()
        } else {
            generateAnimView?.visibility = GONE
            borderView?.visibility = VISIBLE
            bgMaskView?.visibility = GONE
        }
    }

    private fun onImageReady() {
        showReadyState()
    }

    /**
     * onReady only shows the mask for a pending animation; the overlay setup waits for
     * onImageLoaded.
     */
    private fun bindImageListeners() {
        if (listenersBound) return
        listenersBound = true
        //监听事件
        imageView.setOnStateChangedListener(this)
        imageView.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener() {
            override fun onReady() {
                super.onReady()
                if (playGenerateAnim) {
                    bgMaskView?.visibility = VISIBLE
                }
            }

            override fun onImageLoaded() {
                onImageLoadedListener?.invoke(previewData)
                onImageReady()
            }
        })
    }

    /**
     * Returns the image to its reset scale and center and puts every overlay back to identity
     * scale and zero translation.
     */
    fun resetTransforms() {
        imageView.center
        imageView.resetScaleAndCenter()
        borderView?.setScaleX(1f)
        borderView?.setScaleY(1f)
        borderView?.setTranslationX(0f)
        borderView?.setTranslationY(0f)

        generateAnimView?.setScaleX(1f)
        generateAnimView?.setScaleY(1f)
        generateAnimView?.setTranslationX(0f)
        generateAnimView?.setTranslationY(0f)

        bgGridView?.setScaleX(1f)
        bgGridView?.setScaleY(1f)
        bgGridView?.setTranslationX(0f)
        bgGridView?.setTranslationY(0f)
    }

    fun cancelGenerateAnim() {
        if (generateAnimView?.visibility == VISIBLE) {
            // The listener is detached before cancelling so the end/cancel adapter from
            // showReadyState cannot repeat the cleanup and the onGenerateAnimEnd done below.
            generateAnimView?.animatorListener = null
            generateAnimView?.cancelAnimation()
            generateAnimView?.visibility = GONE
            playGenerateAnim = false
            borderView?.visibility = VISIBLE
            bgMaskView?.visibility = GONE
            callback?.onGenerateAnimEnd()
        }
    }

    fun setData(previewData: ScreenExpandPreviewData) {
        bindImageListeners()
        hasSetData = true
        // With no animation pending the mask is hidden right away; otherwise it stays for
        // showReadyState to manage.
        if (!playGenerateAnim) {
            bgMaskView?.visibility = GONE
        }
        this.previewData = previewData
        // Size source order: this view's measured size, then the data's container size, then the
        // size read when runOnLayout runs its block.
        var previewWidth = width
        var previewHeight = height
        if (previewWidth > 0 && previewHeight > 0) {
            setupImage(previewData, previewWidth, previewHeight)
        } else {
            previewWidth = previewData.containerWidth
            previewHeight = previewData.containerHeight
            if (previewWidth > 0 && previewHeight > 0) {
                setupImage(previewData, previewWidth, previewHeight)
            } else {
                imageView.runOnLayout {
                    previewWidth = width
                    previewHeight = height
                    setupImage(previewData, previewWidth, previewHeight)
                }
            }
        }
    }

    fun setPlayGenerateAnim(playGenerateAnim: Boolean) {
        this.playGenerateAnim = playGenerateAnim
    }

    // The tag is currently not used.
    fun setLogTag(tag: String) {
    }

}
