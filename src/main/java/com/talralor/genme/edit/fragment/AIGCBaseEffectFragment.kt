/*
 * Runs an AI image effect flow on top of a media editor and shows the result in a before/after
 * compare view. initAiEffect runs once: it compresses the album images, then on the main scope it
 * registers LiveData observers, initializes the editor with playerListener, and opens the task
 * widget through the activity-scoped taskViewModel. Task callbacks and setBusy/onProgress drive
 * the view model and the lazily created progressBar. Compare-state emissions go through
 * replaceRepairClip, which creates compareEdit the first time and later resets its clips. rootView
 * has to be set in onViewCreated before showAIgcLoading can create the progress bar, and most
 * hooks are empty so subclasses can override them.
 */
package com.talralor.genme.edit.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import analytics2.TargetResolutionProvider
import app.aldatro.helper.MediaKitHelper
import app.res.ResourceUtils
import com.renvozo.core.imageloader.MteImageLoader
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.library.mtmediakit.widget.RepairCompareView
import com.renvozo.library.mtmediakit.widget.RepairCompareWrapView
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.aigc.AiFilterEffectTask
import com.talralor.genme.aigc.AiFilterEffectTaskViewModel
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.aigc.task.AiFilterEffectTaskWidget
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.basecamera.widget.ProgressBarAigc
import com.talralor.genme.edit.R
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.subscribe.BaseGeMixPayFragment
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.ImageFileUtils
import com.talralor.genme.utils.scaleFloat
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import player.MediaPlayerListener
import bitmap.BitmapUtils
import com.talralor.genme.utils.AppFileUtils
import kotlinx.coroutines.launch
import java.io.File

