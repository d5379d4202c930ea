/*
 * Runs an AI picture effect and shows the original next to the result in a before/after compare
 * view, leaving the effect and task type codes to subclasses. Call setFrameLayout first, then
 * initCompare, which registers the LiveData observers, initializes the editor inside that layout
 * and hands the original path to the task view model; startRepair then submits that path. onFinish
 * passes the first returned effect bean to the view model, and each non-null value on
 * resultLiveData reaches onPathChanged. The first result opens the compare edit and later results
 * swap clips inside it, while compareStateLiveData switches the compare mode and the apply button.
 */
package com.talralor.genme.edit.fragment

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import app.aldatro.helper.MediaKitHelper
import app.res.ResourceUtils
import analytics2.EditAnalytics
import com.google.gson.JsonObject
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.library.mtmediakit.widget.RepairCompareView
import com.renvozo.library.mtmediakit.widget.RepairCompareWrapView
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.aigc.task.BaseAiEffectTaskWidget
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.CompareClipParam
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.edit.R
import com.talralor.genme.edit.activity.AIGCRecentListActivity
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.PictureUtils
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.scaleFloat
import player.MediaPlayerListener

abstract class AbsAffectFragment : AbsEditFragment(), BaseAiEffectTaskWidget.TaskCallback {

    /**
     * Scoped to the host activity through activityViewModels, so task state and results outlive
     * this fragment's view and are shared with other fragments of the same activity.
     */
    val aigcViewModel: AigcTaskViewModel by activityViewModels()

    private var frameLayout: FrameLayout? = null
    private var compareEdit: RepairCompareEdit? = null

    /**
     * Original picture path, copied from viewModel.originPath by initPathData and read by
     * startRepair and replyData; stays empty while originPath is null.
     */
    var path: String = ""
        private set

    abstract fun getEffectType(): Int

    abstract fun getTaskType(): Int

    /**
     * Read by onFinish: true asks for BOTH_VIDEO_AND_VIEW, false for ONLY_REPAIR_VIDEO.
     */
    open fun isCompareEnabled(): Boolean = true
    open fun shouldKeepCompare(): Boolean = true

    private fun initObservers() {
        // 监听结果变化
        aigcViewModel.resultLiveData.observe(viewLifecycleOwner) {
            // A null result is dropped here, so onPathChanged and updateCompareEdit never receive
            // null.
            if (it == null) {
                return@observe
            }
            onPathChanged(it)
        }
        aigcViewModel.compareStateLiveData.observe(viewLifecycleOwner) {
            // ONLY_ORI_VIDEO hides the apply button and every other mode shows it; the mode is
            // then applied to the compare edit, which is skipped while none has been created.
            if (it.mode == RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO) {
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("pathData-> compareUiMode mode=原图")
                setApplyButtonVisible(false)
            } else {
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("pathData-> compareUiMode mode=对比")
                setApplyButtonVisible(true)
            }
            getCompareEdit()?.applyCompareMode(it.mode)
        }
    }

    open fun onPathChanged(param: CompareClipParam) {
        val beforePath = param.oldClip.path
        val afterPath = param.newClip.path
        // onPathReady fires only when the two paths differ and neither is empty, e.g. old "a.jpg"
        // with new "" does not fire, but updateCompareEdit still runs for every result.
        if (beforePath != afterPath) {
            if (beforePath.isNotEmpty() && afterPath.isNotEmpty()) {
                onPathReady()
            }
        }
        updateCompareEdit(param.oldClip, param.newClip)
    }

    /**
     * 路径就绪，即原图、效果均准备完毕
     */
    open fun onPathReady() {}

    fun initPathData() {
        val oriPath = viewModel.originPath
        // When originPath is null, path keeps its value and the task view model is not
        // initialized.
        if (oriPath != null) {
            path = oriPath
            if (AppConfigHelper.isNetworkModeOne()) Debug.b("initPathData path=${oriPath}")
            // Without an attached activity, path is still set but the task view model init is
            // skipped.
            val activity = activity ?: return
            aigcViewModel.init(activity, this, functionType = getTaskType(), functionSubType = getEffectType())
        }
    }

