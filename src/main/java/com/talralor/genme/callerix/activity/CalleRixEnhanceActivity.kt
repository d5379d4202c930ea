/*
 * Hosts an AI image-enhancement screen that compares a before and an after clip. On creation it
 * starts the media kit and the editor inside the layout's container, passes the image path to
 * AigcTaskViewModel and observes its LiveData. Each non-null result goes through applyEffectParam
 * to replaceRepairClip, which builds the RepairCompareEdit the first time and swaps clips inside
 * it after that. compareEdit is the shared state: it is created once, with a config from
 * createCompareConfig, and is only updated afterwards. The view model's compareMode is applied
 * again after every result.
 */
package com.talralor.genme.callerix.activity

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import app.editor.EditorManager
import app.aldatro.helper.MediaKitHelper
import app.res.ResourceUtils
import com.google.gson.JsonObject
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.library.mtmediakit.widget.RepairCompareView
import com.renvozo.library.mtmediakit.widget.RepairCompareWrapView
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.aigc.task.BaseAiEffectTaskWidget
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseMediaKitActivity
import com.talralor.genme.bean.CompareClipParam
import com.talralor.genme.utils.dp2px
import com.talralor.genme.utils.scaleFloat
import player.MediaPlayerListener

/**
 * 高清修复AI功能
 */
class CalleRixEnhanceActivity : BaseMediaKitActivity(), BaseAiEffectTaskWidget.TaskCallback {

    companion object {
        /**
         * Log tag used by the label painters and by replaceRepairClip; the player state log uses
         * its own literal tag.
         */
        private const val TAG = "CalleRixEnhanceActivity"
    }

    private var container: FrameLayout? = null
    /**
     * Null until the first result arrives. Only createCompareEdit assigns it, and subclasses can
     * read it but cannot replace it because the setter is private.
     */
    protected var compareEdit: RepairCompareEdit? = null
        private set
    /**
     * Activity-scoped view model that supplies results, the compare mode and the old effect path
     * that loadImagePaths reads.
     */
    private val aiViewModel by viewModels<AigcTaskViewModel>()
    /**
     * Built on first access, with this activity acting both as its host and as its TaskCallback.
     */
    private val aiEffectTaskWidget: BaseAiEffectTaskWidget by lazy {
        BaseAiEffectTaskWidget(this, this@CalleRixEnhanceActivity)
    }
    private var imagePath: String = ""

    /**
     * Logs each status change only when AppConfigHelper.isNetworkModeOne() is true. Every listed
     * status and the else branch take no action.
     */
    protected open val playerListener: MediaPlayerListener = object : MediaPlayerListener() {
        override fun onPlayerInfoStateChange(status: MTMediaPlayerStatus?) {
            super.onPlayerInfoStateChange(status)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("MediaKitHelper", "onPlayerInfoStateChange state is $status")
            }
            when (status) {
                MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart -> {}
                MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare -> {}
                MTMediaPlayerStatus.MTMediaPlayerStatusOnPause -> {}
                MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> {}
                MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete -> {}
                else -> {}
            }
        }

        override fun onPlayerInfo(what: Int, extra: Int) {
            super.onPlayerInfo(what, extra)
        }

        override fun onPlaybackPosition(position: Long, duration: Long, start: Long, end: Long) {
            super.onPlaybackPosition(position, duration, start, end)
        }

