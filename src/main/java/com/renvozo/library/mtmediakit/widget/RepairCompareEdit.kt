/*
 * Overlays a repaired clip on its original inside the player so the two can be compared across a
 * draggable split line. A picture-in-picture effect shows the repaired clip, and a matte effect is
 * bound to it. After attach binds the editor, setupDataToPlayerRepairCompare creates both effects,
 * mutes the original's source audio and builds a RepairCompareWrapView that holds a
 * RepairCompareView. The two views' listeners call back through the companion helpers, which store
 * line and button positions as ratios that updatePipPosition turns into the matte center.
 * replaceRepairClip, resetRepairCompareClips and applyCompareMode rely on that setup, and
 * onDestroy returns the effects to the editor.
 */
package com.renvozo.library.mtmediakit.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType
import com.renvozo.library.mtmediakit.model.EditorViewConfig
import com.renvozo.library.mtmediakit.model.MediaOutputConfig
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.player.PlayerController
import com.renvozo.library.mtmediakit.player.PlayerViewController
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import app.editor.EditorManager
import app.editor.EditorModuleHost
import app.editor.EditorModule
import app.editor.SimpleAldaTro
import app.effect.MatteEffect
import app.effect.PipEffect
import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter
import log.EffectLog
import app.media.util.GeometryUtils
import java.lang.ref.WeakReference

/**
 * Instances come only from createInstance. The editor is reached through a weak reference, so
 * operations that touch it return early or return false once it is gone.
 */
class RepairCompareEdit private constructor() : EditorModule {
    companion object {
        private const val TAG = "RepairCompareEdit"
        private const val DEFAULT_PIP_LAYER_ID = 2990

        /**
         * The matte default is the same number as the pip default, so pipTrackIndex and
         * matteTrackIndex start out equal.
         */
        private const val DEFAULT_MATTE_LAYER_ID = DEFAULT_PIP_LAYER_ID

        //matte的尺寸
        private var DEFAULT_MATTE_SIZE = 400f
        /**
         * Tags mark the views this class adds. Setup searches the player layout for WRAP_VIEW_TAG
         * to remove a wrap view left from an earlier setup.
         */
        private const val VIEW_TAG = "RepairCompareViewTag"
        private const val WRAP_VIEW_TAG = "RepairCompareWrapViewTag"
        fun createInstance(): RepairCompareEdit {
            return RepairCompareEdit()
        }

        /**
         * These companion entry points let WrapViewListener and CompareViewListener reach the
         * private gesture and matte-position logic of a given instance.
         */
        fun dispatchGesture(
            edit: RepairCompareEdit,
            action: GestureAction?,
            wrapView: RepairCompareWrapView?,
            compareView: RepairCompareView?
        ) {
            edit.applyGestureToConfig(action, wrapView, compareView)
        }

        fun refreshPipPosition(edit: RepairCompareEdit) {
            edit.updatePipPosition()
        }
    }

    /**
     * Weak, so this module does not keep the editor alive. It is set by bindEditor during attach
     * and cleared in onDestroy.
     */
    private var editorRef: WeakReference<SimpleAldaTro>? = null

    /**
     * Picture-in-picture effect showing newClip. Its trackId is what the matte is bound to.
     */
    private var pipEffect: PipEffect? = null

    //MATTE特效
    private var matteEffect: MatteEffect? = null

    //外层容器
    private var wrapView: RepairCompareWrapView? = null
    /**
     * The drag-line view, added as a child of wrapView. Both views are null before setup and after
     * onDestroy.
     */
    private var compareView: RepairCompareView? = null

    /**
     * Passed to setCleanPlayerCachedFrame at the start of each setup.
     */
    private var playerLocked = false

    //修复前的视频
    private var oldClip: MTSingleMediaClip? = null

    //修复后的video
    private var newClip: MTSingleMediaClip? = null

    //修复前的视频原音量
    private var oldVolume: Float = 0f

    //修复后的视频原音量
    private var newVolume: Float = 0f

    /**
     * Z order given to each new pip through updateZOrder. matteTrackIndex is passed to the matte's
     * setZOrder2.
     */
    private var pipTrackIndex = DEFAULT_PIP_LAYER_ID

    private var matteTrackIndex = DEFAULT_MATTE_LAYER_ID

    //按钮的y坐标相对于可触摸区域高度的比例值
    private var buttonYRatio: Float = -1f

    //竖线的x坐标相对于可见宽度的比例值
    private var lineXRatio: Float = -1f

