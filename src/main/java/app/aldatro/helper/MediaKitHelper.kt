/*
 * Keeps one process-wide handle on the media kit that EditorManager owns. It starts and stops the
 * kit, builds the editor and player-view configs, and forwards playback and seek commands to the
 * current player. A status check controls the kit's lifetime: initMediaKit acts only from NONE,
 * initEditor refuses while the status is INIT, PREVIEW or SAVE, and destroyMediaKit shuts the kit
 * down and can also release it. attach ties this lifetime to an activity, so the kit is destroyed
 * with that activity if setReleasePending(true) was called. backgroundColor and mode are shared
 * state that is read only when a player-view config is built.
 */
package app.aldatro.helper

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import listener.EditorListener
import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter
import com.renvozo.library.mtmediakit.core.MTMediaStatus
import com.renvozo.library.mtmediakit.model.EditorViewConfig
import com.renvozo.library.mtmediakit.model.MediaOutputConfig
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.player.PlayerController
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtmvcore.backend.android.AndroidApplicationConfiguration
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.DeviceUtil
import app.editor.EditorConfig
import app.editor.EditorManager
import app.editor.SimpleAldaTro
import java.lang.ref.WeakReference

object MediaKitHelper {

    /**
     * Hex color strings passed unchanged to EditorViewConfig.setBackgroundColorHex through
     * backgroundColor; defaultColor is the starting value.
     */
    val defaultColor = "#000000FF"
    val darkColor = "#0B0C0DFF"
    /**
     * Read only inside createPlayerViewInfo, so changing it after the player view is built does
     * not recolor that player.
     */
    private var backgroundColor = defaultColor

    /** The player view type a screen chose with setMode; null takes createPlayerViewInfo's choice. */
    private var mode: AndroidApplicationConfiguration.GLViewType? = null

    /** The screen that holds the media kit now, and whether the kit goes with it when it is destroyed. */
    private var host: WeakReference<FragmentActivity>? = null
    /**
     * Read only by the host's onDestroy observer; each new attach clears it, so a request made for
     * one screen never carries over to the next.
     */
    private var releasePending = false

    fun prepare(context: Context) {
    }

