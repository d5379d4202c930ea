package com.renvozo.meipaimv.mediaplayer.controller

import player.listener.FrameFilterCallback
import player.listener.ProgressListener
import playerlistener.PlayerRestartListener
import playerlistener.PlayerSeekListener
import playerlistener.PlayerSelectorListener
import playerlistener.PlayerVideoStartListener as PlayerErrorListener
import util.VideoLog
import ve.PlayerCompletionListener
import ve.PlayerPauseListener
import ve.PlayerPrepareListener
import ve.PlayerStateListener
import ve.PlayerStopListener
import ve.PlayerVideoStartListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the listeners registered on a controller and tells each kind the events that concern it.
 */
class InnerListenerManagerImpl : InnerListenerManager {
    private val completionListeners = CopyOnWriteArrayList<PlayerCompletionListener>()
    private val stateListeners = CopyOnWriteArrayList<PlayerStateListener>()
    private val prepareListeners = CopyOnWriteArrayList<PlayerPrepareListener>()
    private val pauseListeners = CopyOnWriteArrayList<PlayerPauseListener>()
    private val stopListeners = CopyOnWriteArrayList<PlayerStopListener>()
    private val videoStartListeners = CopyOnWriteArrayList<PlayerVideoStartListener>()
    private val progressListeners = CopyOnWriteArrayList<ProgressListener>()
    private val errorCallbacks = CopyOnWriteArrayList<FrameFilterCallback>()
    private val selectorListeners = CopyOnWriteArrayList<PlayerSelectorListener>()
    private val seekListeners = CopyOnWriteArrayList<PlayerSeekListener>()
    private var restartListener: PlayerRestartListener? = null
    private var selector: MediaPlayerSelector? = null
    private var position = 0L
    private var duration = 0L
    private var seekTarget = 0L

    override val notifier: InnerListenerManagerImpl
        get() = this

    override val errorCallback: PlayerRestartListener?
        get() = restartListener

    override fun addCompletionListener(listener: PlayerCompletionListener) { completionListeners.addIfAbsent(listener) }
    override fun addStateListener(listener: PlayerStateListener) { stateListeners.addIfAbsent(listener) }
    override fun addPrepareListener(listener: PlayerPrepareListener) { prepareListeners.addIfAbsent(listener) }
    override fun addPauseListener(listener: PlayerPauseListener) { pauseListeners.addIfAbsent(listener) }
    override fun addStopListener(listener: PlayerStopListener) { stopListeners.addIfAbsent(listener) }
    override fun addVideoStartListener(listener: PlayerVideoStartListener) { videoStartListeners.addIfAbsent(listener) }
    override fun addProgressListener(listener: ProgressListener) { progressListeners.addIfAbsent(listener) }
    override fun addFrameFilterCallback(callback: FrameFilterCallback) { errorCallbacks.addIfAbsent(callback) }
    override fun addSelectorListener(listener: PlayerSelectorListener) { selectorListeners.addIfAbsent(listener) }
    override fun addSeekListener(listener: PlayerSeekListener) { seekListeners.addIfAbsent(listener) }
    override fun setRestartListener(listener: PlayerRestartListener?) { restartListener = listener }

    fun clearListeners() {
        listOf(completionListeners, stateListeners, prepareListeners, pauseListeners, stopListeners, videoStartListeners,
            progressListeners, errorCallbacks, selectorListeners, seekListeners).forEach { it.clear() }
    }

    fun notifyPrepareStart(selector: MediaPlayerSelector?) {
        this.selector = selector ?: return
        selectorListeners.forEach { it.onPlayerChanged(selector) }
        prepareListeners.forEach { it.onPrepareStart(selector) }
    }

    fun notifyPrepared(selector: MediaPlayerSelector?) {
        selector ?: return
        prepareListeners.forEach { it.onPrepared(selector) }
    }

    fun notifyStartPlay(firstOnScreen: Boolean) = videoStartListeners.forEach { it.onVideoToStart(firstOnScreen) }

    fun notifyVideoStarted(first: Boolean, firstOnScreen: Boolean) = videoStartListeners.forEach { it.onVideoStarted(first, firstOnScreen) }

    fun notifyVideoRestarted(first: Boolean, firstOnScreen: Boolean) = notifyVideoStarted(first, firstOnScreen)

    fun notifyPaused() = pauseListeners.forEach { it.onPaused() }

    fun notifyComplete() = completionListeners.forEach { it.onComplete() }

    fun notifyStop(position: Long, duration: Long, willDestroy: Boolean) =
        stopListeners.forEach { it.onStop(position, duration, willDestroy) }

    fun notifyRelease(position: Long, duration: Long) {
        val selector = selector ?: return
        this.selector = null
        selectorListeners.forEach { it.onStopped(selector) }
    }

    /** The error callbacks take the error (no error listeners are registered on this player). */
    fun notifyError(position: Long, what: Int, extra: Int) {
        errorCallbacks.forEach { it.handleFrames(emptyList<PlayerErrorListener>(), position, what, extra) }
    }

    fun notifyBufferProgress(what: Int, position: Long, duration: Long) {
        this.position = position
        this.duration = duration
        val percent = if (duration > 0) (position * 100 / duration).toInt() else 0
        stateListeners.forEach { it.onProgress(position, duration.toInt(), percent) }
    }

    fun notifyBufferStart(position: Long, moreInfo: Boolean) {
        this.position = position
        progressListeners.forEach { it.onProgress(position, duration, true) }
    }

    fun notifyBufferEnd(moreInfo: Boolean) = progressListeners.forEach { it.onProgress(position, duration, false) }

    fun notifyOnSeekToTime(time: Long, from: Long, silent: Boolean) {
        seekTarget = time
        seekListeners.forEach { it.onSeekRequested(from, time, !silent) }
    }

    fun notifySeekComplete(exact: Boolean) = seekListeners.forEach { it.onSeekProgress(seekTarget, true) }

    fun notifyVideoSizeChanged(width: Int, height: Int) {
        VideoLog.debug(TAG, "video size ${width}x$height")
    }

    fun notifyPositionExceeded(position: Long, duration: Long) {
        VideoLog.warn(TAG, "position $position beyond duration $duration")
    }

    fun notifyStatistics(manualSeek: Boolean, fullStop: Boolean, duration: Long, position: Long, playerState: String) {
        VideoLog.info(TAG, "statistics: position=$position duration=$duration manualSeek=$manualSeek fullStop=$fullStop state=$playerState")
    }

    private companion object {
        const val TAG = "InnerListenerManager"
    }
}