    /**
     * Chooses which clip is seen and heard. applyCompareMode sets the visibility, alpha and
     * volumes for each mode.
     */
    enum class CompareMode {
        ONLY_ORI_VIDEO,       //显示原视频
        ONLY_REPAIR_VIDEO,    //显示修复视频
        BOTH_VIDEO_AND_VIEW   //显示修复对比视图
    }

    /**
     * 创建视频布局对比所需的参数
     */
    class EditConfig : RepairCompareView.RepairCompareViewConfig() {
        //图片放大缩小的最小值、最大值、手势监听
        var defaultWidth: Int = RepairCompareWrapView.getDefaultMinZoom()
        /**
         * Setup passes this value to setMaxZoom of the wrap view's config, and passes defaultWidth
         * to setMinZoom.
         */
        var defaultHeight: Int = RepairCompareWrapView.getDefaultMaxZoom()
        /**
         * Handed to the wrap view config's setGestureListener during setup.
         */
        var wrapListener: RepairCompareWrapView.GestureCallback? = null
    }

    /**
     * Checks only newClip's dimensions. A zero or negative width or height, for example 0 by 1080,
     * throws in debug builds and returns false otherwise.
     */
    private fun checkClipSize(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip): Boolean {
        if (newClip.width <= 0 || newClip.height <= 0) {
            if (EffectLog.isDebug()) {
                throw RuntimeException("params error, newClip width:${newClip.width}, ${newClip.height}")
            }
            return false
        }
        return true
    }

    /**
     * Keeps the split line and button at the same relative place inside the visible media after
     * the wrap view is zoomed or panned. On Begin or a null action it records their positions as
     * 0..1 ratios of the visible rectangle. On later actions it maps those ratios back into the
     * new rectangle and stores the results in the config as ratios of the compare view's size,
     * which updatePipPosition later reads.
     */
    private fun applyGestureToConfig(
        action: GestureAction?,
        wrapView: RepairCompareWrapView?,
        compareView: RepairCompareView?
    ) {
        if (compareView == null) return
        val config: RepairCompareView.RepairCompareViewConfig = compareView.config ?: return
        wrapView ?: return
        val bitmap = config.buttonBitmap ?: return
        val buttonHeight = bitmap.height
        // Nothing is done until both views are laid out, which keeps the final divisions by the
        // compare view's width and height away from zero.
        if (wrapView.width == 0 || wrapView.height == 0 || compareView.width == 0 || compareView.height == 0) {
            return
        }
        val leftTop = wrapView.leftTopAfterDeformation
        val rightTop = wrapView.rightTopAfterDeformation
        val rightBottom = wrapView.rightBottomAfterDeformation
        val leftBottom = wrapView.leftBottomAfterDeformation
        // The visible rectangle is the deformed media corners clipped to the wrap view. Media
        // pushed past the left or top edge gives 0, and media past the right or bottom edge gives
        // the view's width or height.
        val limitLeft = if (leftTop.x <= 0f) 0f else leftTop.x
        val limitTop = if (leftTop.y <= 0f) 0f else leftTop.y
        //可见区域限制在wrapView范围内
        val limitRight = if (rightBottom.x >= wrapView.width) wrapView.width.toFloat() else rightBottom.x
        val limitBottom =
            if (rightBottom.y >= wrapView.height) wrapView.height.toFloat() else rightBottom.y
        config.limitRect.set(limitLeft, limitTop, limitRight, limitBottom)
        // Computed after limitRect is set. Its top and bottom bound the button, and its width and
        // height gate the moves below.
        val rect = compareView.computeTouchLimitRect()
        if (rect != null) {
            val targetWidth = limitRight - limitLeft
            val targetTop = rect.top
            val targetBottom = rect.bottom
            //手势开始时记录竖线和按钮的比例值，之后按比例还原位置
            if (action == null || action == GestureAction.Begin) {
                // Both ratios are reset to -1 first. If a division is not finite, for example with
                // a zero-width visible area, that ratio stays -1 and the matching position is left
                // alone below. Example: limitLeft 100, limitRight 500 and lineX 300 give
                // lineXRatio 0.5; if a zoom later widens the area to 0..800, the line moves to
                // 400.
                lineXRatio = -1f
                buttonYRatio = -1f
                val rawLineXRatio = (compareView.lineX - limitLeft) / targetWidth
                if (GeometryUtils.isFiniteFloat(rawLineXRatio)) {
                    lineXRatio = rawLineXRatio.coerceIn(0f, 1f)
                }
                val rawButtonYRatio = (compareView.buttonY - targetTop) / rect.height()
                if (GeometryUtils.isFiniteFloat(rawButtonYRatio)) {
                    buttonYRatio = rawButtonYRatio.coerceIn(0f, 1f)
                }
            }
            // The line moves only when the touch area is wider than the button bitmap's height.
            if ((rect.width() > buttonHeight) && lineXRatio >= 0) {
                val tmpLineX = lineXRatio * targetWidth + limitLeft
                compareView.lineX = tmpLineX
                //保存lineX相对于compareView宽度的比例值
                config.lineXRatio = tmpLineX / compareView.width
            }
            if ((rect.height() > buttonHeight) && buttonYRatio >= 0) {
                // Example: a button height of 60 gives a half height of 30. With top 0, bottom
                // 1000 and ratio 0.01, the raw y of 10 is pushed up to 30, and ratio 1 gives 1000,
                // which is pulled back to 970.
                var tmpButtonY = buttonYRatio * rect.height() + targetTop
                //按钮y坐标限制在上下边界内半个按钮高度的范围
                val tmpB = (buttonHeight / 2).toFloat()
                if (tmpButtonY - tmpB <= targetTop) {
                    tmpButtonY = targetTop + tmpB
                }
                if (tmpButtonY + tmpB >= targetBottom) {
                    tmpButtonY = targetBottom - tmpB
                }
                compareView.buttonY = tmpButtonY
                //保存buttonY相对于compareView高度的比例值
                config.buttonYRatio = tmpButtonY / compareView.height
            }
        }
        // Redraws in every case past the early returns, including when the touch rect is null.
        compareView.invalidate()
    }

