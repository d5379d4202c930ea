/*
 * Links the eraser page's video container gestures and two seek bars to an AiRemoveLayerPresenter
 * that draws brush strokes, and holds the combined mask those strokes build. Touches reach the
 * presenter only while the view model reports eraser mode. Each finished stroke comes back as a
 * mode, a stroke bitmap and path points. applyMask merges the stroke with the held mask, and the
 * result becomes both the presenter's source bitmap and maskData before afterGenerateMask runs.
 * saveAndGetCurMaskPath later renders that mask white onto a sized bitmap and writes it as a PNG
 * under a content-hash cache path.
 */
package com.talralor.genme.edit.helper

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MotionEvent
import android.view.View
import analytics2.EditAnalytics
import app.aldatro.helper.MediaKitHelper
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.BaseEffectTaskViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.Mask
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.widget.seekbar.BaseSeekBar
import com.talralor.genme.widget.video.VideoContainerLayout
import eraser.binding.FragmentEraserBinding
import bitmap.BitmapUtils
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 智能消除的涂抹蒙版处理：视频容器手势、滑杆与 presenter 联动。
 *
 * @param binding 当前消除编辑页面的 View Binding
 * @param viewModel 当前任务级任务共享 VM
 * @param afterGenerateMask 蒙版生成后的回调。
 */