    override fun onFinish(result: BaseAiEffectTask.Result, response: JsonObject?) {
        // Only the first effect is used; an empty list returns without touching the view model.
        val beanResult = result.effectList.firstOrNull() ?: return
        aigcViewModel.updateNewEffectBean(
            beanResult, if (isCompareEnabled()) {
                RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
            } else {
                RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
            }
        )
    }

    /**
     * Rebuilds state from the original picture: stores its bean as the old effect, resets the
     * compare edit with the same clip on both sides, re-applies the current effect and caches the
     * bean. Nothing happens if the picture info cannot be read.
     */
    fun replyData() {
        aigcViewModel.launchOnMain {
            val info = PictureUtils.getPictureInfo(path) ?: return@launchOnMain
            val eb = info.convertPictureBean()
            aigcViewModel.setOldEffectBean(eb)
            val clip = eb.toMediaClip()
            clip.endTime = 0
            aigcViewModel.launchOnIO {
                compareEdit?.resetRepairCompareClips(clip, clip)
                // Dropping the reference makes the next updateCompareEdit go through
                // createCompareEdit and open a new compare edit.
                compareEdit = null
                //更新VM数据
                aigcViewModel.reapplyCurrentEffect()
                aigcViewModel.setCachedEffectBean(eb)
                aigcViewModel.launchOnMain {
                    aigcViewModel.initCache()
                }
            }
        }
    }