    /**
     * Only stores the editor's weak reference, so attach must run before any method that needs the
     * editor.
     */
    private fun bindEditor(editor: EditorManager) {
        this.editorRef = editor.editorRef
        EffectLog.d(TAG, "init")
    }

    //根据竖线位置更新matte中心点
    private fun updatePipPosition() {
        // Converts the stored line ratio to an x in wrap-view pixels, then to a 0..1 fraction
        // across the deformed media, clamped at its edges. The matte center goes at that fraction
        // of the pip clip's shown width, vertically centered. Example: lineXRatio 0.5 on a
        // 1000-wide wrap view is x 500; media spanning 200..1000 gives (500-200)/800 = 0.375, so a
        // 1080-wide shown clip puts the center at x 405.
        val compareView = this.compareView ?: return
        val viewConfig = compareView.config ?: return
        val wrapView = this.wrapView ?: return
        val compareViewLineX = viewConfig.lineXRatio * wrapView.width
        val realLeftTopX = wrapView.getLeftTopXAfterDeformation()
        val realRightBottomX = wrapView.getRightBottomXAfterDeformation()
        // A collapsed or inverted span would divide by zero or by a negative width, so the matte
        // is left where it is.
        if (realLeftTopX >= realRightBottomX) {
            return
        }
        val tmpRatio = when {
            compareViewLineX <= realLeftTopX -> {
                0f
            }
            compareViewLineX >= realRightBottomX -> {
                1f
            }
            else -> {
                (compareViewLineX - realLeftTopX) / (realRightBottomX - realLeftTopX)
            }
        }
        val matteEffect: MatteEffect = this.matteEffect ?: return
        // Skipped when isValid reports false, as well as when no pip effect exists.
        if (!matteEffect.isValid()) return
        val pipEffect: PipEffect = pipEffect ?: return
        val pipClip = pipEffect.clip
        if (pipClip != null) {
            matteEffect.setCenter(
                pipClip.showWidth * tmpRatio,
                pipClip.showHeight / 2f
            )
        }
    }

    /**
     * Casts to EditorManager; any other EditorModuleHost implementation throws ClassCastException.
     */
    override fun attach(editorManager: EditorModuleHost) {
        bindEditor(editorManager as EditorManager)
    }

    /**
     * Runs when the output size changes. It checks that the pip still shows the stored newClip,
     * re-fits both clips with CENTER_CROP to the model's output size, refreshes the old clip's
     * crop and has the pip re-read its model. A clip mismatch throws in debug builds and only logs
     * otherwise. A null model skips the refit.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        val editor = editorRef?.get() ?: return
        val pipEffect: PipEffect = pipEffect ?: return
        val pipClip = pipEffect.clip
        if (pipClip == null || newClip == null || pipClip != newClip) {
            if (EffectLog.isDebug()) {
                throw RuntimeException("onMVSizeChange clip error, ${pipEffect.clip}, ${newClip}, this:$this")
            } else {
                EffectLog.w(TAG, "onMVSizeChange clip error, ${pipEffect.clip}, ${newClip}, this:$this")
            }
            return
        }
        val oldClip = this.oldClip ?: return
        val newClip = this.newClip ?: return
        val timelineHolder = editor.timelineHolder
        val model: MediaOutputConfig? = editor.model
        if (model != null) {
            timelineHolder.applyScaleType(
                MTMediaClipScaleType.CENTER_CROP,
                intArrayOf(model.outputWidth, model.outputHeight),
                oldClip
            )
            timelineHolder.applyScaleType(
                MTMediaClipScaleType.CENTER_CROP,
                intArrayOf(model.outputWidth, model.outputHeight),
                newClip
            )
            editor.refreshClipCrop(oldClip.clipId)
            pipEffect.syncFromModel()
            EffectLog.i(TAG, "onMVSizeChange $width, $height, this:$this, thread:${Thread.currentThread().name}")
        }
    }

    /**
     * Does nothing before setup, because wrapView is null then.
     */
    fun resetWrapView() {
        wrapView?.resetWithDuration()
    }