        override fun onPlayerReady() {
        }
    }

    /**
     * Builds a new EditConfig on each call. Its only caller is createCompareEdit, which runs at
     * most once while compareEdit is set. Label spacing and text size use scaleFloat, while the
     * label height and stroke width use dp2px.
     */
    protected open fun createCompareConfig() = RepairCompareEdit.EditConfig().apply {
        //比较组件按钮图片
        buttonBitmap = BitmapFactory.decodeResource(this@CalleRixEnhanceActivity.resources, R.drawable.app_ad_icon)

        //比较组件文案
        afterLabel = "1"
        beforeLabel = "2"
        labelColor = "#FFFFFF"
        bgColor = "#40000000"
        labelMarginX = 10f.scaleFloat()
        labelMarginY = 10f.scaleFloat()
        labelPaddingX = 12f.scaleFloat()
        labelPaddingY = 4.5f.scaleFloat()
        labelTextSize = 11f.scaleFloat()
        lineStrokeWidth = 1.5f.scaleFloat()
        bottomOffset = 0f

        // Fixed height that each label background is resized to. Both painter methods below
        // capture it.
        val labelHeight = 24f.dp2px()
        val strokePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = ResourceUtils.getColor(R.color.app_color_on_black_20)
            strokeWidth = 1f.dp2px()
        }
        // One rectangle shared by both label painters, so no new object is created on each draw.
        // Each draw first overwrites it from textBound, so neither call sees values left by the
        // other.
        val labelRect = RectF()
        painter = object : RepairCompareView.Painter() {
            override fun drawBeforeLabel(
                canvas: Canvas,
                textBound: RectF,
                textWidth: Float,
                baselineY: Float,
                paintLabel: Paint,
                paintBgLabel: Paint,
            ) {
                // Draws nothing if the view has no config yet. The rect is inset vertically by
                // half the gap between the text bounds and labelHeight. For example, a 30 px bound
                // and a 24 px labelHeight give diff 3, which trims 3 px from the top and bottom. A
                // bound shorter than labelHeight gives a negative diff, which grows the rect.
                val viewConfig = getConfig() ?: return
                labelRect.set(textBound)
                val diff = (labelRect.height() - labelHeight) / 2
                labelRect.inset(0f, diff)
                val bgRect = labelRect
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c(TAG, "drawLeftText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                }
                // The fill is drawn before the stroke so the outline sits on top. The text is
                // drawn last, centred horizontally on textBound at the given baseline.
                canvas.drawRoundRect(
                    labelRect,
                    viewConfig.cornerRadiusX,
                    viewConfig.cornerRadiusY,
                    paintBgLabel
                )
                canvas.drawRoundRect(
                    labelRect,
                    viewConfig.cornerRadiusX,
                    viewConfig.cornerRadiusY,
                    strokePaint
                )
                canvas.drawText(
                    viewConfig.beforeLabel,
                    textBound.centerX() - textWidth / 2,
                    baselineY,
                    paintLabel
                )
            }

            override fun drawAfterLabel(
                canvas: Canvas,
                textBound: RectF,
                textWidth: Float,
                baselineY: Float,
                paintLabel: Paint,
                paintBgLabel: Paint,
            ) {
                // Same steps as drawBeforeLabel, but the text drawn is afterLabel.
                val viewConfig = getConfig() ?: return
                labelRect.set(textBound)
                val diff = (labelRect.height() - labelHeight) / 2
                labelRect.inset(0f, diff)
                val bgRect = labelRect
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c(TAG, "drawRightText: diff=$diff, bgRect=$bgRect, textBound=$textBound")
                }
                canvas.drawRoundRect(
                    labelRect,
                    viewConfig.cornerRadiusX,
                    viewConfig.cornerRadiusY,
                    paintBgLabel
                )
                canvas.drawRoundRect(
                    labelRect,
                    viewConfig.cornerRadiusX,
                    viewConfig.cornerRadiusY,
                    strokePaint
                )
                canvas.drawText(
                    viewConfig.afterLabel,
                    textBound.centerX() - textWidth / 2,
                    baselineY,
                    paintLabel
                )
            }
        }

        // Gesture callbacks from the compare view and its wrapper are accepted and ignored.
        touchCallback = object : RepairCompareView.TouchCallback {
            override fun onGestureAction(action: GestureAction) {}
        }

        wrapListener = object : RepairCompareWrapView.GestureCallback {
            override fun onDragAction(action: GestureAction) {}
            override fun onScaleAction(action: GestureAction) {}
            override fun onDoubleTap() {}
            override fun onAnimationAction(action: GestureAction) {}
        }
    }

    /**
     * Overridable hook for each non-null result. By default it passes both clips to
     * replaceRepairClip.
     */
    protected open fun applyEffectParam(param: CompareClipParam) {
        replaceRepairClip(param.oldClip, param.newClip)
    }

    override fun onFinish(
        result: BaseAiEffectTask.Result,
        jsonObject: JsonObject?
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and before any content view is attached.
        window?.navigationBarColor = ResourceUtils.getColor(R.color.app_common_black_1)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.app_activity_callerix_enhance)
        container = findViewById(R.id.container)
        imagePath = "/storage/emulated/0/DCIM/Camera/GenMe_20240201105031143_fast.jpg"
        // The observers are registered before the editor is initialised. Null results are dropped,
        // so only clip pairs reach applyEffectParam.
        aiViewModel.resultLiveData.observe(this) {
            if (it == null) {
                return@observe
            }
            applyEffectParam(it)
            // Runs after applyEffectParam and keeps the mode from aiViewModel.compareMode.
            compareEdit?.applyCompareMode(aiViewModel.compareMode)
        }
        // Mode changes have no effect until compareEdit exists, because of the safe call.
        aiViewModel.compareStateLiveData.observe(this) {
            compareEdit?.applyCompareMode(it.mode)
        }
        // The editor renders into the layout's container and reports playback through
        // playerListener.
        MediaKitHelper.also {
            it.initMediaKit(this, forceSetup = false)
            it.initEditor(
                this,
                this,
                container,
                editorListener = playerListener
            )
        }
        // The path is handed over before aiViewModel.init receives this activity.
        aiViewModel.handlePathForPicture(imagePath)
        aiViewModel.init(this, this)

        findViewById<View>(R.id.view_reset_widget)?.setOnClickListener {
            aiViewModel.resetWidget()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with forceSetup false, after the setup already done in onCreate.
        MediaKitHelper.initMediaKit(this, false)
    }

    override suspend fun loadImagePaths(): List<String>? {
        // Wraps the old effect's path in a one-element list. Returns null when there is no old
        // effect bean or when it has no path.
        return aiViewModel.oldEffectBean?.path?.let { arrayListOf(it) } ?: return null
    }

    override suspend fun loadSessionKey(): String {
        return ""
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun dismissProgress() {
    }

    protected open fun createCompareEdit(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        // Prevents a second RepairCompareEdit from being opened. Later clip pairs go through the
        // else branch of replaceRepairClip.
        if (compareEdit != null) return

        // Opened with forceSetup true and starts in the view model's compare mode.
        compareEdit = MediaKitHelper.openCompareEdit(
            lifecycleOwner = this,
            oldClip = oldClip,
            newClip = newClip,
            defaultMode = aiViewModel.compareMode,
            editConfig = createCompareConfig(),
            forceSetup = true
        )
    }

    protected open fun replaceRepairClip(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        // The first result creates the compare edit, and every later result updates it in place.
        if (compareEdit == null) {
            createCompareEdit(oldClip, newClip)
        } else {
            // Copies the current old clip's width and height onto both incoming clips so they
            // match the size already shown. It then asks the editor whether the incoming old clip
            // can stand in for the existing one, identified by its clipId. If there is no old clip
            // or no editor, isToggleable is null and the existing old clip is kept.
            val isToggleable = compareEdit?.getOldClip()?.let { oldDataClip ->
                oldClip.width = oldDataClip.width
                oldClip.height = oldDataClip.height
                newClip.width = oldDataClip.width
                newClip.height = oldDataClip.height
                MediaKitHelper.getEditor()?.isClipToggleable(oldDataClip.clipId, oldClip)
            }
            if (isToggleable == true) {
                compareEdit?.setOldClip(oldClip)
            }

            // The new clip is replaced in every case. The mode is applied again after the swap,
            // and the editor is refreshed before the player is prepared.
            val result = compareEdit?.replaceRepairClip(newClip)
            compareEdit?.applyCompareMode(aiViewModel.compareMode)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "replaceRepairClip new, result:$result")
            }
            EditorManager.getInstance().refresh()
            MediaKitHelper.getPlayer()?.prepare()
        }
    }

}
