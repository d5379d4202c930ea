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

/**
 * Base for AI effect screens: runs the effect task and shows a before/after compare view.
 * Subclasses supply the effect and task types and can turn off the compare mode or the AI tag.
 */
abstract class AbsAffectFragment : AbsEditFragment(), BaseAiEffectTaskWidget.TaskCallback {

    val viewModel: AigcTaskViewModel by activityViewModels()

    private var frameLayout: FrameLayout? = null
    private var compareEdit: RepairCompareEdit? = null

    /**
     * Empty until initPathData finds an initial path. startRepair and replyData read it, so
     * calling them earlier passes an empty path.
     */
    var path: String = ""
        private set

    abstract fun getEffectType(): Int

    abstract fun getTaskType(): Int

    open fun isCompareEnabled(): Boolean = true
    open fun shouldKeepCompare(): Boolean = true

    private fun initObservers() {
        // 监听结果变化
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            // A null result is ignored.
            if (it == null) {
                return@observe
            }
            onPathChanged(it)
        }
        viewModel.compareStateLiveData.observe(viewLifecycleOwner) {
            // Original-only mode hides the apply button and every other mode shows it. The mode is
            // forwarded to the compare editor either way.
            if (it.mode == RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO) {
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("pathData-> compareUiMode mode=原图")
                setApplyButtonVisible(false)
            } else {
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("pathData-> compareUiMode mode=对比")
                setApplyButtonVisible(true)
            }
            getCompareEdit()?.q(it.mode)
        }
    }

    open fun onPathChanged(param: CompareClipParam) {
        val beforePath = param.oldClip.path
        val afterPath = param.newClip.path
        // onPathReady fires only when the paths differ and both are non-empty. The compare view is
        // updated in every case.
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
        val oriPath = getEditViewModel().getInitialPath()
        // With no initial path nothing starts and path stays empty.
        if (oriPath != null) {
            path = oriPath
            if (AppConfigHelper.isNetworkModeOne()) Debug.b("initPathData path=${oriPath}")
            // Without an activity, path is kept but the task is not started.
            val activity = activity ?: return
            viewModel.startPathTask(activity, this, getEffectType(), getTaskType())
        }
    }

    override fun onFinish(result: BaseAiEffectTask.Result, response: JsonObject?) {
        // An empty effect list leaves the view model unchanged.
        val beanResult = result.effectList.firstOrNull() ?: return
        viewModel.updateNewEffectBean(
            beanResult, if (isCompareEnabled()) {
                RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
            } else {
                RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
            }
        )
    }

    fun replyData() {
        viewModel.launchOnMain {
            val info = PictureUtils.getPictureInfo(path) ?: return@launchOnMain
            val eb = info.convertPictureBean()
            viewModel.setOldEffectBean(eb)
            val clip = eb.toMediaClip()
            // The end time is zeroed before the clip is handed to the compare editor.
            clip.endTime = 0
            viewModel.launchOnIO {
                // The same clip goes in as both old and new. compareEdit is then cleared so the
                // next updateCompareEdit builds a fresh one.
                compareEdit?.p(clip, clip)
                compareEdit = null
                //更新VM数据
                viewModel.reapplyCurrentEffect()
                viewModel.setCachedEffectBean(eb)
                viewModel.launchOnMain {
                    viewModel.initCache()
                }
            }
        }
    }

    protected open fun getPlayerListener(): MediaPlayerListener = playerListener
    private val playerListener = object : MediaPlayerListener() {
        override fun onSizeChanged(width: Int, height: Int) {
            super.onSizeChanged(width, height)
        }

        override fun onReady() {
        }

        override fun onStatusChanged(status: MTMediaPlayerStatus?) {
            super.onStatusChanged(status)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("MediaKitHelper", "onPlayerInfoStateChange state is $status")
            }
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

    fun setFrameLayout(frameLayout: FrameLayout?) {
        this.frameLayout = frameLayout
    }

    fun setCompareEdit(compareEdit: RepairCompareEdit?) {
        this.compareEdit = compareEdit
    }

    fun getCompareEdit(): RepairCompareEdit? = compareEdit

    fun startRepair() {
        viewModel.startTask(path, hasCustomTitle())
    }

    fun initCompare() {
        // Observers are registered and the editor is set up before initPathData starts the path
        // task.
        initObservers()
        MediaKitHelper.initEditor(activity,  activity, frameLayout, listener = getPlayerListener())
        initPathData()
    }

    protected open fun createCompareEdit(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        // Creates the editor only once. Later clip changes go through the update branch instead.
        if (compareEdit == null) {
            compareEdit = MediaKitHelper.openCompareEdit(
                activity, oldClip, newClip, viewModel.getCompareMode(),
                createCompareStyle(), true,
                showAITag = shouldKeepCompare()
            )
        }
    }

    protected open fun updateCompareEdit(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        if (compareEdit == null) {
            createCompareEdit(oldClip, newClip)
        } else {
            var toggleable: Boolean? = null
            val compareOldClip = compareEdit?.i()
            // Both incoming clips take the size of the clip already shown, so the replacement
            // keeps the current dimensions.
            if (compareOldClip != null) {
                oldClip.width = compareOldClip.width
                oldClip.height = compareOldClip.height
                newClip.width = compareOldClip.width
                newClip.height = compareOldClip.height
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("updateRepairCompareEditInfo update width = ${compareOldClip.width} height =  ${compareOldClip.height}")
                toggleable = MediaKitHelper.getEditor()?.isClipToggleable(compareOldClip.clipId, oldClip)
            }
            // The old clip is swapped only when the editor reports it toggleable. A null (no
            // editor or no current clip) counts as not toggleable.
            if (toggleable == true) {
                compareEdit?.s(oldClip)
            }
            val result = compareEdit?.n(newClip)
            // The view model's mode is reapplied after the new clip is set.
            compareEdit?.q(viewModel.getCompareMode())
            if (AppConfigHelper.isNetworkModeOne()) Debug.c("EditEnhanceFragment", "replaceRepairClip new, result:$result")
            MediaKitHelper.getPlayer()?.u0()
        }
    }

    fun applyEffect() {
        viewModel.setFunctionTypes(getEffectType(), getTaskType())
    }

    override fun setLoading(loading: Boolean, cancelable: Boolean) {
        showAIgcLoading(loading, cancelable)
    }

    open fun cancelEdit() {
        getEditViewModel().cancelLiveData.value = true
        onCancel()
    }

    override fun hideProgress() {
        getEditViewModel().cancelLiveData.value = true
        onCancel()
    }

    /**
     * Unlike cancelEdit, this only raises the cancel flag and does not call onCancel.
     */
    override fun onRetryStart() {
       getEditViewModel().cancelLiveData.value = true
    }

    override fun onLoadingStart() {
        // Screen-off is allowed again, the edit is cancelled, and then the view model's task is
        // cancelled.
        activity?.let { WindowUtils.allowScreenOff(it) }
        hideAigcLoading(false)
        cancelEdit()
        // 取消
        viewModel.cancel()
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
        setProgress2(progress)
    }

    override fun onLoadingEnd() {
        activity?.let { WindowUtils.allowScreenOff(it) }
        hideAigcLoading(false)
        // The activity is finished first, and then the recent list is started from that same
        // activity reference.
        activity?.finish()
        AIGCRecentListActivity.start(activity)
    }

    override fun onApplyEdit() {
    }

    override fun onExitEdit() {
    }

    override suspend fun loadSessionKey(): String = ""

    open fun aiEffectApplyCancel(toolName: String? = null, isOneSec: Boolean = true) {
        EditAnalytics.trackApplyCancel(
            toolName = toolName,
            isOneSec = isOneSec,
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The task is paused, not cancelled, when the fragment is destroyed.
        viewModel.pauseTask()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any exception while detaching the listener is swallowed and only logged in network mode
        // one.
        try {
            MediaKitHelper.getPlayer()?.z0(getPlayerListener())
        } catch (e: Exception) {
            if (AppConfigHelper.isNetworkModeOne()) Debug.j(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The request tag is set before super.onViewCreated runs.
        viewModel.setRequestTag(this.getModuleName())
        super.onViewCreated(view, savedInstanceState)
    }

    protected open fun createCompareStyle(): RepairCompareEdit.b_2 {
        val config = RepairCompareEdit.b_2()
        config.C(BitmapFactory.decodeResource(resources, R.drawable.common_repair_compare_widget))
        config.F(ResourceUtils.getString(R.string.ai_photo_ai_before))
        config.R(ResourceUtils.getString(R.string.ai_photo_ai_after))
        config.O(0.333f)
        config.W(90)
        config.X(100)
        config.H("#FFFFFF")
        config.G("#00000000")
        config.I(scaleFloat(16f))
        config.K(scaleFloat(16f))
        config.J(scaleFloat(0f))
        config.L(scaleFloat(0f))
        config.M(scaleFloat(16f))
        config.N(scaleFloat(1.5f))
        config.D(0f)
        val fixLabelHeight = DimenUtils.dpToPx(24f)
        val whitePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = ResourceUtils.getColor(R.color.white_10)
            strokeWidth = DimenUtils.dpToPx(1f)
        }
        val bgRect = RectF()
        config.E(object : RepairCompareView.d_2() {
            override fun a(canvas: Canvas, textBound: RectF, paint: Paint) {
                // textBound is enlarged in place by 5dp on every side, so the caller sees the
                // larger rect. For example, 40x20 becomes 50x30 at density 1. This happens before
                // the early returns.
                val stepPx = DimenUtils.dpToPxInt(5)
                textBound.left -= stepPx
                textBound.top -= stepPx
                textBound.right += stepPx
                textBound.bottom += stepPx
                val config = e() ?: return
                val bitmap = config.b() ?: return
                val limitRect = f() ?: return
                canvas.drawBitmap(bitmap, null, textBound, paint)
                if (limitRect.height() > textBound.height() && limitRect.width() > textBound.width()) {
                    canvas.drawBitmap(bitmap, null, textBound, paint)
                }
            }

            override fun b(
                canvas: Canvas,
                textBound: RectF,
                textWidth: Float,
                baselineY: Float,
                paintLabel: Paint,
                paintBgLabel: Paint
            ) {
                val config = e() ?: return
                // bgRect is shared by both label draws and reset from textBound each time, so
                // nothing is allocated per frame.
                bgRect.set(textBound)
                // The left label's background height is textBound height minus two thirds of the
                // excess over fixLabelHeight. For example, a 60px bound with a 24px label gives
                // diff 12, so the background is 36px tall. A bound shorter than the label makes
                // diff negative, and inset then grows the rect.
                val diff = (bgRect.height() - fixLabelHeight) / 3
                bgRect.inset(0f, diff)
                if (AppConfigHelper.isNetworkModeOne()) Debug.c("EditEnhanceFragment", "drawLeftText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                canvas.drawRoundRect(bgRect, config.x(), config.y(), paintBgLabel)
                val left = textBound.centerX() - textWidth / 2
                canvas.drawText(config.e(), left, baselineY, paintLabel)
            }

            override fun d(
                canvas: Canvas,
                textBound: RectF,
                textWidth: Float,
                baselineY: Float,
                paintLabel: Paint,
                paintBgLabel: Paint
            ) {
                val config = e() ?: return
                bgRect.set(textBound)
                // The right label halves the excess instead, so its background is always exactly
                // fixLabelHeight tall. For example, a 60px bound gives diff 18, leaving a 24px
                // background.
                val diff = (bgRect.height() - fixLabelHeight) / 2
                bgRect.inset(0f, diff)
                if (AppConfigHelper.isNetworkModeOne()) Debug.c("EditEnhanceFragment", "drawRightText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                canvas.drawRoundRect(bgRect, config.x(), config.y(), paintBgLabel)
                canvas.drawText(config.w(), textBound.centerX() - textWidth / 2, baselineY, paintLabel)
            }
        })
        // Gesture callbacks take no action.
        val wrapListener = object : RepairCompareWrapView.c_2 {
            override fun a(action: GestureAction) {
            }

            override fun b(action: GestureAction) {

            }

            override fun c() {
            }

            override fun d(action: GestureAction) {
            }

        }
        config.Q(object : RepairCompareView.c_2 {
            override fun b(action: GestureAction) {
            }

        })
        config.Y(wrapListener)
        return config
    }

}