    /**
     * Fits the new clip into the player layout with computeFitSize. The GL container's layout
     * params are set to the fitted size only when resizePlayer is true and the container's aspect
     * ratio is not nearly equal to the fitted one. Returns false when the editor, player or player
     * config is missing, throws when the config has no parent view, and otherwise returns true
     * whether or not a resize happened.
     */
    fun resizePlayerContainer(newClipWidth: Int, newClipHeight: Int, resizePlayer: Boolean): Boolean {
        val editor = editorRef?.get() ?: return false
        val playerController: PlayerController = editor.player ?: return false
        val config: EditorViewConfig? = playerController.config
        if (config != null) {
            //container为最终的包装布局
            val container = config.parentView
                ?: throw RuntimeException("playViewContainer not found")
            val playerContainer: PlayerViewController = playerController.displayManager
            val playViewContainer: View = playerContainer.glViewContainer
            val containerWidth = container.width
            val containerHeight = container.height
            val clipFitWidth = RepairCompareWrapView.computeFitSize(
                newClipWidth,
                newClipHeight,
                containerWidth,
                containerHeight
            )
            val playerWidth = clipFitWidth[0]
            val playerHeight = clipFitWidth[1]
            val width = playViewContainer.width
            val height = playViewContainer.height
            // An unmeasured GL container is left untouched. Example: a fitted 1080x608 against a
            // 1080x1920 container gives ratios of about 1.78 and 0.56, so with resizePlayer set
            // the params become 1080x608.
            if (width > 0 && height > 0) {
                val clipRatio = playerWidth / playerHeight
                val containerRatio = width / height.toFloat()
                val equalRatio = GeometryUtils.isNearlyEqual(clipRatio, containerRatio)
                if (!equalRatio && resizePlayer) {
                    val containerParams = playViewContainer.layoutParams
                    containerParams.width = playerWidth.toInt()
                    containerParams.height = playerHeight.toInt()
                    EffectLog.d(TAG, "glViewContainer size: $playerWidth $playerHeight")
                    playViewContainer.layoutParams = containerParams
                }
            }
        } else {
            return false
        }
        return true
    }

    fun getOldClip(): MTSingleMediaClip? {
        //修复前的素材
        return oldClip
    }

    fun getCompareView(): RepairCompareView? {
        return compareView
    }

    fun getWrapView(): RepairCompareWrapView? {
        return wrapView
    }

    /**
     * 返回值表示是否设置成功
     * @param newClip 修复后的视频
     */
    fun replaceRepairClip(newClip: MTSingleMediaClip): Boolean {
        // Swaps the repaired clip while keeping the existing matte. The matte is taken off, the
        // old pip is removed and released, a pip for the new clip is created at pipTrackIndex, and
        // the matte is rebound to the new pip's trackId and applied again. The player is locked
        // with tryLock(false) and is unlocked only if that call locked it. A prior setup is
        // needed, because wrapView must exist.
        this.wrapView ?: return false
        val editor = editorRef?.get() ?: return false
        val playerController: PlayerController = editor.player ?: return false
        val lockOldPlayer: Boolean = playerController.tryLock(false)
        if (matteEffect != null) {
            editor.removeEffect(matteEffect!!)
        }
        if (pipEffect != null) {
            editor.removeEffect(pipEffect!!)
            pipEffect!!.release()
            pipEffect = null
            this.newClip = null
            newVolume = 0f
        }
        // If creation fails in a release build, the matte taken off above is applied again and the
        // lock is released, while newClip and the old pip stay cleared.
        val pipEffect = PipEffect.create(newClip, 0L) ?: run {
            if (EffectLog.isDebug()) {
                throw RuntimeException("replaceRepairClip create pip fail, ")
            } else {
                EffectLog.w(TAG, "replaceRepairClip create pip fail, ")
                matteEffect?.let { editor.applyEffect(it) }
                if (lockOldPlayer) {
                    playerController.unlockPlayer()
                }
                return false
            }
        }
        pipEffect.updateZOrder(pipTrackIndex)
        editor.applyEffect(pipEffect)
        this.newClip = newClip
        // The new clip's source volume is saved so that ONLY_REPAIR_VIDEO and BOTH_VIDEO_AND_VIEW
        // can restore it.
        this.newVolume = if (newClip is MTVideoClip) {
            val newVideoClip = newClip as MTVideoClip
            newVideoClip.oriMusics?.volumn ?: 0f
        } else {
            0f
        }
        this.pipEffect = pipEffect
        // Success needs a matte from an earlier setup. Without one, this throws in debug builds
        // and returns false otherwise, after the new pip has already been applied.
        this.matteEffect?.let {
            val matteEffect: MatteEffect = it
            matteEffect.rangeConfig.configBindPipEffectId(pipEffect.trackId)
            editor.applyEffect(matteEffect)
            if (lockOldPlayer) {
                playerController.unlockPlayer()
            }
            EffectLog.d(TAG, "replaceRepairClip success, ${this.newClip?.path}, ${Thread.currentThread().name}")
            return true
        }
        if (EffectLog.isDebug()) {
            throw RuntimeException("replaceRepairClip fail, create matte")
        } else {
            EffectLog.w(TAG, "replaceRepairClip fail, create matte")
            return false
        }
    }