class AiEraseSmearHelper(
    activity: FragmentActivity,
    private val binding: FragmentEraserBinding,
    private val viewModel: BaseEffectTaskViewModel,
    private val afterGenerateMask: () -> Unit,
    private val maskSizeProvider: (() -> Pair<Int, Int>?)?,
) {

    private val uiHelper = CommonUIHelper(activity)

    /**
     * Draws into the preview and origin image views; it receives the layer view, its visibility
     * and the stroke listener only in init.
     */
    private var presenter = AiRemoveLayerPresenter(
        binding.eraserPreviewImg,
        binding.eraserImgOrigin
    )

    /**
     * Brush mode: 1, 2 and 3 select eraserProgress, smearProgress and maskProgress in
     * syncProgressToPresenter, and any other value falls back to eraserProgress.
     */
    private var mode = 1

    /**
     * Brush sizes are held as seek-bar progress and divided by 100 before reaching the presenter,
     * so the default 50 becomes a size of 0.5.
     */
    private var eraserProgress = 50
    private var smearProgress = 50
    private var maskProgress = 50

    /**
     * Combined mask built from all strokes so far; null until the first stroke in a mode other
     * than 2 is applied.
     */
    private var maskData: Mask? = null

    /** 为 true 时忽略涂抹完成的回调。 */
    private var busy: Boolean = false

    /**
     * Forwards raw touches to the presenter for drawing, and drops them while the view model is
     * not in eraser mode.
     */
    private val touchListener = object : VideoContainerLayout.TouchListener {
        override fun onTouch(target: View, event: MotionEvent) {
            if (!canEditSession()) return
            presenter.dispatchVideoContainerLayoutTouchEvent(target, event)
        }
    }

    /**
     * Pinch and scroll on the container scale and move the layer, gated by the same eraser-mode
     * check as drawing.
     */
    private val varyListener = object : VideoContainerLayout.VaryListener {
        override fun onVary(scale: Float, scrollX: Float, scrollY: Float, container: VideoContainerLayout) {
            if (!canCompareSession()) return
            presenter.scaleByTrackSize(scale)
            presenter.translateVideoView(scrollX, scrollY)
        }

        // A double tap on the eraser does not reach the layer.
        override fun consumeDoubleTap(event: MotionEvent?): Boolean = false

        override fun onGestureStart() = Unit

        // Once a gesture ends, the layer animates back to its fitted layout.
        override fun onGestureEnd() {
            if (!canCompareSession()) return
            presenter.animateToFit()
        }

        override fun onLongPress() = Unit
    }

    private val pathListener = object : AiRemoveLayerPresenter.PathFinishedListener {
        override fun onPathFinished(
            mode: Int,
            maskBitmap: Bitmap,
            pathPoints: List<PointF>
        ) {
            if (busy) {
                return
            }
            handleAiRemoveLayerResult(mode, maskBitmap, pathPoints)
        }
    }

    /**
     * Attaches the presenter to the layer view before showing it and registering the stroke
     * listener, so that strokes have a view to draw on.
     */
    init {
        presenter.attach(binding.layerView)
        presenter.setVisible(true)
        presenter.setPathListener(pathListener)

        // A click on the container only logs, and only when AppConfigHelper reports network mode
        // one.
        binding.videoContainer.setOnClickListener {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "videoContainer clicked")
            }
        }

        binding.videoContainer.let { container ->
            container.mode = 17
            container.varyListener = varyListener
            container.varyEnable = true
            container.addTouchListener(touchListener)
        }

        // mode already starts at 1, so this call changes nothing; the seek bars and brush size are
        // synced by syncSeekBars at the end of init.
        setMode(1)

        binding.sbEraserSize.setDefaultValue(eraserProgress.toFloat())
        // Dragging resizes the brush live with the preview shown, but eraserProgress is stored
        // only when tracking stops.
        binding.sbEraserSize.setOnProgressChangedListener(object :
            BaseSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(fromUser: Boolean, progress: Int, progressFloat: Float) {
                if (fromUser) {
                    presenter.setBrushSize(progress / 100f, true)
                }
            }

            override fun onStopTracking(progress: Int, progressFloat: Float) {
                eraserProgress = progress
                presenter.showMagnifier()
            }
        })

        binding.sbSuper.setDefaultValue(maskProgress.toFloat())
        // Modes 2 and 3 share this bar. On release the value goes to smearProgress or maskProgress
        // by the current mode, and in any other mode it is not stored at all.
        binding.sbSuper.setOnProgressChangedListener(object : BaseSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(fromUser: Boolean, progress: Int, progressFloat: Float) {
                if (fromUser) {
                    presenter.setBrushSize(progress / 100f, true)
                }
            }

            override fun onStopTracking(progress: Int, progressFloat: Float) {
                when (getMode()) {
                    2 -> smearProgress = progress
                    3 -> maskProgress = progress
                }
                presenter.showMagnifier()
            }
        })

        // Pushes the stored progress values into both bars and the presenter so that the UI
        // matches the defaults.
        syncSeekBars()
    }

    /** 将进度同步到两个 SeekBar，并按当前模式同步到 presenter。 */
    private fun syncSeekBars() {
        binding.sbEraserSize.setProgressNoListener(eraserProgress.toFloat())
        binding.sbSuper.setProgressNoListener((if (mode == 2) smearProgress else maskProgress).toFloat())
        syncProgressToPresenter()
    }

    private fun handleAiRemoveLayerResult(mode: Int, maskBitmap: Bitmap, pathPoints: List<PointF>) {
        // If applyMask skips the callback (mode 2 with no mask yet), the stroke is discarded and
        // afterGenerateMask never runs.
        applyMask(mode, maskBitmap) { finalBitmap ->
            if (mode == 2) {
                // A subtraction can leave nothing behind. The presenter and mask are updated at
                // once, the full-pixel scan runs on IO, and a cleared mask is dropped back on main.
                val mask = Mask(finalBitmap, pathPoints)
                presenter.setSourceBitmap(finalBitmap)
                setMaskData(mask)
                CoroutineScopes.getIoScope().launch {
                    val transparent = isTransparent(finalBitmap)
                    CoroutineScopes.getMainScope().launch {
                        // The identity check keeps a later stroke's mask from being cleared by
                        // this stale scan; afterGenerateMask still runs whether or not the mask
                        // was dropped.
                        if (transparent && maskData === mask) {
                            presenter.setSourceBitmap(null)
                            setMaskData(null)
                        }

                        afterGenerateMask()
                    }
                }
            } else {
                presenter.setSourceBitmap(finalBitmap)

                val mask = Mask(finalBitmap, pathPoints)
                setMaskData(mask)

                afterGenerateMask()
            }
        }
    }

    // 按模式与已有蒙版合成后回调；模式 2 且没有已有蒙版时不回调。
    private fun applyMask(mode: Int, srcBitmap: Bitmap, applyMask: (Bitmap) -> Unit) {
        // With no mask yet, the stroke itself becomes the mask. With a mask, mode 2 cuts the
        // stroke out of it (DST_OUT), modes 3 and 4 blend it with DST_OVER, and mode 1 or any
        // other mode replaces the mask with the stroke.
        val currentExistingMask = maskData?.maskBitmap

        if (mode == 2 && currentExistingMask == null) {
            return
        }

        val finalBitmap = if (currentExistingMask == null) {
            srcBitmap
        } else {
            when (mode) {
                2 -> AiRemoveLayerPresenter.blendBitmaps(
                    base = currentExistingMask,
                    foregroundBitmap = srcBitmap,
                    mode = PorterDuff.Mode.DST_OUT
                )
                3 -> AiRemoveLayerPresenter.blendBitmaps(
                    base = currentExistingMask,
                    foregroundBitmap = srcBitmap,
                    mode = PorterDuff.Mode.DST_OVER
                )
                4 -> AiRemoveLayerPresenter.blendBitmaps(
                    base = currentExistingMask,
                    foregroundBitmap = srcBitmap,
                    mode = PorterDuff.Mode.DST_OVER
                )
                else -> {
                    srcBitmap
                }
            }
        }

        applyMask(finalBitmap)
    }

    /**
     * Reads every pixel with getPixel and stops at the first non-zero alpha. The cost is width ×
     * height reads when fully clear, and a 0×0 bitmap counts as transparent.
     */
    private fun isTransparent(bitmap: Bitmap): Boolean {
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return false
                }
            }
        }
        return true
    }

    private fun canEditSession(): Boolean = viewModel.isEraserMode

    /**
     * Uses the same condition as canEditSession, so drawing and zooming are enabled and disabled
     * together.
     */
    private fun canCompareSession(): Boolean = viewModel.isEraserMode

    fun resetPresenter() {
        presenter.resetLayout()
    }

    /**
     * 保存当前蒙版并返回缓存路径，保存失败则返回 null。
     * 外部提供的宽高有效时以其作为蒙版尺寸，否则使用当前剪辑的宽高。
     */
    suspend fun saveAndGetCurMaskPath(): String? {
        // Runs on IO. The size defaults to the clip's size and is replaced only when the provider
        // gives two positive values. For example, a 1080×1920 clip with a provider returning (720,
        // 1280) yields 720×1280, while null or (0, 1280) keeps 1080×1920.
        return withContext(Dispatchers.IO) {
            val ctrl = presenter.mediaClip ?: return@withContext null
            var maskWidth = ctrl.width
            var maskHeight = ctrl.height
            val pair = maskSizeProvider?.invoke()
            val pathW = pair?.first ?: 0
            val pathH = pair?.second ?: 0
            if (pathW > 0 && pathH > 0) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("mask data ->patH =$pathH  pathW=$pathW maskWidth=$maskWidth maskHeight=$maskHeight")
                }
                maskWidth = pathW
                maskHeight = pathH
            }

            val mask = getCurrentMaskData() ?: return@withContext null
            // The SRC_IN white color filter turns every visible mask pixel white while keeping its
            // alpha, drawn into the freshly sized output bitmap.
            val maskBitmap = AiRemoveLayerPresenter.blendBitmaps(
                base = null,
                foregroundBitmap = mask.maskBitmap,
                mode = PorterDuff.Mode.DST_OVER,
                extraFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN),
                out = Bitmap.createBitmap(
                    maskWidth, maskHeight, Bitmap.Config.ARGB_8888
                )
            )

            // The file name is derived from the MD5 of the rendered bitmap, so identical masks map
            // to the same cache path.
            val pathMD5 = Mask.computeMd5(maskBitmap)
            val savePath = Mask.getCacheFilePath(pathMD5)
            val isSaveSuccess = BitmapUtils.saveBitmap(
                maskBitmap,
                savePath,
                Bitmap.CompressFormat.PNG
            )
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "saveAndGetCurMaskPath: savePath=$savePath, saveSuccess=$isSaveSuccess")
            }
            if (isSaveSuccess) savePath else null
        }
    }

    fun setMaskData(maskData: Mask?) {
        this.maskData = maskData
    }

    /**
     * The presenter and seek bars are updated only on an actual change, so repeated calls with the
     * same mode do nothing.
     */
    fun setMode(newMode: Int) {
        val oldMode = mode
        mode = newMode
        if (oldMode != newMode) {
            presenter.setMode(newMode)
            syncSeekBars()
        }
    }

    fun replaceClip(oldClip: MTSingleMediaClip) {
        presenter.onMediaClipSet(oldClip)
    }

    fun setEditingEnabled(enabled: Boolean) {
        presenter.setEnabled(enabled)
    }

    /**
     * Sends the current mode's size without showing the brush preview, unlike the drag handlers,
     * which pass true.
     */
    fun syncProgressToPresenter() {
        presenter.setBrushSize(
            when (mode) {
                1 -> eraserProgress / 100f
                2 -> smearProgress / 100f
                3 -> maskProgress / 100f
                else -> eraserProgress / 100f
            },
            false
        )
    }

    /**
     * Any mode other than 2, including 1, shows maskProgress on the shared bar.
     */
    fun syncSmearSlider() {
        val progress = if (mode == 2) {
            smearProgress
        } else {
            maskProgress
        }
        binding.sbSuper.setProgressNoListener(progress.toFloat())
        presenter.setBrushSize(progress / 100f, showBrush = false)
    }

    /**
     * 回收当前蒙版并清空 presenter 中的蒙版。
     */
    fun release() {
        // The recycled bitmap may be the one the presenter holds as its source, so the presenter's
        // source is cleared right after.
        if (maskData?.maskBitmap?.isRecycled == false) {
            maskData?.maskBitmap?.recycle()
        }
        maskData = null
        presenter.setSourceBitmap(null)
        EditAnalytics.resetBrushFlags()
    }

    fun finishEditing() {
        presenter.releaseEraserBitmap()
    }

    fun getMaskData(): Mask? = maskData

    /**
     * Returns the same field as getMaskData.
     */
    fun getCurrentMaskData(): Mask? = maskData

    fun getMode(): Int = mode

    fun bindPlayer() {
        presenter.updateCurrentFrameBitmap(MediaKitHelper.getPlayer())
    }

    fun showRepairCompare() {
        presenter.drawEnabled = true
        viewModel.updateCompareUiMode(RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO, manual = false)
    }

    /**
     * Restores all three sizes to 50 and pushes them to the bars and the presenter.
     */
    fun resetProgress() {
        eraserProgress = 50
        smearProgress = 50
        maskProgress = 50
        syncSeekBars()
    }

    companion object {
        private const val TAG = "AiEraseSmearHelper"
    }

}