    /**
     * Makes the activity the media kit's host: the kit is initialized for it (from NONE), and when
     * it is destroyed while still the host with a release pending, the kit is destroyed and shut
     * down. Attaching the same activity again (e.g. on each resume) changes nothing.
     */
    fun attach(activity: FragmentActivity, forceSetup: Boolean) {
        // The identity check stops the same activity from getting a second observer; a host that
        // was garbage-collected gives null here and counts as a new host.
        if (host?.get() === activity) return
        host = WeakReference(activity)
        releasePending = false
        // Has no effect unless the kit is in NONE, so attaching a second screen while the kit is
        // live does not re-initialize it.
        initMediaKit(activity, forceSetup)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // An earlier host destroyed after a newer attach fails this check, so only the
                // current host's destruction can tear down the kit.
                if (host?.get() !== activity) return
                host = null
                if (releasePending) {
                    releasePending = false
                    // needShutDown = true makes destroyMediaKit also call release after shutdown
                    // and purgeCache.
                    destroyMediaKit(needShutDown = true)
                }
            }
        })
    }

    fun setReleasePending(pending: Boolean) {
        releasePending = pending
    }

    /**
     * Ignores any mode set through setMode and always returns the device-based choice.
     */
    fun getDefaultMode(): AndroidApplicationConfiguration.GLViewType = getGlViewType()

    fun setMode(mode: AndroidApplicationConfiguration.GLViewType) {
        this.mode = mode
    }

    fun getBackgroundColor(): String = backgroundColor

    /**
     * 初始化MediaKit及其播放器
     *
     * @param context          context
     * @param lifecycleOwner   绑定的生命周期
     * @param container        播放器需要的显示容器
     * @param needInitMediaKit 是否先销毁已有的MediaKit
     * @param editorListener   编辑器监听器
     * @param keepRatio        是否需要保留比例
     * @param preferDeviceGl   是否使用与设备相关的GL类型
     */
    fun initEditor(
        context: Context?,
        lifecycleOwner: Any?,
        container: ViewGroup?,
        needInitMediaKit: Boolean = true,
        editorListener: EditorListener? = null,
        keepRatio: Boolean = false,
        preferDeviceGl: Boolean = false
    ): Boolean {
        if (needInitMediaKit) {
            // Destroys without release; this is a no-op when there is no editor, no player or a
            // disposed player.
            destroyMediaKit(needShutDown = false)
        }
        // Checked after the optional destroy, so with needInitMediaKit = false and a running kit
        // the call returns false and starts nothing.
        if (getMediaKitManager().isInStatus(false, MTMediaStatus.INIT, MTMediaStatus.PREVIEW, MTMediaStatus.SAVE)) {
            if (AppConfigHelper.isNetworkModeOne())
                Debug.c("MediaKitHelper", "initEditor return, 当前:${getMediaKitManager().getStatus()}已经完成初始化")
            return false
        }
        if (context == null || lifecycleOwner == null) {
            if (AppConfigHelper.isNetworkModeOne())
                Debug.c("MediaKitHelper", "initEditor error return, context:$context, component:$lifecycleOwner")
            return false
        }
        // Output options are always set; the player view is added only when a container is given,
        // and the listener only when non-null.
        val builder = EditorConfig(context, lifecycleOwner).apply {
            setEditOptions(createMediaConfig(keepRatio))
            if (container != null) setPlayerConfig(createPlayerViewInfo(container, preferDeviceGl))
            if (editorListener != null) {
                addEditListener(editorListener)
            }
        }
        EditorManager.getInstance().startEditor(builder)
        // True means startEditor was called, not that the editor has reached a ready status.
        return true
    }

    fun initMediaKit(context: Context, forceSetup: Boolean): Boolean {
        // Returns true only when the kit moved out of NONE; forceSetup additionally runs prepare
        // with the same context.
        if (!getMediaKitManager().isInStatus(false, MTMediaStatus.NONE)) {
            if (AppConfigHelper.isNetworkModeOne())
                Debug.c("MediaKitHelper", "状态不为NONE，不需要重新初始化")
            return false
        }
        getMediaKitManager().initialize(context)
        if (forceSetup) {
            prepare(context)
        }
        return true
    }

    /**
     * @param needShutDown 是否在销毁后同时释放MediaKit
     */
    fun destroyMediaKit(needShutDown: Boolean = false) {
        val editor = getEditor()
        val player = getPlayer()
        // Returns quietly when there is nothing live to tear down, so calling this twice is
        // harmless.
        if (editor == null || player == null || player.isDisposed) {
            // 不需要销毁
            if (AppConfigHelper.isNetworkModeOne())
                Debug.c("MediaKitHelper", "tryDestroyMediaKit return, no need to destroy")
            return
        }
        if (AppConfigHelper.isNetworkModeOne())
            Debug.c("MediaKitHelper", "tryDestroyMediaKit start, needShutDown:$needShutDown")
        try {
            // Order: the manager is shut down first, then the editor cache is purged, and release
            // runs only when needShutDown is set.
            getMediaKitManager().shutdown()
            editor.purgeCache()
            if (needShutDown) {
                getMediaKitManager().release()
            }
        } catch (e: Exception) {
            Debug.i("MediaKitHelper", e)
            if (AppConfigHelper.isNetStateB()) {
                throw e
            }
        }
    }

    fun getGlViewType(): AndroidApplicationConfiguration.GLViewType {
        // The choice depends only on a DeviceUtil device check: TextureView where it matches,
        // GLSurfaceView elsewhere.
        return if (DeviceUtil.isHuaweiOrHonor()) {
            AndroidApplicationConfiguration.GLViewType.TextureView
        } else {
            AndroidApplicationConfiguration.GLViewType.GLSurfaceView
        }
    }

    fun getFallbackGlViewType(): AndroidApplicationConfiguration.GLViewType {
        return AndroidApplicationConfiguration.GLViewType.TextureView
    }

    //创建播放器的 ViewInfo 布局
    //显示容器
    fun createPlayerViewInfo(playerContainer: ViewGroup, preferDeviceGl: Boolean): EditorViewConfig {
        return EditorViewConfig(playerContainer).apply {
            // Precedence: a mode from setMode wins, then preferDeviceGl picks getGlViewType,
            // otherwise TextureView. For example, with mode null and preferDeviceGl false, every
            // device gets TextureView.
            setViewType(mode ?: if (preferDeviceGl) getGlViewType() else getFallbackGlViewType())
            setShowDebug(false)
            setBackgroundColorHex(this@MediaKitHelper.backgroundColor)
            setCleanPlayerCachedFrame(true)
            setIgnoreTouchForAllEvent(false)
        }
    }

    fun setBackgroundColor(hex: String) {
        backgroundColor = hex
    }

    fun getEditor(): SimpleAldaTro? {
        // Nothing is cached here; each call asks the EditorManager singleton, so the result
        // follows whichever editor is current.
        return EditorManager.getInstance().getCurrentEditor()
    }

    fun getMediaKitManager(): EditorManager {
        return EditorManager.getInstance()
    }

    fun getPlayer(): PlayerController? {
        return getEditor()?.player
    }

    private fun createMediaConfig(keepRatio: Boolean) = MediaOutputConfig().apply {
        setKeepRatio(keepRatio)
    }

    fun isCurrentPlaying(): Boolean {
        return isPlaying(getPlayer())
    }

    /**
     * A null or released player reports not playing.
     */
    fun isPlaying(player: PlayerController?): Boolean {
        if (isPlayerInvalid(player)) {
            return false
        }
        return player?.isPlaying ?: false
    }

    fun toggle() {
        togglePlayback(getPlayer())
    }

    fun play() {
        startPlayback(getPlayer())
    }

    fun pause() {
        // Pausing goes through playPlayer, which calls pausePlayback.
        playPlayer(getPlayer())
    }

    fun setPlayerTime(time: Long) {
        // Routes through setPlayerSpeed, which calls touchSeekTo on the player.
        setPlayerSpeed(getPlayer(), time)
    }

    fun togglePlayback(player: PlayerController?) {
        // An invalid player reads as not playing and takes the start branch, where startPlayback
        // returns early again.
        if (isPlaying(player)) {
            playPlayer(player)
        } else {
            startPlayback(player)
        }
    }

    fun playPlayer(player: PlayerController?) {
        if (isPlayerInvalid(player)) {
            return
        }
        player?.pausePlayback()
    }

    fun startPlayback(player: PlayerController?) {
        if (isPlayerInvalid(player)) {
            return
        }
        player?.startPlayback()
    }

    fun setPlayerSpeed(player: PlayerController?, seekTo: Long) {
        if (isPlayerInvalid(player)) {
            return
        }
        player?.touchSeekTo(seekTo)
    }

    fun seekPlayerTo(player: PlayerController?, seekTo: Long) {
        if (isPlayerInvalid(player)) {
            return
        }
        player?.seekTo(seekTo)
    }

    fun seekPlayerToFrame(player: PlayerController?, seconds: Long) {
        if (isPlayerInvalid(player)) {
            return
        }
        // The value is passed to the player's prepare method.
        player?.prepare(seconds)
    }

    fun seekCurrent(seekTo: Long) {
        // The three current-player seeks differ: seekCurrent calls seekTo, setPlayerTime calls
        // touchSeekTo, and seekTo calls touchSeekEnd.
        seekPlayerTo(getPlayer(), seekTo)
    }

    fun seekPlayerToProgress(player: PlayerController?, seekTo: Long) {
        if (isPlayerInvalid(player)) {
            return
        }
        player?.touchSeekEnd(seekTo)
    }

    fun seekTo(seekTo: Long) {
        seekPlayerToProgress(getPlayer(), seekTo)
    }

    fun isPlayerInvalid(player: PlayerController?): Boolean {
        // Only null and isReleased are checked here; destroyMediaKit tests isDisposed instead.
        return player == null || player.isReleased
    }

    fun openCompareEdit(
        lifecycleOwner: Any?,
        oldClip: MTSingleMediaClip,
        newClip: MTSingleMediaClip,
        defaultMode: RepairCompareEdit.CompareMode,
        editConfig: RepairCompareEdit.EditConfig,
        forceSetup: Boolean = false,
        touchOld: Boolean = true,
        touchNew: Boolean = true
    ): RepairCompareEdit? {
        // Any missing prerequisite returns null before an edit is created: the owner must be an
        // ApplicationLifecycleAdapter, the current player needs a config with a parentView, and
        // the editor needs a model.
        val component = lifecycleOwner as? ApplicationLifecycleAdapter ?: return null
        val playerConfig = getPlayer()?.config ?: return null
        playerConfig.parentView ?: return null
        val outputConfig = getEditor()?.model ?: return null
        val edit = RepairCompareEdit.createInstance().apply {
            // The edit is registered with the manager before it is configured.
            getMediaKitManager().addEdit(this)
            // Writes into the editor's shared model only when no output size exists. For example,
            // with no size set and a 1080×1920 old clip, the output becomes 1080×1920.
            if (!outputConfig.hasOutputSize()) {
                outputConfig.outputWidth = oldClip.width
                outputConfig.outputHeight = oldClip.height
            }
            // Setup runs first, then the compare mode, then touch enabling.
            setupRepairCompare(oldClip, newClip, component, editConfig, forceSetup)
            applyCompareMode(defaultMode)
            setTouchEnabled(touchOld, touchNew)
        }
        return edit
    }

    fun updateClipRange(clip: MTSingleMediaClip?, startUs: Long, endUs: Long) {
        updateEditorClipRange(getEditor(), clip, startUs, endUs)
    }

    /**
     * 更新片段在编辑器中的时间范围
     *
     * @param editor  编辑器
     * @param clip    片段
     * @param startUs 开始时间
     * @param endUs   结束时间
     */
    fun updateEditorClipRange(
        editor: SimpleAldaTro?,
        clip: MTSingleMediaClip?,
        startUs: Long,
        endUs: Long
    ) {
        // A null clip or editor makes this a no-op, and so does a range outside the clip's file.
        clip ?: return
        editor ?: return
        editor.isClipSplittable(clip.clipId)
        // Only the range check can stop the update.
        if (!editor.isClipRangeValid(clip.clipId, startUs, endUs)) return
        editor.isClipTrimmable(clip.clipId)
        // The clip object is changed in place before updateClip, so the caller's instance carries
        // the new times.
        clip.startTime = startUs
        clip.endTime = endUs
        editor.updateClip(clip.clipId, clip)
    }
}