    /**
     * 返回值表示是否设置成功
     * @param oldClip 修复前的视频
     * @param newClip 修复后的视频
     */
    fun resetRepairCompareClips(
        oldClip: MTSingleMediaClip,
        newClip: MTSingleMediaClip,
        mvWidth: Int = newClip.width,
        mvHeight: Int = newClip.height
    ): Boolean {
        // Replaces both compared clips in an existing setup. Source volumes are recorded before
        // the old clip is muted, and the first main clip is swapped for oldClip when the editor
        // allows it. The pip is then rebuilt through replaceRepairClip, the model's output size is
        // set to mvWidth by mvHeight (newClip's size by default), the canvas is reset, and the
        // wrap view is laid out again around oldClip's dimensions. If the pip swap fails, it
        // returns false before oldClip is stored.
        val editor = editorRef?.get() ?: return false
        val wrapView = this.wrapView ?: return false

        // Requires the editor to have at least one clip, and the first one must be an MTMediaClip.
        // Its defClip supplies the clip id to replace.
        val mainVideoClip: MTMediaClip = editor.clips.get(0) as MTMediaClip
        val oldMainVideoClip = mainVideoClip.defClip

        // With both ratios at -1, the line and button do not move on continuing gestures until a
        // Begin or null action records new ratios.
        this.buttonYRatio = -1f
        this.lineXRatio = -1f
        this.oldVolume = if (oldClip is MTVideoClip) {
            val oldVideoClip = oldClip as MTVideoClip
            oldVideoClip.oriMusics?.volumn ?: 0f
        } else {
            0f
        }
        this.newVolume = if (newClip is MTVideoClip) {
            val newVideoClip = newClip as MTVideoClip
            newVideoClip.oriMusics?.volumn ?: 0f
        } else {
            0f
        }
        // Resizes the GL container before any clip changes, with resizing allowed whenever the
        // aspect ratios differ.
        resizePlayerContainer(newClip.width, newClip.height, true)
        //清除oldClip的音量
        val videoOldClip = oldClip as? MTVideoClip
        videoOldClip?.oriMusics?.volumn = 0f
        if (editor.isClipToggleable(oldMainVideoClip.clipId, oldClip)) {
            editor.updateClip(oldMainVideoClip.clipId, oldClip)
        }
        if (!replaceRepairClip(newClip)) return false
        this.oldClip = oldClip
        this.newClip = newClip

        // Throws if the editor has no model at this point.
        val mvModel = editor.model!!
        mvModel.outputWidth = mvWidth
        mvModel.outputHeight = mvHeight
        editor.resetCanvas()

        val rvConfig = wrapView.config
        if (rvConfig != null) {
            rvConfig.setMediaWidth(oldClip.width)
            rvConfig.setMediaHeight(oldClip.height)
        }
        wrapView.refreshLayout(true)

        EffectLog.i(TAG, "resetRepairCompareClips, before repair:${oldClip.clipId}, after repair:${newClip.clipId}")
        return true
    }

