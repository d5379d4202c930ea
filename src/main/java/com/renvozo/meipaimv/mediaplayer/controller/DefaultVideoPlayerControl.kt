package com.renvozo.meipaimv.mediaplayer.controller

import android.content.Context
import cf.PlayerInitParams
import com.renvozo.mtplayer.MTMediaPlayer
import datasource.VideoDataSource
import datasource.UrlDataSource
import player.PlayerConfig
import ui.PlayerViewHolder
import playerevent.PlayerEventHandler
import playerlistener.PlayerEventRegistry
import ve.PlayerCompletionListener
import ve.PlayerPauseListener
import ve.PlayerPrepareListener
import ve.PlayerStateListener
import ve.PlayerStopListener
import ve.PlayerVideoStartListener
import ze.PlayerOptions

/**
 * The default (non-Exo) player control. Its decoder is the native player, which this build does not
 * have: it keeps the state machine and tells its listeners (prepare, start, pause, stop) as a
 * player would, but decodes no frames, so the duration stays 0 and it never completes.
 */
class DefaultVideoPlayerControl(private val context: Context, private val params: PlayerInitParams) :
    VideoPlayerControl, PlayerEventRegistry, PlayerHost<VideoPlayerControl> {
    private val completionListeners = mutableListOf<PlayerCompletionListener>()
    private val stateListeners = mutableListOf<PlayerStateListener>()
    private val prepareListeners = mutableListOf<PlayerPrepareListener>()
    private val pauseListeners = mutableListOf<PlayerPauseListener>()
    private val stopListeners = mutableListOf<PlayerStopListener>()
    private val videoStartListeners = mutableListOf<PlayerVideoStartListener>()
    override val selector by lazy { MediaPlayerSelector(null as MTMediaPlayer?, this) }
    override val config: PlayerConfig? = null
    override val viewHolder: PlayerViewHolder? = null
    private var source: UrlDataSource? = null
    private var options: PlayerOptions? = null
    private var eventHandler: PlayerEventHandler? = null
    private var prepared = false
    private var playing = false
    private var paused = false
    private var released = false
    private var looping = false
    private var position = 0L
    private var started = false

    override fun addCompletionListener(listener: PlayerCompletionListener) { completionListeners += listener }
    override fun addStateListener(listener: PlayerStateListener) { stateListeners += listener }
    override fun addPrepareListener(listener: PlayerPrepareListener) { prepareListeners += listener }
    override fun addPauseListener(listener: PlayerPauseListener) { pauseListeners += listener }
    override fun addStopListener(listener: PlayerStopListener) { stopListeners += listener }
    override fun addVideoStartListener(listener: PlayerVideoStartListener) { videoStartListeners += listener }

    override fun getDataSource(): VideoDataSource? = source?.let { it as? VideoDataSource ?: VideoDataSource(it.url, it.url) }

    override fun getCurrentPosition(): Long = position
    override fun getDuration(): Long = 0L
    override fun getPlayerStats(): PlayerEventRegistry = this
    override fun getPlayerController(): DownloadListener? = null
    override fun getStateDescription(): String =
        "prepared=$prepared playing=$playing paused=$paused released=$released source=${source?.url}"
    override fun isDestroying(): Boolean = released
    override fun isError(): Boolean = false
    override fun isPaused(): Boolean = paused
    override fun isPlaying(): Boolean = playing
    override fun isPreparing(): Boolean = false
    override fun isReleased(): Boolean = released

    override fun setDataSource(dataSource: UrlDataSource) {
        source = dataSource
        prepared = false
        started = false
    }

    override fun setPlayerOptions(options: PlayerOptions) { this.options = options }
    override fun setEventListener(handler: PlayerEventHandler) { eventHandler = handler }
    override fun setLooping(looping: Boolean) { this.looping = looping }
    override fun setMuted(muted: Boolean) {}
    override fun setScaleMode(mode: Int) {}
    override fun setVolume(volume: Float) {}

    override fun start() {
        if (released || source == null || playing) return
        if (!prepared) {
            prepareListeners.forEach { it.onPrepareStart(selector) }
            prepared = true
            prepareListeners.forEach { it.onPrepared(selector) }
        }
        playing = true
        paused = false
        videoStartListeners.forEach { it.onVideoToStart(!started) }
        videoStartListeners.forEach { it.onVideoStarted(!started, !started) }
        started = true
    }

    override fun pause(): Boolean {
        if (!playing) return false
        playing = false
        paused = true
        pauseListeners.forEach { it.onPaused() }
        return true
    }

    override fun seekTo(position: Long, exact: Boolean) {
        this.position = position
    }

    override fun stop(): Boolean {
        if (released) return false
        playing = false
        paused = false
        released = true
        stopListeners.forEach { it.onStop(position, getDuration(), true) }
        return true
    }
}