abstract class AIGCBaseEffectFragment : BaseGeMixPayFragment(),
    AiFilterEffectTaskWidget.TaskListener {

    /**
     * Passed with the chosen effect to handleAiEffectData in applyAiFilterBean; nothing in this
     * class assigns it.
     */
    var imagePaths: ArrayList<String>? = null

    /**
     * Guards initAiEffect so it runs once per instance; it is never reset, so a second call with
     * other paths is ignored.
     */
    private var initStarted = false

    /**
     * Written only through setBatchModeValue; this class never reads it.
     */
    var isBatchMode: Boolean = false
        private set
    /**
     * Captured in onViewCreated; while it is null, showAIgcLoading cannot create a progress bar,
     * so show/hide calls do nothing unless progressBar was set elsewhere.
     */
    private var rootView: View? = null

    /**
     * Scoped to the host activity, so fragments of the same activity share this task state.
     */
    val taskViewModel by activityViewModels<AiFilterEffectTaskViewModel>()

    /**
     * Null until the first compare-state emission; after that it is reused and only its clips and
     * mode are reset.
     */
    var compareEdit: RepairCompareEdit? = null
        private set
    open var progressBar: ProgressBarAigc? = null

    /**
     * Handed to MediaKitHelper.initEditor as the editor listener and passed again to
     * setEditorParam in onDestroyView.
     */
    protected open val playerListener = object : MediaPlayerListener() {
        override fun onPlayerInfoStateChange(status: MTMediaPlayerStatus?) {
            super.onPlayerInfoStateChange(status)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("MediaKitHelper", "onPlayerInfoStateChange state is $status")
            }
            // Only render-start and render-once-end reach the subclass hooks; every other status
            // is ignored.
            when (status) {
                MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart -> {
                    onRenderStart()
                }

                MTMediaPlayerStatus.MTMediaPlayerRenderOnceEnd -> {
                    onRenderOnce()
                }

                else -> {}
            }
        }

        override fun onSizeChanged(width: Int, height: Int) {
            super.onSizeChanged(width, height)
        }

        override fun onPlayerReleased() {
        }
    }

    /**
     * Allows screen-off and hides the loading UI without cancelling the task; it is wired as the
     * progress bar's "later" action.
     */
    open fun dismissAigcLoading() {
        activity?.let {
            WindowUtils.allowScreenOff(it)
        }
        showAIgcLoading(false)
    }

    /**
     * Reports false when no progress bar has been created yet.
     */
    fun isAigcLoading(): Boolean {
        return progressBar?.isShowing() ?: false
    }

    /**
     * Order: release the screen, hide loading, run the onTaskFailed hook, then cancel the
     * view-model task.
     */
    fun cancelAigcTask() {
        activity?.let {
            WindowUtils.allowScreenOff(it)
        }
        showAIgcLoading(false)
        onTaskFailed()
        taskViewModel.cancelTask()
    }

    /**
     * Returns null for a null list. Each path is loaded at the target resolution and saved as a
     * JPEG in the transcode directory, and the saved path replaces the original one. If any image
     * fails to load, the whole original list is returned.
     */
    open fun compressByAlbumPath(
        albumPathList: ArrayList<String>?, image: ImageView?
    ): ArrayList<String>? {
        if (albumPathList == null) {
            return null
        }
        val size = TargetResolutionProvider.getTargetResolution()
        val resultList = ArrayList<String>()
        for ((i, originPath) in albumPathList.withIndex()) {
            // 加载指定限制尺寸大小的bitmap
            val sourceBitmap =
                MteImageLoader.loadImageFromFileToNativeBitmap(originPath, size)
            // 保存图片到本地作为算法的输入参数
            val saveFileName = ImageFileUtils.getFastPicName()
            // The path is built before the directory check, and the directory is checked and
            // created if missing on every iteration.
            val saveFilePath = "${AiEffectDownloadHelper.transcodeDir}${File.separator}$saveFileName"
            //目录
            val transcodeDir = AiEffectDownloadHelper.transcodeDir
            val transcodeFile = AppFileUtils.exists(transcodeDir)
            if (!transcodeFile) {
                AppFileUtils.createDir(transcodeDir)
            }
            // A single unreadable image stops the loop and returns the unmodified input list,
            // including entries already processed.
            if (sourceBitmap?.image == null) {
                return albumPathList
            }
            val bitmap = sourceBitmap.image
            val saveSourceBitmap =
                BitmapUtils.saveBitmap(bitmap, saveFilePath, Bitmap.CompressFormat.JPEG)
            // Only the first image is shown as a preview, posted to the main scope because it
            // touches the ImageView.
            if (i == 0) {
                CoroutineScopes.mainScope.launch {
                    image?.setImageBitmap(bitmap)
                }
            }
            sourceBitmap.recycle()
            // For example, if the save of "a.jpg" fails, "a.jpg" itself stays in the result at
            // that index, so the output keeps the input's order and size.
            if (saveSourceBitmap) {
                resultList.add(saveFilePath)
            } else {
                resultList.add(originPath)
            }
        }
        return resultList
    }

    /**
     * Only the first effect in the result is used; an empty effect list ends here without calling
     * onTaskPrepared.
     */
    override fun onTaskFinished(result: AiFilterEffectTask.Result) {
        val bean = result.effectList.firstOrNull()
        if (bean == null) {
            return
        }
        onTaskPrepared()
        taskViewModel.updateNewEffectBean(
            bean,
            when {
                // With the default shouldShowBothVideoAndView() == true this picks
                // BOTH_VIDEO_AND_VIEW; subclasses returning false get ONLY_REPAIR_VIDEO.
                shouldShowBothVideoAndView() -> RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
                else -> RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
            }
        )
    }

    /**
     * Builds the compare view config: handle bitmap, localized labels, a divider at a third of the
     * width, label styling scaled by scaleFloat, and a custom painter. Touch and wrap gesture
     * callbacks are set as no-ops.
     */
    protected open fun buildCompareViewConfig(): RepairCompareEdit.EditConfig {
        // 构建包含编辑配置的对象
        val editConfig = RepairCompareEdit.EditConfig().apply {
            // 设置装饰手柄的 Bitmap
            buttonBitmap = BitmapFactory.decodeResource(
                this@AIGCBaseEffectFragment.resources, R.drawable.common_repair_compare_widget
            )
            // 设置左边文字
            beforeLabel = ResourceUtils.getString(R.string.ai_photo_ai_before)
            // 设置右边文字
            afterLabel = ResourceUtils.getString(R.string.ai_photo_ai_after)
            // 设置分割线相对于宽度的位置
            lineXRatio = 0.333f
            // 设置原画区域初始宽度
            defaultWidth = 90
            // 设置原画区域初始高度
            defaultHeight = 100
            // 设置文字颜色
            labelColor = "#FFFFFF"
            // 设置文字背景颜色
            bgColor = "#00000000"

            // 设置文字水平外边距
            labelMarginX = 16f.scaleFloat()
            // 设置文字垂直外边距
            labelMarginY = 16f.scaleFloat()
            // 设置文字水平内边距
            labelPaddingX = 0f.scaleFloat()
            // 设置文字垂直内边距
            labelPaddingY = 0f.scaleFloat()
            // 设置文字大小
            labelTextSize = 16f.scaleFloat()
            // 设置左右文字离顶部的偏移值
            bottomOffset = 0f

            // 设置分界线的宽度
            lineStrokeWidth = 1.5f.scaleFloat()

            // Overrides how the handle and both labels are drawn, using the config and touch-limit
            // rect the painter exposes.
            painter = object : RepairCompareView.Painter() {

                // Grows textBound by 5dp on every side, changing the caller's rect. For example, a
                // 40×40 bound becomes 40+2·extra on each axis before the size check.
                override fun drawButton(canvas: Canvas, textBound: RectF, paint: Paint) {
                    val extraSize = DimenUtils.dpToPxInt(5)
                    textBound.left -= extraSize
                    textBound.top -= extraSize
                    textBound.right += extraSize
                    textBound.bottom += extraSize
                    val config = getConfig() ?: return
                    val btn = config.buttonBitmap ?: return
                    val touchLimitRect = getTouchLimitRect() ?: return
                    // The handle is drawn only when the touch-limit area is strictly larger than
                    // the enlarged bound in both width and height.
                    if (touchLimitRect.height() > textBound.height() && touchLimitRect.width() > textBound.width()) {
                        canvas.drawBitmap(btn, null, textBound, paint)
                    }
                }

                // Target background height; the label backgrounds are shrunk toward this value.
                val verticalMargin = DimenUtils.dpToPxFloat(24f)
                // One reusable rect shared by both label painters, so no RectF is allocated per
                // draw.
                private val bgRect = RectF()

                override fun drawBeforeLabel(
                    canvas: Canvas, textBound: RectF, textWidth: Float, drawY: Float,
                    paintLabel: Paint, paintBgLabel: Paint
                ) {
                    val config = getConfig() ?: return
                    bgRect.set(textBound)
                    // Removes a third of the excess from top and bottom. For example, height 60
                    // and margin 24 give diff 12, so the background is 36 tall; a bound shorter
                    // than 24 gives a negative diff, which grows the rect.
                    val diff = (bgRect.height() - verticalMargin) / 3
                    bgRect.inset(0f, diff)
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c("EditEnhanceFragment", "drawLeftText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                    }
                    canvas.drawRoundRect(
                        bgRect, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel
                    )
                    // Centers the label horizontally on textBound; the baseline drawY comes from
                    // the caller.
                    canvas.drawText(
                        config.beforeLabel, textBound.centerX() - textWidth / 2, drawY, paintLabel
                    )
                }

                override fun drawAfterLabel(
                    canvas: Canvas, textBound: RectF, textWidth: Float, drawY: Float,
                    paintLabel: Paint, paintBgLabel: Paint
                ) {
                    val config = getConfig() ?: return
                    bgRect.set(textBound)
                    // Here the excess is halved, so with height 60 and margin 24 the diff is 18
                    // and the background ends up exactly 24 tall, unlike the before label.
                    val diff = (bgRect.height() - verticalMargin) / 2
                    bgRect.inset(0f, diff)
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c("EditEnhanceFragment", "drawRightText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                    }
                    canvas.drawRoundRect(
                        bgRect, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel
                    )
                    canvas.drawText(
                        config.afterLabel, textBound.centerX() - textWidth / 2, drawY, paintLabel
                    )
                }
            }

        }
        // 设置手势回调
        editConfig.touchCallback = object : RepairCompareView.TouchCallback {
            override fun onTouchLimitChanged(limitRectF: RectF) {
                super.onTouchLimitChanged(limitRectF)
            }

            override fun onGestureAction(action: GestureAction) {

            }
        }
        editConfig.wrapListener = object : RepairCompareWrapView.GestureCallback {
            override fun onDragAction(action: GestureAction) {

            }

            override fun onScaleAction(action: GestureAction) {

            }

            override fun onDoubleTap() {

            }

            override fun onAnimationAction(action: GestureAction) {

            }
        }
        return editConfig
    }

    /**
     * A null bean is ignored; otherwise the view model receives it along with the current
     * imagePaths.
     */
    fun applyAiFilterBean(bean: AiFilterBean?) {
        bean?.let { taskViewModel.handleAiEffectData(it, imagePaths) }
    }

    /**
     * compressByAlbumPath returns null only for a null list, so the fallback keeps that null and
     * no widget is shown.
     */
    fun initAiEffect(albumPathList: ArrayList<String>?, imgXhs: ImageView?) {
        if (initStarted) {
            return
        }
        initStarted = true
        val compressPath =
            compressByAlbumPath(albumPathList, imgXhs) ?: albumPathList
        // Observers use viewLifecycleOwner, so this needs the fragment's view to exist. They are
        // registered before the editor and widget start emitting.
        CoroutineScopes.mainScope.launch {
            initObservers()
            //初始化编辑器
            MediaKitHelper.initEditor(
                activity, activity, getCompareContainer(),
                editorListener = playerListener
            )
            compressPath?.let {
                // If the fragment has detached from its activity by now, the widget is not shown.
                val hostActivity = activity ?: return@launch
                taskViewModel.showWidget(hostActivity, this@AIGCBaseEffectFragment, it)
            }
        }
    }

    private fun initObservers() {
        // Null compare states are skipped; each non-null one either creates compareEdit or swaps
        // its clips.
        taskViewModel.getCompareStateLiveData().observe(viewLifecycleOwner) { compare ->
            compare ?: return@observe
            replaceRepairClip(
                oldClip = compare.oldClip,
                newClip = compare.newClip,
            )
        }

        // Logs which mode arrived and applies it to compareEdit; emissions that arrive before
        // compareEdit exists are not applied.
        taskViewModel.getCompareModeLiveData().observe(viewLifecycleOwner) { compare ->
            if (compare.mode == RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("pathData-> compareUiMode mode=原图")
                }
            } else if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("pathData-> compareUiMode mode=对比")
            }
            compareEdit?.applyCompareMode(compare.mode)
        }

        // The first value of the pair picks the success or failure hook, and the second is passed
        // on as canRetry.
        taskViewModel.getSaveResultLiveData().observe(viewLifecycleOwner) { bool ->
            if (bool.first) {
                onAigcSucceeded(bool.second)
            } else {
                onAigcFailed(bool.second)
            }
        }

        // onAigcCompleted runs only when the loading flag is true; false emissions are ignored.
        taskViewModel.getLoadingLiveData().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                onAigcCompleted()
            }
        }
    }

    open fun onAigcFailed(canRetry: Boolean) {

    }

    open fun onAigcCompleted() {

    }

    /**
     * Changes cacheable in place on the bean's SDK params; nothing happens when the bean or its
     * params are null.
     */
    fun setCacheable(effectData: AiFilterBean?, cacheable: Boolean) {
        val protocolParams: AigcSdkParamsApi.AigcSdkParams? = effectData?.effectSdkParams
        if (protocolParams != null) {
            protocolParams.cacheable = cacheable
        }
    }

    open fun onAigcSucceeded(canRetry: Boolean) {

    }

    override fun onTaskFailed() {

    }

    override fun onTaskStarted() {

    }

    override fun onTaskCancelled() {

    }

    fun setBatchModeValue(batch: Boolean) {
        this.isBatchMode = batch
    }

    /**
     * isInvalid reaches the ProgressBarAigc constructor only when the bar is first created; later
     * calls only show or hide it.
     */
    override fun setBusy(busy: Boolean, isInvalid: Boolean) {
        showAIgcLoading(busy, isInvalid)
    }

    protected open fun createRepairCompareEdit(
        oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip,
    ) {
        // Creates the editor only once; touchOld follows shouldShowCompare(), and the mode is read
        // from the view model at creation time.
        if (compareEdit == null) {
            compareEdit = MediaKitHelper.openCompareEdit(
                activity, oldClip, newClip,
                taskViewModel.getCompareMode(),
                buildCompareViewConfig(),
                forceSetup = true,
                touchOld = shouldShowCompare()
            )
        }
    }

    open fun onRenderOnce() {

    }

    open fun onRenderStart() {

    }

    open fun shouldShowBothVideoAndView(): Boolean {
        return true
    }

    open fun shouldShowCompare(): Boolean {
        return true
    }

    /**
     * The default is null; subclasses supply the container the editor renders into.
     */
    open fun getCompareContainer(): FrameLayout? {
        return null
    }

    override fun onRetryPrepared() {

    }

    /**
     * param only matters on first creation, because an existing progressBar is reused. Its cancel
     * action fully cancels the task, while its "later" action just dismisses the loading UI.
     */
    open fun showAIgcLoading(show: Boolean, param: Boolean = false) {
        val contentView = rootView
        if (contentView != null) {
            progressBar = progressBar ?: ProgressBarAigc(contentView, param).apply {
                setCancelListener {
                    cancelAigcTask()
                }
                setLaterListener {
                    dismissAigcLoading()
                }
            }
        }


        if (show) {
            progressBar?.show()
            // The panel height is applied after show, each time, from the dimension resource
            // returned by getBottomHeightRes.
            setProgressBarMargin(getBottomHeightRes())
        } else {
            progressBar?.hide()
        }
    }

    open fun getBottomHeightRes(): Int {
        return R.dimen.ai_filter_bottom_height
    }

    /**
     * Retries start immediately, with no confirmation step.
     */
    override fun requestRetry(start: () -> Unit) {
        start.invoke()
    }

    override fun onProgress(progress: Int) {
        progressBar?.updateProgress(progress)
    }

    /**
     * panelId is a dimension resource id; its pixel value is truncated to an Int.
     */
    fun setProgressBarMargin(panelId: Int) {
        progressBar?.setPanelHeight(
            ResourceUtils.getDimension(panelId).toInt()
        )
    }

    override fun onChangeRequested() {
    }

    open fun onTaskPrepared() {
    }

    /**
     * 修复后的片段替换掉compareEdit中的对比片段
     */
    protected open fun replaceRepairClip(
        oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip,
    ) {
        // First state creates the editor; later states reset its clips, reapply the view model's
        // current mode and re-prepare the player so the new clip is shown.
        if (compareEdit == null) {
            createRepairCompareEdit(oldClip, newClip)
        } else {
            val replace = compareEdit?.resetRepairCompareClips(oldClip, newClip)
            compareEdit?.applyCompareMode(taskViewModel.getCompareMode())
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("EditEnhanceFragment", "replaceRepairClip new, result:" + replace)
            }
            MediaKitHelper.getPlayer()?.prepare()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the task widget when the fragment itself is destroyed, not just its view.
        taskViewModel.hideWidget()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any exception from the player call is swallowed and logged only in network mode one.
        try {
            MediaKitHelper.getPlayer()?.setEditorParam(playerListener)
        } catch (e: Exception) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.j(e)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored so showAIgcLoading can attach the progress bar to this view.
        this.rootView = view
    }
}