    /**
     * Stops the wrap view's animation and drops the view and clip references first. The effect
     * fields and the editor reference are nulled whether or not the effects could be returned.
     */
    override fun onDestroy() {
        wrapView?.stopAnimation()
        wrapView = null
        compareView = null
        oldClip = null
        newClip = null
        // The matte and pip are handed back to the editor only while the editor is still alive.
        if (matteEffect != null) editorRef?.get()?.apply { removeEffect(matteEffect!!); matteEffect!!.release() }
        if (pipEffect != null) editorRef?.get()?.apply { removeEffect(pipEffect!!); pipEffect!!.release() }
        pipEffect = null
        matteEffect = null
        editorRef = null
        EffectLog.d(TAG, "onDestroy, this:$this")
    }

    /**
     * 切换对比模式
     * @param mode
     */
    fun applyCompareMode(
        mode: CompareMode
    ) {
        // Nothing happens until both effects and the editor exist. Each mode sets the compare
        // view's visibility, the pip alpha to 0 or 1 and the matte's visibility. It then gives
        // sound to one clip only: the original gets oldVolume in ONLY_ORI_VIDEO, the pip clip gets
        // newVolume in the other two modes, and the other clip is set to 0. The original's change
        // is pushed with refreshClipColor and the pip's with applyVolume.
        val matteEffect: MatteEffect = this.matteEffect ?: return
        val pipEffect: PipEffect = pipEffect ?: return
        val editor = editorRef?.get() ?: return
        when (mode) {
            CompareMode.ONLY_ORI_VIDEO -> {
                setCompareVisibility(View.INVISIBLE)
                pipEffect.setAlpha2(0f)
                matteEffect.setVisible(false)
                (oldClip as? MTVideoClip)?.let {
                    it.oriMusics.volumn = oldVolume
                    editor.refreshClipColor(it.clipId)
                }
                (pipEffect.clip as? MTVideoClip)?.let {
                    it.oriMusics.volumn = 0f
                    pipEffect.applyVolume()
                }
            }
            CompareMode.ONLY_REPAIR_VIDEO -> {
                setCompareVisibility(View.INVISIBLE)
                pipEffect.setAlpha2(1f)
                matteEffect.setVisible(false)
                (oldClip as? MTVideoClip)?.let {
                    it.oriMusics.volumn = 0f
                    editor.refreshClipColor(it.clipId)
                }
                (pipEffect.clip as? MTVideoClip)?.let {
                    it.oriMusics.volumn = newVolume
                    pipEffect.applyVolume()
                }
            }
            CompareMode.BOTH_VIDEO_AND_VIEW -> {
                setCompareVisibility(View.VISIBLE)
                pipEffect.setAlpha2(1f)
                matteEffect.setVisible(true)
                (oldClip as? MTVideoClip)?.let {
                    it.oriMusics.volumn = 0f
                    editor.refreshClipColor(it.clipId)
                }
                (pipEffect.clip as? MTVideoClip)?.let {
                    it.oriMusics.volumn = newVolume
                    pipEffect.applyVolume()
                }
            }
        }
    }

    /***
     * 九宫格和拖动线的手势开关
     */
    fun setTouchEnabled(compareTouchEnable: Boolean, wrapTouchEnable: Boolean) {
        // The wrap view's flag is applied only when the compare view exists.
        this.compareView?.let {
            it.enableTouch = compareTouchEnable
            this.wrapView?.let {
                it.enableTouch = wrapTouchEnable
            }
        }
    }

    /**
     * Replaces oldClip without touching the effects, the volumes or the saved oldVolume.
     */
    fun setOldClip(clip: MTSingleMediaClip?) {
        this.oldClip = clip
    }

    /**
     * Returns false when there is no compare view, so the caller can tell that nothing changed.
     */
    fun setCompareVisibility(visibility: Int): Boolean {
        compareView?.visibility = visibility
        return compareView != null
    }

    /**
     * 显示画幅对比浮层
     * @param oldClip 修复前的视频
     * @param newClip 修复后的视频
     * @param editConfig 对比控件的参数
     * @param clipResizeReplay 是否重新设置编辑数据
     * @return 返回值表示是否设置成功
     */
    fun setupRepairCompare(
        oldClip: MTSingleMediaClip,
        newClip: MTSingleMediaClip,
        lifecycleAdapter: ApplicationLifecycleAdapter,
        editConfig: EditConfig,
        clipResizeReplay: Boolean
    ): Boolean {
        // Same as setupDataToPlayerRepairCompare with rebuild set to true, so the player container
        // is resized when the aspect ratios differ.
        return setupDataToPlayerRepairCompare(
            oldClip,
            newClip,
            lifecycleAdapter,
            editConfig,
            rebuild = true,
            clipResizeReplay
        )
    }