    /**
     * initCompare and onDestroyView both call this getter, so an override replaces the listener in
     * both places.
     */
    protected open fun getPlayerListener(): MediaPlayerListener = playerListener
    private val playerListener = object : MediaPlayerListener() {
        override fun onSizeChanged(width: Int, height: Int) {
            super.onSizeChanged(width, height)
        }

        override fun onPlayerReady() {
        }

        override fun onPlayerInfoStateChange(status: MTMediaPlayerStatus?) {
            super.onPlayerInfoStateChange(status)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("MediaKitHelper", "onPlayerInfoStateChange state is $status")
            }
            // Only render start and render-once-end reach the hooks; other statuses, null
            // included, are just logged.
            when (status) {
                MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart -> onRenderStart();
                MTMediaPlayerStatus.MTMediaPlayerRenderOnceEnd -> onRenderOnceEnd()
                else -> {}
            }
        }

    }

    /**
     * 渲染启动
     */
    open fun onRenderStart() {}
    /**
     * 单次渲染结束
     */
    open fun onRenderOnceEnd() {}

    /**
     * Must be set before initCompare, which passes this layout to MediaKitHelper.initEditor.
     */
    fun setFrameLayout(frameLayout: FrameLayout?) {
        this.frameLayout = frameLayout
    }

    fun setCompareEdit(compareEdit: RepairCompareEdit?) {
        this.compareEdit = compareEdit
    }

    fun getCompareEdit(): RepairCompareEdit? = compareEdit

    fun startRepair() {
        aigcViewModel.handlePathForPicture(path, hasCustomTitle())
    }

    /**
     * Observers use viewLifecycleOwner, so this must run after the view exists; they are
     * registered before initPathData starts the task view model.
     */
    fun initCompare() {
        initObservers()
        MediaKitHelper.initEditor(activity,  activity, frameLayout, editorListener = getPlayerListener())
        initPathData()
    }

    /**
     * Opens at most one compare edit; when one exists this is a no-op. The current view model
     * compare mode and createCompareStyle are used.
     */
    protected open fun createCompareEdit(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        if (compareEdit == null) {
            compareEdit = MediaKitHelper.openCompareEdit(
                activity, oldClip, newClip, aigcViewModel.compareMode,
                createCompareStyle(), true
            )
        }
    }

    /**
     * After the first result, both incoming clips take the size of the current old clip, e.g. an
     * existing 1080x1440 clip makes both 1080x1440. The old clip is swapped only when the editor
     * reports it toggleable, while the new clip is always replaced, the mode re-applied and the
     * player prepared again.
     */
    protected open fun updateCompareEdit(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        if (compareEdit == null) {
            createCompareEdit(oldClip, newClip)
        } else {
            var toggleable: Boolean? = null
            val compareOldClip = compareEdit?.getOldClip()
            if (compareOldClip != null) {
                oldClip.width = compareOldClip.width
                oldClip.height = compareOldClip.height
                newClip.width = compareOldClip.width
                newClip.height = compareOldClip.height
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("updateRepairCompareEditInfo update width = ${compareOldClip.width} height =  ${compareOldClip.height}")
                toggleable = MediaKitHelper.getEditor()?.isClipToggleable(compareOldClip.clipId, oldClip)
            }
            if (toggleable == true) {
                compareEdit?.setOldClip(oldClip)
            }
            val result = compareEdit?.replaceRepairClip(newClip)
            compareEdit?.applyCompareMode(aigcViewModel.compareMode)
            if (AppConfigHelper.isNetworkModeOne()) Debug.c("EditEnhanceFragment", "replaceRepairClip new, result:$result")
            MediaKitHelper.getPlayer()?.prepare()
        }
    }

    fun applyEffect() {
        aigcViewModel.setFunctionTypes(getEffectType(), getTaskType())
    }

    override fun setLoading(loading: Boolean, cancelable: Boolean) {
        showAIgcLoading(loading, cancelable)
    }

    /**
     * Sets savingState to true and then calls onCancel, the same steps hideProgress takes;
     * onRetryStart only sets savingState.
     */
    open fun cancelEdit() {
        viewModel.savingState.value = true
        onCancel()
    }

    override fun hideProgress() {
        viewModel.savingState.value = true
        onCancel()
    }

    override fun onRetryStart() {
       viewModel.savingState.value = true
    }

    /**
     * Allows screen-off, hides the loading view, runs cancelEdit and then cancels the running
     * task.
     */
    override fun onLoadingStart() {
        activity?.let { WindowUtils.allowScreenOff(it) }
        showAIgcLoading(false)
        cancelEdit()
        // 取消
        aigcViewModel.cancel()
    }

    /**
     * 展示进度条
     */
    override fun showProgress() {

    }

    /**
     * 隐藏进度条
     */
    override fun dismissProgress() {
    }

    override fun onProgress(progress: Int) {
        setAigcProgress(progress)
    }

    /**
     * Finishes the host activity and then opens the recent AIGC list using that same activity
     * reference.
     */
    override fun onLoadingEnd() {
        activity?.let { WindowUtils.allowScreenOff(it) }
        showAIgcLoading(false)
        activity?.finish()
        AIGCRecentListActivity.start(activity)
    }

    override fun onApplyEdit() {
    }

    override fun onExitEdit() {
    }

    override suspend fun loadSessionKey(): String = ""

    /**
     * isOneSec is reported as the cancel flag.
     */
    open fun aiEffectApplyCancel(toolName: String? = null, isOneSec: Boolean = true) {
        EditAnalytics.reportAiEffectApplyLoading(
            function = toolName,
            cancel = isOneSec,
            )
    }

    /**
     * The task is paused only when the fragment is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        aigcViewModel.pauseTask()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Re-attaches the listener to the player; any exception is swallowed and only logged in
        // network mode one.
        try {
            MediaKitHelper.getPlayer()?.setEditorParam(getPlayerListener())
        } catch (e: Exception) {
            if (AppConfigHelper.isNetworkModeOne()) Debug.j(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The request tag is set before super.onViewCreated, so it is in place before the base
        // class sets up the view.
        aigcViewModel.setRequestTag(this.getModuleName())
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Builds the look of the compare view: the divider line at a lineXRatio of 0.333, white
     * labels, and margins, text size and stroke passed through scaleFloat. A custom painter draws
     * the button and the two labels, and the gesture and touch callbacks are left empty.
     */
    protected open fun createCompareStyle(): RepairCompareEdit.EditConfig {
        val config = RepairCompareEdit.EditConfig()
        config.buttonBitmap = BitmapFactory.decodeResource(resources, R.drawable.common_repair_compare_widget)
        config.beforeLabel = ResourceUtils.getString(R.string.ai_photo_ai_before)
        config.afterLabel = ResourceUtils.getString(R.string.ai_photo_ai_after)
        config.lineXRatio = 0.333f
        config.defaultWidth = 90
        config.defaultHeight = 100
        config.labelColor = "#FFFFFF"
        config.bgColor = "#00000000"
        config.labelMarginX = 16f.scaleFloat()
        config.labelMarginY = 16f.scaleFloat()
        config.labelPaddingX = 0f.scaleFloat()
        config.labelPaddingY = 0f.scaleFloat()
        config.labelTextSize = 16f.scaleFloat()
        config.lineStrokeWidth = 1.5f.scaleFloat()
        config.bottomOffset = 0f
        // Target height for the label backgrounds, compared against the height of textBound in the
        // painters below.
        val fixLabelHeight = DimenUtils.dpToPx(24f)
        val whitePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = ResourceUtils.getColor(R.color.white_10)
            strokeWidth = DimenUtils.dpToPx(1f)
        }
        // Shared by both label painters and overwritten from textBound on every draw.
        val bgRect = RectF()
        config.painter = object : RepairCompareView.Painter() {
            override fun drawButton(canvas: Canvas, textBound: RectF, paint: Paint) {
                // textBound is grown by 5dp on each side before the null checks, so the caller's
                // rect changes even when nothing is drawn; at density 3 a 60x40 rect becomes
                // 90x70.
                val stepPx = DimenUtils.dpToPxInt(5)
                textBound.left -= stepPx
                textBound.top -= stepPx
                textBound.right += stepPx
                textBound.bottom += stepPx
                val config = getConfig() ?: return
                val bitmap = config.buttonBitmap ?: return
                val limitRect = getTouchLimitRect() ?: return
                // The bitmap is stretched into the grown rect only if the touch limit rect is
                // strictly taller and wider than it.
                if (limitRect.height() > textBound.height() && limitRect.width() > textBound.width()) {
                    canvas.drawBitmap(bitmap, null, textBound, paint)
                }
            }

            override fun drawBeforeLabel(
                canvas: Canvas,
                textBound: RectF,
                textWidth: Float,
                baselineY: Float,
                paintLabel: Paint,
                paintBgLabel: Paint
            ) {
                val config = getConfig() ?: return
                bgRect.set(textBound)
                // With height 120 and fixLabelHeight 72, diff is 16 and the background is inset to
                // 88; a height below fixLabelHeight gives a negative diff and the background
                // grows.
                val diff = (bgRect.height() - fixLabelHeight) / 3
                bgRect.inset(0f, diff)
                if (AppConfigHelper.isNetworkModeOne()) Debug.c("EditEnhanceFragment", "drawLeftText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                canvas.drawRoundRect(bgRect, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel)
                // Centres the text horizontally on textBound and uses the baseline it was given.
                val left = textBound.centerX() - textWidth / 2
                canvas.drawText(config.beforeLabel, left, baselineY, paintLabel)
            }

            override fun drawAfterLabel(
                canvas: Canvas,
                textBound: RectF,
                textWidth: Float,
                baselineY: Float,
                paintLabel: Paint,
                paintBgLabel: Paint
            ) {
                val config = getConfig() ?: return
                bgRect.set(textBound)
                // Halving the difference makes the inset background exactly fixLabelHeight tall,
                // e.g. 120 and 72 give diff 24 and a height of 72.
                val diff = (bgRect.height() - fixLabelHeight) / 2
                bgRect.inset(0f, diff)
                if (AppConfigHelper.isNetworkModeOne()) Debug.c("EditEnhanceFragment", "drawRightText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                canvas.drawRoundRect(bgRect, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel)
                canvas.drawText(config.afterLabel, textBound.centerX() - textWidth / 2, baselineY, paintLabel)
            }
        }
        val wrapListener = object : RepairCompareWrapView.GestureCallback {
            override fun onDragAction(action: GestureAction) {
            }

            override fun onScaleAction(action: GestureAction) {

            }

            override fun onDoubleTap() {
            }

            override fun onAnimationAction(action: GestureAction) {
            }

        }
        config.touchCallback = object : RepairCompareView.TouchCallback {
            override fun onGestureAction(action: GestureAction) {
            }

        }
        config.wrapListener = wrapListener
        return config
    }

}