    /**
     * 装入repair布局到播放器的包装层中
     * @param oldClip 修复前的video
     * @param newClip 修复后的video
     * @param editConfig 对比控件的可选参数
     * @param rebuild 是否调整播放器容器尺寸
     * @param clipResizeReplay 是否重新设置编辑数据
     * @return 返回值表示是否设置成功
     */
    fun setupDataToPlayerRepairCompare(
        oldClip: MTSingleMediaClip,
        newClip: MTSingleMediaClip,
        lifecycleAdapter: ApplicationLifecycleAdapter,
        editConfig: EditConfig,
        rebuild: Boolean,
        clipResizeReplay: Boolean
    ): Boolean {
        // Builds the whole comparison from scratch. Leftover pip and matte effects are removed and
        // released, source volumes are recorded and the old clip is muted, and with
        // clipResizeReplay the editor is reloaded with oldClip as its only clip. A pip for newClip
        // and a matte bound to the pip's trackId are applied, and the player view is initialised
        // if it has no config. Any earlier wrap view is then removed, the container is resized
        // when rebuild is true, and a new wrap view holding a centered compare view is added to
        // the player layout.
        val editor = editorRef?.get() ?: return false
        val playerController: PlayerController = editor.player ?: return false
        val playerConfig: EditorViewConfig = playerController.config ?: return false
        EffectLog.d(TAG, "begin setupDataToPlayerRepairCompare, $this")

        val context = editor.context
        //container为最终的包装布局
        val playerLayout = playerConfig.parentView
            ?: throw RuntimeException("playViewContainer not found")
        playerConfig.setCleanPlayerCachedFrame(playerLocked)
        if (pipEffect != null) {
            editor.removeEffect(pipEffect!!)
            pipEffect!!.release()
            pipEffect = null
            EffectLog.w(TAG, "begin setupDataToPlayerRepairCompare, exist pipEffect, remove it")
        }
        if (matteEffect != null) {
            editor.removeEffect(matteEffect!!)
            matteEffect!!.release()
            matteEffect = null
            EffectLog.w(TAG, "begin setupDataToPlayerRepairCompare, exist matteEffect, remove it")
        }
        // Clip fields are cleared so a failure below leaves no stale clips. They are set again
        // only after the size check passes.
        this.newClip = null
        this.oldClip = null

        // Read before the mute below, so applyCompareMode can restore the original levels.
        oldVolume = (oldClip as? MTVideoClip)?.oriMusics?.volumn ?: 0f
        newVolume = (newClip as? MTVideoClip)?.oriMusics?.volumn ?: 0f

        //关闭oldClip的声音
        (oldClip as? MTVideoClip)?.let {
            it.oriMusics?.volumn = 0f
        }
        if (clipResizeReplay) {
            // Reloads the editor's data with oldClip wrapped as the only main clip, then rebuilds
            // player data from the resulting timeline.
            editor.setupData(arrayListOf(MTMediaClip(oldClip)), null, true)
            editor.setupPlayerData(editor.timeline, true, false)
        }
        val pipEffect = PipEffect.create(newClip, 0L) ?: run {
            if (EffectLog.isDebug()) {
                throw RuntimeException("pip effect create error")
            } else {
                EffectLog.w(TAG, "pip effect create error")
                return false
            }
        }
        pipEffect.updateZOrder(pipTrackIndex)
        editor.applyEffect(pipEffect)
        this.pipEffect = pipEffect
        if (!checkClipSize(oldClip, newClip)) {
            EffectLog.e(TAG, "setupDataToPlayerRepairCompare fail, params is error")
            return false
        }
        this.newClip = newClip
        this.oldClip = oldClip
        val matteEffect = MatteEffect.create(0L, -1L) ?: run {
            if (EffectLog.isDebug()) {
                throw RuntimeException("matte effect create error")
            } else {
                EffectLog.w(TAG, "matte effect create error")
                return false
            }
        }
        val pipEffect2: PipEffect = this.pipEffect ?: return false
        // Binding to the pip's trackId ties the matte to the repaired clip. The matte starts
        // centered on that clip at DEFAULT_MATTE_SIZE, and updatePipPosition later moves its x.
        matteEffect.rangeConfig.configBindPipEffectId(pipEffect2.trackId)
        val clip = pipEffect2.clip
        val clipWidth = clip.width
        val clipHeight = clip.height
        matteEffect.apply {
            setLayerIndex(23)
            setZOrder2(matteTrackIndex)
            setCenter(clipWidth / 2f, clipHeight / 2f)
            setMatteParams(
                5,
                DEFAULT_MATTE_SIZE,
                DEFAULT_MATTE_SIZE,
                1f,
                1f,
                1f,
                0,
                true
            )
            setRotation(90f)
            setVisible(true)
        }
        editor.applyEffect(matteEffect)
        this.matteEffect = matteEffect
        val mediaPlayer: PlayerController = editor.player
        // Without a player config, all children of the layout are removed before the player view
        // is created in it.
        if (!mediaPlayer.hasConfig()) {
            playerLayout.removeAllViews()
            playerController.initView(context, playerConfig, lifecycleAdapter)
        }
        //删除之前的包装布局
        var prevRepairCompareWrapView: View? = null
        // Only the first child tagged WRAP_VIEW_TAG is removed, so a repeated setup replaces the
        // previous wrap view instead of stacking another one.
        for (index in 0 until playerLayout.childCount) {
            val child = playerLayout.getChildAt(index)
            if (child.tag != null && child.tag == WRAP_VIEW_TAG) {
                prevRepairCompareWrapView = child
                break
            }
        }
        if (prevRepairCompareWrapView != null) {
            playerLayout.removeView(prevRepairCompareWrapView)
            EffectLog.d(TAG, "remove exist view $WRAP_VIEW_TAG")
        }
        val glViewContainer = playerController.displayManager.glViewContainer
        val clipWidthAfter = newClip.width
        val clipHeightAfter = newClip.height
        val containerWidth = playerLayout.width
        val containerHeight = playerLayout.height
        // An unmeasured layout is only logged, and setup continues.
        val sizeNotSet = containerWidth == 0 || containerHeight == 0
        if (sizeNotSet) {
            EffectLog.w(TAG, "containerWidth == $containerWidth or containerHeight == $containerHeight")
        }
        resizePlayerContainer(clipWidthAfter, clipHeightAfter, rebuild)

        //父View
        val repairCompareWrapView = RepairCompareWrapView(context).apply {
            // The wrap view is sized around oldClip's dimensions, with zoom bounds and the gesture
            // listener taken from editConfig.
            tag = WRAP_VIEW_TAG
            val config = RepairCompareWrapView.RepairConfig().apply {
                setMediaWidth(oldClip.width)
                setMediaHeight(oldClip.height)
                setMinZoom(editConfig.defaultWidth)
                setMaxZoom(editConfig.defaultHeight)
                setGestureListener(editConfig.wrapListener)
            }
            this.config = config
            // The listener gets the GL container, so wrap gestures scale and translate the
            // rendered video.
            val listener = WrapViewListener(
                glViewContainer, editor, this@RepairCompareEdit,
                oldClip, newClip, clipResizeReplay,
                editor, playerLayout, playerController,
                context, playerConfig, lifecycleAdapter, rebuild, editConfig)
            this.listener = listener
        }
        this.wrapView = repairCompareWrapView
        //父View上的拖动线View
        val compareView = RepairCompareView(context)
        compareView.tag  = VIEW_TAG
        compareView.listener = CompareViewListener(editor, this@RepairCompareEdit,
            oldClip, newClip, clipResizeReplay,
            editor, playerLayout, playerController,
            context, playerConfig, lifecycleAdapter, rebuild, editConfig)
        // editConfig extends RepairCompareViewConfig, so it can be applied to the compare view
        // directly.
        compareView.applyConfig(editConfig)
        this.compareView = compareView
        var frameLayout: ViewGroup? = null
        // wrapView was just set, so frameLayout is the wrap view, and the compare view is added to
        // it centered at wrap-content size.
        this.wrapView?.let {
            frameLayout = it
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            frameLayout?.addView(compareView, layoutParams)
        }
        EffectLog.i(TAG, "repairCompareWrapView  ${!sizeNotSet} size: $containerWidth, $containerHeight")
        // Added as the last child, so the wrap view is drawn above the player's existing children.
        playerLayout.addView(frameLayout)
        EffectLog.i(TAG, "end setupDataToPlayerRepairCompare complete, rebuild:$clipResizeReplay $this")
        return true
    }

    /**
     * 刷新上层拖动线等控件，以及MatteEffect位置
     */
    fun refreshCompareLayout(): Boolean {
        // Brings the overlay and matte back in step after a layout change. Compare view positions
        // are updated first; then, when a GL container exists, the matte center is set, a gesture
        // pass with a null action recaptures the line and button ratios, and a relayout is
        // requested. Returns false only when the editor, compare view or player is missing.
        val editor = editorRef?.get() ?: return false
        val compareView = compareView ?: return false
        val playerController: PlayerController = editor.player ?: return false
        val glViewContainer: View? = playerController.displayManager.glViewContainer
        compareView.updatePositions()
        if (glViewContainer == null) return true
        updatePipPosition()
        applyGestureToConfig(null, wrapView, compareView)
        glViewContainer.requestLayout()
        return true
    }
}
