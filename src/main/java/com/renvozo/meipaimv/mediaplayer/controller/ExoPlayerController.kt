/*
 * Drives one video playback on ExoPlayer through the ExoMediaPlayer wrapper, keeps its lifecycle
 * as bit flags in stateReceiver and reports changes through notifier. The usual path is
 * setDataSource, then start(), which calls prepareAsync(). That builds a media source factory and
 * a fresh player, then either prepares at once or sets flag 2048 so that onSurfaceTextureAvailable
 * finishes once the view's surface exists. Player callbacks such as onPlayerPrepared,
 * onPlayerFirstFrameRendered, onPlayerStateChanged and onPlayerError then move the flags and fire
 * notifications. seekToTime carries a seek the player cannot take yet, and doStop and reset
 * release the player and swap in a fresh PlayerStateFlags.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.danikula.videocache.BitrateNotFoundException
import com.danikula.videocache.SourceChangedException
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.source.MediaSource
import com.renvozo.chaos.ErrorRegistry
import com.renvozo.lib.videocache3.main.VideoResolution
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoErrorHandler
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoPlaybackControl
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoMediaPlayer
import com.renvozo.meipaimv.mediaplayer.controller.exo.PlayerFactory
import callback.ErrorCallback
import listener.PlayerBufferCallback
import listener.PlayerStateListener
import option.PlayerOption
import player.FrameRateAverage
import datasource.VideoDataSource
import datasource.UrlDataSource
import player.PlayerConfig
import player.PlayerRegistry
import stats.SourceTracker
import util.AppState
import util.VideoLog
import widget.ProgressTimer
import playerevent.PlayerEventHandler
import playerlistener.PlayerEventRegistry
import ui.PlayerViewHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Registers itself as a listener on both the view holder (bindListener) and the player wrapper
 * (addListener), so surface and player events arrive through the override methods below.
 */
class ExoPlayerController : VideoPlayerControl, PlayerStateListener, PlayerHost<VideoPlayerControl>,
    ExoPlaybackControl {
    /**
     * Counts handled completions; onCompletion adds one each time and clearState sets it back to
     * 0.
     */
    private val playCount = AtomicInteger(0)
    /**
     * Guards restart(): the first call after this counter is cleared proceeds and later calls
     * return false. stopPlayback and onPlayerPrepared set it back to 0.
     */
    private var restartCount = 0
    /**
     * Copies the silent argument of the latest seekTo. While it is true, notifyBufferingStart and
     * notifyBufferingEnd return without touching flag 32 or the notifier.
     */
    private var suppressBuffering = false
    private var fromDifferentPlayer = false
    /**
     * Set just before the player is prepared in prepareAsync; onPlayerPrepared logs the elapsed
     * milliseconds.
     */
    private var prepareStartTime: Long = 0
    private var playerSelector: MediaPlayerSelector? = null
    private var lastPlayerSelector: MediaPlayerSelector? = null
    private var dataSource: VideoDataSource? = null
    private var mediaSourceFactory: MediaSource.Factory? = null
    /**
     * Exposed as playerController. stopPlayback asks it whether to suspend instead of tearing
     * down, and clearState releases it.
     */
    private var suspendInterceptor: DownloadListener? = null
    private var progressTimer: ProgressTimer? = null
    /**
     * Cleared on a full stop, and in onPlayerError when it holds a BitrateNotFoundException or a
     * SourceChangedException.
     */
    private var proxyError: Throwable? = null
    private var completed = false

    /**
     * Seek position in ms that waits for a usable player. seekTo stores it when the player cannot
     * seek, onPlayerPrepared replays it, and a seek that reaches the player, doStop or reset sets
     * it back to 0. It also seeds the progress timer's start position.
     */
    private var seekToTime: Long = 0
    /**
     * Chooses between SeekParameters.EXACT and CLOSEST_SYNC in onPlayerPrepared. initOptions sets
     * it from the "exact-seek" option, and doStop and reset set it to true.
     */
    private var exactSeekEnabled = false
    private var rotation = 0
    private var playerOption: PlayerOption? = null

    private val context: Context
    /**
     * Created eagerly. releaseExoPlayer only releases and detaches the inner player, and no code
     * here assigns null, so this reference stays set across stops.
     */
    private var exoPlayer: ExoMediaPlayer? = ExoMediaPlayer(this)
    /**
     * Registered with ErrorRegistry under the data source's originalUrl in setDataSource, and
     * unregistered under the same key on a full stop.
     */
    private val errorCallback: ErrorCallback = ErrorCallbackRef(this)
    /**
     * Replaced by a new PlayerStateFlags on every reset and full stop, so read it through this
     * property each time rather than keeping an old instance.
     */
    var stateReceiver: PlayerStateReader = PlayerStateFlags()
        private set
    /**
     * Holds the listeners behind notifier and also the interceptors and error callback that are
     * read through getPlayerStats().
     */
    private val notifierManager: InnerListenerManager = InnerListenerManagerImpl()

    /**
     * Passed to each new ProgressTimer; forwards buffer progress to the notifier.
     */
    private val bufferListener: PlayerBufferCallback = WeakBufferListener(this)
    private var playerView: PlayerViewHolder?
    private val loopCount = AtomicInteger(0)
    private val sourceTracker = FrameRateAverage()
    /**
     * Applied as PlaybackParameters in initMediaPlayer only when both speed and pitch are above
     * zero; internal so PlaybackRateSetter can read them.
     */
    internal var playbackSpeed = 1f
    internal var pitch = 1f
    /**
     * Mode 0 makes ExoPlayer repeat the item (repeat mode 1), and onCompletion restarts playback.
     * Modes 1 and 2 turn repeat off; mode 1 also seeks back to 0 before pausing at the end.
     */
    private var loopMode = 1
    /**
     * Floor for the buffer size. initOptions only raises it when "max-buffer-size" is larger: an
     * option of 0x400000 keeps 0x800000, and 0x1000000 replaces it.
     */
    private var maxBufferSize = 0x800000L
    /**
     * Used when the media source factory is built. Whenever an option holder exists, initOptions
     * overwrites it with the "timeout" option, which defaults to 10000 and is floored at 10000.
     */
    private var connectTimeout = 20000L
    private var readTimeout = 10000L
    /**
     * Last playbackState handled in the ended branch of onPlayerStateChanged; -1 means none since
     * the last doStop.
     */
    private var lastPlayState = -1
    /**
     * Preferred key into the data source's resolution map; findUrlToPlay replaces it with the
     * fallback key it picks.
     */
    private var resolution: VideoResolution = VideoResolution.VIDEO_720
    private var useAudioFocus = true
    /**
     * 0 when a view was given and 1 without one. In mode 1, onPlayerPrepared marks playing and
     * starts the progress timer itself, and loop-mode-0 completions report notifyVideoRestarted.
     */
    private var startMode = 0
    private lateinit var audioFocusManager: AudioFocusManager
    private var realtimeStream = false

    /**
     * Wires the controller into the view holder and builds the audio focus manager. Activity
     * contexts are refused with IllegalArgumentException, so pass an application context.
     */
    constructor(context: Context, playerView: PlayerViewHolder?) {
        this.context = context
        this.playerView = playerView
        if (playerView == null) {
            startMode = 1
        }
        playerView?.bindController(this)
        if (context is Activity) {
            throw IllegalArgumentException("Set Application Context , not Activity!")
        }
        this.playerView?.bindListener(this)
        audioFocusManager = AudioFocusManager(context)
        if (VideoLog.isEnabled() && playerView != null) {
            val view = playerView.view
            if (view != null && view.context != null) {
                VideoLog.info(TAG, "attach to Context:" + view.context)
            }
        }
    }

    /**
     * Bails out, without notifying, on a missing source, a destroying state, an interceptor match,
     * a surface still awaited or playback already running. If not in error it resumes the existing
     * player; otherwise it calls prepareAsync.
     */
    private fun startVideo() {
        if (VideoLog.isEnabled()) {
            VideoLog.info(
                TAG,
                "----- start() mFromDifferentPlayer=" + fromDifferentPlayer + " , mStateReceiver:" + stateReceiver.describeState() + ",source = " + dataSource + "----\n callStack=" + Log.getStackTraceString(
                    Throwable()
                )
            )
        }

        // Read before the flags below are rewritten, because it decides whether 4096 is put back.
        val hasRendered = stateReceiver.hasRendered()
        // A controller taking over from another player drops flags 32, 1 and 16 and takes flag 2,
        // the one onPlayerPrepared also sets. It keeps 4096 when a frame was already rendered.
        if (fromDifferentPlayer) {
            stateReceiver.removeState(32)
            stateReceiver.removeState(1)
            stateReceiver.removeState(16)
            stateReceiver.setState(2)
            if (hasRendered) {
                stateReceiver.addState(4096)
            }
        }

        // This and the next two checks return silently, so the caller gets no error.
        if (dataSource == null) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " //// start() failed ! mDataSource is null !")
            }
            return
        }

        if (stateReceiver.isDestroying) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " //// start() failed ! is destroying !")
            }
            return
        }

        // Checked on every start; a matching interceptor blocks playback entirely.
        val checkPlayConditionInterceptor = getPlayerStats().checkPlayConditionInterceptor
        if (checkPlayConditionInterceptor != null && checkPlayConditionInterceptor.matches(this)) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " //// start() failed ! CheckPlayConditionInterceptor intercept !")
            }
            return
        }

        // 1024 records the start request; pause() during a prepare swaps it for 512.
        if (isPreparing) {
            stateReceiver.addState(1024)
        }

        // Focus is requested before the surface and playing checks, so it is taken even when start
        // returns early below.
        if (useAudioFocus) {
            audioFocusManager.request()
        }
        // 2048: prepared but still waiting for the surface
        if (isSurfaceVisible && stateReceiver.state == 2048) {
            if (VideoLog.isEnabled()) {
                VideoLog.verbose(TAG, " //// wait surface available ")
            }
            // onSurfaceTextureAvailable completes the prepare later, and 1024 keeps the start
            // request until then.
            stateReceiver.addState(1024)
            return
        }
        if (isPlaying()) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " ////  start() failed ! already playing.")
            }
            return
        }
        // When not in error, only the completed and prepared cases act on the current player; any
        // other state returns without preparing.
        if (!isError) {
            // playWhenReady is false while the app is in the background, so a resume from the
            // background does not start sound.
            val home = AppState.isAppInBackground(context.applicationContext)
            // Completed playback restarts from 0. Flag 16 is cleared, playWhenReady is set (false
            // while in the background), then seekTo(0, false) runs.
            if (isCompleted()) {
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(TAG, " //// start() -> complete and seek to 0")
                }
                stateReceiver.removeState(16)
                exoPlayer?.runOnPlayer { player ->
                    notifier.notifyStartPlay(false)
                    player.setPlayWhenReady(!home)
                    seekTo(0, false)
                }
            } else if (isPrepared()) {
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(TAG, " //// start() -> call playWhenReady ")
                }
                exoPlayer?.runOnPlayer { player ->
                    notifier.notifyStartPlay(false)
                    player.setPlayWhenReady(!home)
                }
            }
            return
        }
        // Prepare
        PlayerResumeController.stopBackgroundPlay(this)
        // Reached only when isError() holds: idle, or a state of exactly 4096, since destroying
        // returned earlier. A new player is then built and prepared.
        try {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " //// start() -> prepareAsync() ")
            }
            stateReceiver.addState(1024)
            // prepareAsync returns false when already preparing, already prepared or waiting for
            // the surface. Only a real prepare sets playWhenReady and notifies the start.
            if (prepareAsync()) {
                if (exoPlayer?.isReady() == false) {
                    exoPlayer?.player?.setPlayWhenReady(true)
                }
                notifier.notifyStartPlay(true)
            }
        } catch (e: PrepareException) {
            // A PrepareException for a missing source or an empty URL is only printed here, so
            // start() itself never throws it.
            e.printStackTrace()
        }

    }

    /**
     * Mute sets the volume to 0 and unmute always sets 1, so a level set earlier through setVolume
     * is not restored.
     */
    override fun setMuted(muted: Boolean) {
        if (muted) {
            VideoLog.flush()
        }
        setVolume(if (muted) 0f else 1f)
    }

    /**
     * No wrapper, or a duration that is negative or unset, gives 0. -9223372036854775807 is
     * negative too, so the first test already covers it.
     */
    override fun getDuration(): Long {
        var duration = 0L
        exoPlayer?.runOnPlayer { player -> duration = player.duration }
        // -9223372036854775807: the player's "time unset" value
        if (duration < 0 || duration == -9223372036854775807L) duration = 0L
        return duration
    }

    override fun setEventListener(handler: PlayerEventHandler) {
    }

    override fun setScaleMode(mode: Int) {
    }

    override fun setVolume(volume: Float) {
        exoPlayer?.runOnPlayer { player -> player.setVolume(volume) }
    }

    override fun getPlayerController(): DownloadListener? = suspendInterceptor

    /**
     * A state of exactly 4096 (only the rendered flag, as clearState(false) can leave it) counts
     * as an error, so start() rebuilds and prepares the player.
     */
    override fun isError(): Boolean = stateReceiver.isIdle || stateReceiver.isDestroying || stateReceiver.state == 4096

    override fun isPreparing(): Boolean = stateReceiver.isPreparing

    override fun isReleased(): Boolean = stateReceiver.isError

    override fun isDestroying(): Boolean = stateReceiver.isDestroying

    /**
     * Builds the source and player and starts ExoPlayer preparation. Returns true only when
     * prepare() was actually called, and false for the early exits and for a wait on the surface.
     * Throws PrepareException when there is no data source or the URL is empty.
     */
    @Throws(PrepareException::class)
    fun prepareAsync(): Boolean {
        // 是否准备好
        if (isPreparing) {
            if (VideoLog.isEnabled()) {
                VideoLog.debug(TAG, "prepareAsync not work ! already preparing !")
            }
            return false
        }
        // fromDifferentPlayer lets an already prepared controller prepare again.
        if (isPrepared() && !fromDifferentPlayer) {
            if (VideoLog.isEnabled()) {
                VideoLog.debug(TAG, "prepareAsync not work ! is prepared !")
            }
            return false
        }

        if (dataSource == null) {
            throw PrepareException(" Need call 'setDataSource()' first !")
        }
        val urlToPlay = findUrlToPlay()
        if (TextUtils.isEmpty(urlToPlay)) {
            // Listeners receive error 404 with extra -111111 before the exception is thrown.
            notifier.notifyError(0, 404, -111111)
            throw PrepareException("url is empty !")
        }
        // Must run before initMediaPlayer, which reads mediaSourceFactory with !!.
        initMediaSource(urlToPlay!!)
        if (mediaSourceFactory == null) {
            if (VideoLog.isEnabled()) {
                VideoLog.debug(TAG, "prepareAsync not work ! mMediaSource is null!")
            }
            return false
        }

        // Each prepare builds a new ExoPlayer and attaches it to the view.
        initMediaPlayer()
        playerView?.setDataSource(dataSource)
        bindListeners()
        notifier.notifyPrepareStart(playerSelector)
        // Taken before the setState calls below, so 4096 can be put back after each rewrite.
        val renderedBefore = stateReceiver.hasRendered()

        // With the view hidden, the code sets 2048 (waiting for the surface), keeps the restart
        // flag, makes the view visible and returns. onSurfaceTextureAvailable then adds the media
        // source and prepares.
        if (!isSurfaceVisible && playerView?.view != null) {
            stateReceiver.setState(stateReceiver.restartFlag or 2048)
            playerView?.view!!.visibility = View.VISIBLE
            if (renderedBefore) {
                stateReceiver.addState(4096)
            }
            return false
        }
        // Same deferral when the view is visible but its surface is not available yet.
        if (playerView != null && !playerView!!.isSurfaceAvailable) {
            stateReceiver.setState(stateReceiver.restartFlag or 2048)
            if (renderedBefore) {
                stateReceiver.addState(4096)
            }
            return false
        }
        // Evaluated before setState(1). It is true only when no restart flag is set and the player
        // already reports ready, and in that case the start is notified after prepare.
        val hasRendered = stateReceiver.restartFlag == 0 && exoPlayer != null && exoPlayer!!.isReady()
        stateReceiver.setState(1)
        if (renderedBefore) {
            stateReceiver.addState(4096)
        }

        // Start time for the prepare-duration log in onPlayerPrepared.
        prepareStartTime = System.currentTimeMillis()
        // Moves any existing progress timer to the pending seek position.
        progressTimer?.seekTo(seekToTime)
        exoPlayer?.runOnPlayer { player ->

            val source = findUrlToPlay()!!
            val mediaItem = MediaItem.fromUri(source)
            val mediaSource = mediaSourceFactory!!.createMediaSource(mediaItem)

            player.addMediaSource(mediaSource)
        }

        // Preparation and the cache callback attach follow the source add; doStop and reset detach
        // that callback again.
        exoPlayer?.prepare()
        exoPlayer?.let { ExoPlayerCacheCallback.attach(it) }
        if (hasRendered) {
            notifier.notifyStartPlay(true)
        }
        return true
    }

    /**
     * Picks the URL for the current resolution from the resolution map, or the plain url when
     * there is no map. For example, if VIDEO_720 is missing from a map holding one other key, that
     * entry's URL is returned and its key becomes the new resolution.
     */
    private fun findUrlToPlay(): String? {
        val dataSource = dataSource ?: return null
        val resolutionUrls = dataSource.resolutionUrls
        return if (resolutionUrls != null) {
            var source = resolutionUrls[resolution]
            if (source != null) {
                return source
            } else {
                // 如果制定的分辨率没有，就随便返回一个
                val entries: Iterator<Map.Entry<VideoResolution, String>> = resolutionUrls.entries.iterator()
                // An empty map leaves source null, and prepareAsync then reports the empty URL.
                if (entries.hasNext()) {
                    val (key, value) = entries.next()
                    source = value
                    resolution = key
                }
                source
            }
        } else {
            dataSource.url
        }
    }

    /**
     * Installs a fresh ExoPlayer in the wrapper and reapplies the stored selector, repeat mode,
     * playback parameters and view attachment. Each runOnPlayer call here targets the player set
     * just before it.
     */
    private fun initMediaPlayer() {
        val exoPlayer = PlayerFactory.createPlayer(context, mediaSourceFactory!!)
        // Recreates the wrapper if it is missing, so the new player always has a holder.
        if (this.exoPlayer == null) {
            this.exoPlayer = ExoMediaPlayer(this)
            if (VideoLog.isEnabled()) {
                VideoLog.error(TAG, "MTExoPlayer is null, recreate")
            }
        }
        this.exoPlayer?.setPlayer(exoPlayer)
        setExactSeekEnable(exactSeekEnabled)
        // Reuses the existing selector when there is one and points it at the wrapper.
        initPlayerSelector()
        // Same mapping as setLoopMode, because a new player starts with its own default repeat
        // mode.
        this.exoPlayer?.runOnPlayer { player ->
            when (loopMode) {
                0 -> player.setRepeatMode(1)
                1 -> player.setRepeatMode(0)
                2 -> player.setRepeatMode(0)
            }
        }
        // A zero or negative speed or pitch leaves the player at its defaults.
        this.exoPlayer?.runOnPlayer { player ->
            if (playbackSpeed > 0 && pitch > 0) {
                player.setPlaybackParameters(PlaybackParameters(playbackSpeed, pitch))
            }
        }
        // The view holder gets the new player here; onSurfaceTextureAvailable attaches it again
        // when a surface arrives.
        this.exoPlayer?.runOnPlayer { player ->
            playerView?.attachPlayer(player)
        }
    }

    /**
     * The URL is only logged. initOptions runs first because it settles connectTimeout, which the
     * factory receives together with readTimeout.
     */
    private fun initMediaSource(url: String) {
        if (VideoLog.isEnabled()) {
            VideoLog.error(TAG, "initMediaSource:   url=$url")
        }
        initOptions()
        mediaSourceFactory = PlayerFactory.Source.create(context, connectTimeout, readTimeout)
    }

    /**
     * Without an option, a default one is stored and every field keeps its value. With an option
     * holder, each key below is read and applied.
     */
    private fun initOptions() {
        val option = playerOption
        if (option == null) {
            playerOption = PlayerOption.Builder().build()
        } else {
            val optionHolder = option.getOptionHolder()
            if (optionHolder != null) {
                val value = optionHolder.options.get("max-buffer-size") ?: 0L
                if (value > maxBufferSize) {
                    maxBufferSize = value
                }
                // Exact seek and realtime stream are on only for the value 1; an absent key or any
                // other value turns them off.
                val exactSeek = optionHolder.options.get("exact-seek")
                exactSeekEnabled = exactSeek != null && 1L == exactSeek
                val realtime = optionHolder.options.get("realtime-stream")
                realtimeStream = realtime != null && 1L == realtime
                // An absent value or 5000 gives 10000, and 30000 gives 30000.
                val tempConnectTimeout = optionHolder.options.get("timeout") ?: 10000L
                connectTimeout = if (tempConnectTimeout >= 10000L) tempConnectTimeout else 10000L
            }
            // refresh() runs whether or not an option holder was found.
            playerOption?.refresh()
            if (VideoLog.isEnabled()) {
                VideoLog.warn(
                    TAG,
                    "initOptions() -> mPlayerOption=" + playerOption
                )
            }
        }
    }

    /**
     * Turns playWhenReady changes into pause or play flags and notifications, and skips the side
     * that already holds.
     */
    private fun onPlayStateChanged(playWhenReady: Boolean) {
        if (VideoLog.isEnabled()) {
            VideoLog.info(
                TAG,
                "----- onPlayStateChanged() -> current player state:" + stateReceiver.describeState() + " and changeToPlayState:" + playWhenReady + " "
            )
        }
        // 播放状态发生变化 （播放 或 暂停）
        if (!playWhenReady) {
            // Pause clears 128, 512 and 4, sets 8 and notifies once per transition.
            if (!isPaused()) {
                stateReceiver.removeState(128)
                stateReceiver.removeState(512)
                stateReceiver.removeState(4)
                stateReceiver.addState(8)
                VideoLog.warn(TAG, "////// PS_PAUSED " + stateReceiver.describeState())
                notifier.notifyPaused()
            }

        } else {
            // Play needs a prepared player. completed is read before flag 16 is cleared, so the
            // start notification can report a replay.
            if (!isPlaying() && isPrepared()) {
                val completed = stateReceiver.isCompleted
                stateReceiver.removeState(16)
                stateReceiver.removeState(512)
                stateReceiver.removeState(8)
                stateReceiver.addState(4)
                // The started notification waits for a rendered frame; until then,
                // onPlayerFirstFrameRendered sends the first one.
                if (isPrepared() && stateReceiver.hasRendered()) {
                    if (VideoLog.isEnabled()) {
                        VideoLog.info(
                            TAG,
                            "notifyVideoStarted isCompleted ?$completed"
                        )
                    }
                    notifier.notifyVideoStarted(false, completed)
                } else {
                    if (VideoLog.isEnabled()) {
                        VideoLog.warn(
                            TAG,
                            "Don't notifyVideoStarted !!!"
                        )
                    }
                }
                // The progress timer is started only when the selector holds a player.
                if (playerSelector != null && playerSelector!!.getExoPlayer() != null) {
                    startVideoProgressThread(seekToTime)
                }
            }
        }
    }

    /**
     * Releases the current ExoPlayer but keeps the wrapper. Nulling playerSelector makes
     * initPlayerSelector build a new selector on the next prepare.
     */
    private fun releaseExoPlayer() {
        exoPlayer?.release()
        exoPlayer?.setPlayer(null)
        playerSelector = null
    }

    /**
     * Seeks at once when the player is usable (not in error, idle or preparing); otherwise it
     * stores time_ms in seekToTime for onPlayerPrepared. silent only changes the notify flag and
     * suppressBuffering.
     */
    override fun seekTo(time_ms: Long, silent: Boolean) {
        progressTimer?.seekTo(time_ms)
        // from is the current position clamped to 0..duration: -5 gives 0, and 12000 with a
        // duration of 10000 gives 10000.
        var current = currentPosition
        if (current < 0) {
            current = 0
        }
        val from = if (current > duration) duration else current
        if (VideoLog.isEnabled()) {
            VideoLog.log("will seekTo $time_ms from $from")
        }
        // Stays set until the next seekTo, so a silent seek also mutes the buffering notifications
        // that follow it.
        suppressBuffering = silent
        var seeked = true
        if (silent) {
            if (exoPlayer != null && !stateReceiver.isError && !stateReceiver.isIdle && !stateReceiver.isPreparing) {
                notifier.notifyOnSeekToTime(time_ms, from, true)
                exoPlayer?.runOnPlayer { player -> player.seekTo(time_ms) }
                if (VideoLog.isEnabled()) {
                    VideoLog.log("notifyOnSeekToTime !!")
                }
            } else {
                seekToTime = time_ms
                seeked = false
            }
        } else if (exoPlayer != null && !stateReceiver.isError && !stateReceiver.isIdle && !stateReceiver.isPreparing) {
            notifier.notifyOnSeekToTime(time_ms, from, false)
            exoPlayer?.runOnPlayer { player -> player.seekTo(time_ms) }
            if (VideoLog.isEnabled()) {
                VideoLog.log("notifyOnSeekToTime !!")
            }
        } else {
            seekToTime = time_ms
            seeked = false
        }
        // A seek that reached the player drops any pending position.
        if (seeked) {
            seekToTime = 0
        }
    }

    override val selector: MediaPlayerSelector?
        get() {
            return playerSelector
        }

    override fun start() {
        startVideo()
    }

    override fun stop(): Boolean {
        return stopPlayback(true)
    }

    /**
     * Always returns true. In an error state it does nothing, and during a prepare it swaps the
     * start request 1024 for 512 before clearing playWhenReady.
     */
    override fun pause(): Boolean {
        if (VideoLog.isEnabled()) {
            VideoLog.info(
                TAG,
                "----- pause() -> " + stateReceiver.describeState() + " ----"
            )
        }
        if (isError) {
            return true
        }
        if (stateReceiver.isPreparing) {
            stateReceiver.removeState(1024)
            stateReceiver.setState(stateReceiver.state or 512)
        }
        exoPlayer?.runOnPlayer { player -> player.setPlayWhenReady(false) }
        return true
    }

    override fun isPlaying(): Boolean {
        return stateReceiver.isPlaying
    }

    override fun isPaused(): Boolean {
        return stateReceiver.isPaused
    }

    /**
     * Matches the buffering notification to the player: start at the current position when
     * buffering, end otherwise.
     */
    private fun updateBufferingState() {
        if (isBuffering()) {
            notifyBufferingStart(currentPosition, false)
        } else {
            notifyBufferingEnd(false)
        }
    }

    /**
     * The timer's listeners are cleared before release; with no timer, only the field is set to
     * null.
     */
    fun releaseProgressTimer() {
        if (progressTimer != null) {
            progressTimer!!.setBufferListener(null)
            progressTimer!!.setCompletionListener(null)
            progressTimer!!.release()
        }
        progressTimer = null
    }

    /**
     * Releases the player through reset(false) and seeks back to the old position. Returns false
     * when there is no wrapper or once restartCount passes 1.
     */
    fun restart(): Boolean {
        if (VideoLog.isEnabled()) {
            VideoLog.warn(TAG, "_restart()")
        }

        return if (exoPlayer == null) {
            false
        } else if (++restartCount > 1) {
            false
        } else {
            // Read before reset releases the player. seekTo then either seeks or stores the value
            // in seekToTime, depending on the new state.
            val currentPosition = exoPlayer!!.position
            reset(false)
            if (currentPosition > 0) {
                seekTo(currentPosition, false)
            }
            true
        }

    }

    /**
     * With toReset, it tears everything down (skipped when already idle) and finishes with
     * clearState(true). Without it, it only notifies the stop and pauses when the app is in the
     * background. deepStopPlayer adds the statistics report. Returns true only for toReset with a
     * wrapper present.
     */
    fun doStop(toReset: Boolean, deepStopPlayer: Boolean): Boolean {
        // Resets the seek and ended-state bookkeeping first, even when there is no wrapper.
        seekToTime = 0
        exactSeekEnabled = true
        lastPlayState = -1
        var current = currentPosition
        val duration = duration
        // Clamps the reported position, so 12000 with a duration of 10000 becomes 10000; a
        // duration of 0 leaves it unchanged.
        if (duration >= 1 && current > duration) {
            current = duration
        }
        releaseProgressTimer()
        if (exoPlayer == null) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(
                    TAG,
                    "_stop() failed ! mExoPlayer is null , mPlayerView=$playerView"
                )
            }
            return false
        }

        var suc = false
        try {
            if (VideoLog.isEnabled()) {
                VideoLog.verbose(
                    TAG,
                    "########### _stop[$toReset] , current=$current,duration=$duration, playerState=" + stateReceiver.describeState() + ",source = " + dataSource + "\n callStack=" + Log.getStackTraceString(
                        Throwable()
                    )
                )
            }
            if (toReset) {
                if (!stateReceiver.isIdle) {
                    // Captured before the flags are cleared, so the statistics describe the state
                    // being stopped.
                    val playerState = stateDescription
                    removeListeners()
                    completed = false
                    // After the clamp above, this only holds when the duration is 0, and the
                    // position then ends at 0.
                    if (current > duration) {
                        notifier.notifyPositionExceeded(current, duration)
                        if (current / ProgressTimer.UNIT_DIVISOR > 0) {
                            current /= 1000
                        }
                        if (current > duration) {
                            current = duration
                        }
                    }
                    // The cache callback detach and the focus release happen before the stop
                    // notifications.
                    exoPlayer?.let { ExoPlayerCacheCallback.detach(it) }

                    if (useAudioFocus) {
                        audioFocusManager.abandon()
                    }
                    stateReceiver.setState(0)
                    notifier.notifyStop(current, duration, true)
                    if (deepStopPlayer) {
                        onStatistics(current, duration, false, true, playerState)
                    }
                    notifier.notifyRelease(current, duration)

                    // Read before releaseExoPlayer nulls playerSelector, so the registry releases
                    // the selector that was in use.
                    val selector = playerSelector
                    releaseExoPlayer()
                    stateReceiver = PlayerStateFlags()
                    PlayerRegistry.release(selector)
                    sourceTracker.reset()
                    proxyError = null
                    // Uses the same originalUrl key that setDataSource registered under.
                    if (!TextUtils.isEmpty(dataSource?.originalUrl)) {
                        ErrorRegistry.getInstance().unregister(dataSource?.originalUrl)
                        if (VideoLog.isEnabled()) {
                            VideoLog.warn(
                                TAG,
                                "unRegisterErrorCallback success."
                            )
                        }
                    } else {
                        if (VideoLog.isEnabled()) {
                            VideoLog.warn(
                                TAG,
                                "unRegisterErrorCallback fail. original url is empty."
                            )
                        }
                    }
                }
                // Counts as success even when the controller was already idle.
                suc = true
            } else {
                // A suspended stop keeps the player and its flags. It only notifies and, with the
                // app in the background, pauses and passes (true, 8) to the wrapper's
                // notifyPlayerState.
                notifier.notifyStop(current, duration, false)
                val viewContext = playerView?.view?.context
                if (viewContext != null && AppState.isAppInBackground(viewContext)) {
                    pause()
                    exoPlayer?.notifyPlayerState(true, 8)
                }
            }
        } finally {
            // Runs even if the teardown throws, so listeners, counters and flags are still
            // cleared.
            if (toReset) {
                clearState(true)
            }
        }
        return suc
    }

    /**
     * Releases the player without sending stop or release notifications, and keeps the data source
     * unless deepReset is set. Returns false when there is no wrapper.
     */
    fun reset(deepReset: Boolean): Boolean {
        seekToTime = 0

        exactSeekEnabled = true
        val renderedBefore = stateReceiver.hasRendered()
        releaseProgressTimer()
        if (exoPlayer == null) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(
                    TAG,
                    "_reset() failed ! mExoPlayer is null"
                )
            }
            return false
        } else {
            // The release steps sit in finally, so the player is released even if the detach or
            // the focus release throws.
            try {
                exoPlayer?.let { ExoPlayerCacheCallback.detach(it) }
                if (useAudioFocus) {
                    audioFocusManager.abandon()
                }

                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        "MediaPlayer.stop() "
                    )
                }
            } finally {
                stateReceiver.setState(0)
                if (renderedBefore) {
                    stateReceiver.addState(4096)
                }
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        "getNotifier().notifyOnDestroy "
                    )
                }
                releaseExoPlayer()
                stateReceiver = PlayerStateFlags()
                // deepReset also removes listeners and clears the notifier's listeners.
                clearState(deepReset)
            }
            return true
        }
    }

    /**
     * Updates the existing selector with the wrapper and this controller, or creates one;
     * lastPlayerSelector always follows it.
     */
    fun initPlayerSelector() {
        if (playerSelector == null) {
            playerSelector = MediaPlayerSelector(exoPlayer, this)
        } else {
            playerSelector?.setExoPlayer(exoPlayer)
            playerSelector?.setController(this)
        }
        lastPlayerSelector = playerSelector
        if (VideoLog.isEnabled()) {
            VideoLog.info(TAG, "init mPlayerSelector -> mPlayerSelector=$playerSelector")
        }
    }

    val notifier: InnerListenerManagerImpl
        get() = notifierManager.notifier

    override fun getStateDescription(): String = stateReceiver.describeState()

    /**
     * True only with a view whose visibility is VISIBLE; prepareAsync uses it to decide whether to
     * wait for the surface.
     */
    val isSurfaceVisible: Boolean
        get() {
            val view = playerView?.view
            return view != null && view.visibility == View.VISIBLE
        }

    override fun isCompleted(): Boolean {
        return stateReceiver.isCompleted
    }

    fun isPrepared(): Boolean {
        return stateReceiver.isPrepared
    }

    /**
     * Also updates the flag: when it is missing but the player reports state 2 (buffering), 32 is
     * added. This method never clears the flag; notifyBufferingEnd does.
     */
    fun isBuffering(): Boolean {
        if (!stateReceiver.isBuffering) {
            val playbackState = exoPlayer?.playbackState
            if (playbackState != null && 2 == playbackState) {
                stateReceiver.addState(32)
            }
        }
        return stateReceiver.isBuffering
    }

    override fun getDataSource(): VideoDataSource? {
        return dataSource
    }

    /**
     * A plain data source is wrapped, using its url as both URLs. The error callback is keyed
     * on originalUrl and only registered when that is not empty.
     */
    override fun setDataSource(dataSource: UrlDataSource) {
        // Wrapping means the rest of the class can read resolutionUrls and originalUrl from any
        // source.
        this.dataSource = if (dataSource is VideoDataSource) dataSource else VideoDataSource(dataSource.url, dataSource.url)
        if (VideoLog.isEnabled()) {
            VideoLog.debug(TAG, "setDataSource " + this.dataSource)
        }
        SourceTracker.track(this.dataSource)
        if (!TextUtils.isEmpty(this.dataSource?.originalUrl)) {
            if (VideoLog.isEnabled()) {
                VideoLog.debug(TAG, "registerErrorCallback success.")
            }
            ErrorRegistry.getInstance().register(this.dataSource?.originalUrl, errorCallback)
        } else if (VideoLog.isEnabled()) {
            VideoLog.warn(TAG, "registerErrorCallback fail. original url is empty.")
        }
    }

    override val viewHolder: PlayerViewHolder?
        get() = playerView

    override val config: PlayerConfig? = null

    /**
     * Returns early when isCompleted() already holds; otherwise it handles the end once, and the
     * loop mode decides between stopping at the end and replaying.
     */
    fun onCompletion() {
        if (isCompleted()) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " //// onCompletion ignore ")
            }
            return
        }
        progressTimer?.onComplete()
        completed = true
        playCount.getAndAdd(1)
        // Any buffering is ended before completion is reported.
        if (isBuffering()) {
            notifyBufferingEnd(false)
        }
        if (VideoLog.isEnabled()) {
            VideoLog.debug(
                TAG,
                " //// onCompletion playCount is " + playCount.get() + ", LoopMode=" + loopMode + ", state ->" + stateReceiver.describeState()
            )
        }
        // Loop modes 1 and 2 stop at the end: mode 1 first seeks to 0, both pause, then set 16 and
        // notify completion.
        if (loopMode != 0) {
            stateReceiver.removeState(4)
            if (loopMode == 1) {
                seekTo(0, false)
            }
            pause()
            stateReceiver.addState(16)
            notifier.notifyComplete()
        } else if (getPlayerStats().loopInterceptor != null && getPlayerStats().loopInterceptor!!.shouldInterruptLoop()) {
            stateReceiver.addState(16)
            notifier.notifyComplete()
        } else {
            // Otherwise completion is reported. Unless paused, 16 is cleared again,
            // notifyVideoStarted (startMode 0) or notifyVideoRestarted is sent, and start()
            // resumes playback.
            stateReceiver.addState(16)
            notifier.notifyComplete()
            if (!isPaused()) {
                stateReceiver.removeState(16)
                if (startMode == 0) {
                    val firstPlay = stateReceiver.isStopped
                    if (VideoLog.isEnabled()) {
                        VideoLog.debug(TAG, "notifyVideoStarted firstPlay?$firstPlay")
                    }
                    notifier.notifyVideoStarted(stateReceiver.isStopped, true)
                } else {
                    notifier.notifyVideoRestarted(stateReceiver.isStopped, true)
                }
                start()
            }
        }
    }

    /**
     * Skipped when there is no wrapper; otherwise it forwards the stop position and the captured
     * state description to the notifier.
     */
    fun onStatistics(
        position: Long,
        duration: Long,
        manualSeek: Boolean,
        fullStop: Boolean,
        playerState: String
    ) {
        if (exoPlayer == null) {
            if (VideoLog.isEnabled()) {
                VideoLog.error(TAG, "!!!!!!! onStatistics ignore ")
            }
            return
        }
        if (VideoLog.isEnabled()) {
            VideoLog.verbose(
                TAG,
                "onStatistics! currentTimeMs=$position,duration=$duration"
            )
        }
        notifier.notifyStatistics(manualSeek, fullStop, duration, position, playerState)
    }

    /**
     * Called on every prepare, because removeListeners detaches them on each stop.
     */
    fun bindListeners() {
        playerView?.bindListener(this)
        exoPlayer?.addListener(this)
        exoPlayer?.registerCallbacks()
    }

    /**
     * Reattaches the player to every new surface. If a prepare was deferred (2048), it finishes it
     * here with the same source and prepare steps as prepareAsync.
     */
    override fun onSurfaceTextureAvailable() {
        exoPlayer?.runOnPlayer { player ->
            playerView?.attachPlayer(player)
        }
        if (VideoLog.isEnabled()) {
            VideoLog.debug(
                TAG,
                "onSurfaceTextureAvailable ! player current state is " + stateReceiver.describeState()
            )
        }
        if (stateReceiver.state and 2048 != 0) {
            val startedBefore = stateReceiver.hasRendered()
            stateReceiver.removeState(2048)
            // The waiting flag becomes 1 with the restart flag kept, and onPlayerPrepared reads
            // that restart flag to resume playWhenReady.
            stateReceiver.setState(stateReceiver.restartFlag or 1)
            if (startedBefore) {
                stateReceiver.addState(4096)
            }
            if (mediaSourceFactory != null) {
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        "onSurfaceTextureAvailable -> prepare, mSeekTo = $seekToTime , mFromDifferentPlayer=$fromDifferentPlayer"
                    )
                }
                exoPlayer?.runOnPlayer { player ->
                    val source = findUrlToPlay()!!
                    val mediaItem = MediaItem.fromUri(source)
                    val mediaSource = mediaSourceFactory!!.createMediaSource(mediaItem)
                    player.addMediaSource(mediaSource)
                }

                exoPlayer?.prepare()
                exoPlayer?.let { ExoPlayerCacheCallback.attach(it) }
                // With a restart flag set, playWhenReady is also set at once while the player is
                // not ready yet.
                if (exoPlayer?.isReady() == false && stateReceiver.restartFlag != 0) {
                    exoPlayer?.player?.setPlayWhenReady(true)
                }
                // Unlike prepareAsync, a set restart flag alone is enough to notify the start.
                val hasRendered =
                    stateReceiver.restartFlag != 0 || exoPlayer != null && exoPlayer!!.isReady()
                if (hasRendered) {
                    notifier.notifyStartPlay(true)
                }
            } else {
                // Without a factory, the deferred prepare is dropped and only logged.
                if (VideoLog.isEnabled()) {
                    VideoLog.warn(
                        TAG,
                        "MediaSource is null, uri maybe not support ! url=" + dataSource?.url
                    )
                }
            }
        }
    }

    /**
     * Detaches the player from the surface, drops any pending wait for it and returns true.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        exoPlayer?.runOnPlayer { player -> player.setVideoSurface(null) }
        if (VideoLog.isEnabled()) {
            VideoLog.warn(
                TAG,
                "onSurfaceTextureDestroyed ! player current state is " + stateReceiver.describeState()
            )
        }
        stateReceiver.removeState(2048)
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    /**
     * Stores the mode and updates the current player only when the mode changes; initMediaPlayer
     * applies the stored mode to each new player.
     */
    override fun setLoopMode(loopMode: Int) {
        val usedMode = this.loopMode
        this.loopMode = loopMode
        if (usedMode != loopMode) {
            exoPlayer?.runOnPlayer { player ->
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        " setLoopMode $loopMode"
                    )
                }
                when (loopMode) {
                    0 -> player.setRepeatMode(1)
                    1 -> player.setRepeatMode(0)
                    2 -> player.setRepeatMode(0)
                }
            }
        }
    }

    override fun setPlayerOption(option: PlayerOption?) {
        playerOption = option
    }

    /**
     * Only disabling changes the current player (CLOSEST_SYNC); enabling takes effect at the next
     * onPlayerPrepared, which applies EXACT.
     */
    fun setExactSeekEnable(enable: Boolean) {
        if (exactSeekEnabled == enable) {
            return
        }
        exactSeekEnabled = enable
        exoPlayer?.runOnPlayer { player ->
            if (!enable) {
                player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
            }
        }
    }

    override fun isSeekable(): Boolean {
        return true
    }

    /**
     * Resets the counters, the progress timer and the flags to 0. clearSource also drops
     * listeners, clears the notifier's listeners and hides the buffering indicator; otherwise 4096
     * survives when a frame was rendered.
     */
    fun clearState(clearSource: Boolean) {
        exoPlayer?.setLooping(true)
        releaseProgressTimer()
        playCount.set(0)
        loopCount.set(0)
        val hasStartedBefore = stateReceiver.hasRendered()
        fromDifferentPlayer = false
        if (clearSource) {
            removeListeners()
            (notifierManager as InnerListenerManagerImpl).clearListeners()
            notifyPlayingState(false)
        }
        // The suspend interceptor is released on every clear.
        playerController?.release()
        stateReceiver.setState(0)
        if (!clearSource && hasStartedBefore) {
            stateReceiver.addState(4096)
        }
    }

    fun resetRestartCount() {
        restartCount = 0
    }

    /**
     * 0 when there is no wrapper; seekTo and doStop clamp this value themselves.
     */
    override fun getCurrentPosition(): Long {
        return if (exoPlayer != null) {
            exoPlayer!!.position
        } else {
            0
        }
    }

    override fun setLooping(looping: Boolean) {
        exoPlayer?.setLooping(looping)
    }

    /**
     * Marks the error state, then tries to recover. A renderer error (type 1) with an error
     * callback resets the player and is handed to that callback. Other errors are reported and
     * retried once through restart(). Anything not recovered ends in notifyError and stop().
     */
    override fun onPlayerError(player: ExoPlayer, error: ExoPlaybackException) {
        if (VideoLog.isEnabled()) {
            VideoLog.error(
                TAG,
                "onPlayerError!!! ->  error.type=" + error.type + " error=" + error
            )
        }
        // The flags from before the error go to the error callback as the previous state.
        val previous = stateReceiver.state
        if (isBuffering()) {
            notifyBufferingEnd(false)
        }
        releaseProgressTimer()
        // Drops 1, 256, 32, 4, 8 and 16 and sets 128, the flag that a later pause clears.
        stateReceiver.removeState(1)
        stateReceiver.removeState(256)
        stateReceiver.removeState(32)
        stateReceiver.removeState(4)
        stateReceiver.removeState(8)
        stateReceiver.removeState(16)
        stateReceiver.addState(128)
        ExoErrorHandler.handle(error)
        var reStart = false
        // type 1: renderer error
        if (error.type == 1) {
            reStart = true
        }
        // These two proxy errors are not kept past this error.
        if (proxyError is BitrateNotFoundException || proxyError is SourceChangedException) {
            proxyError = null
        }
        if (VideoLog.isEnabled()) {
            VideoLog.error(
                TAG,
                "----- onError! reStart:true , controller.mProxyError:$proxyError"
            )
        }
        if (reStart) {
            val callback = notifierManager.errorCallback

            if (callback != null) {
                var current = currentPosition
                // Falls back to a pending seek when the player reports no position: seekToTime
                // 5000 with position 0 reports 5000.
                if (seekToTime > 0 && current <= 0) {
                    current = seekToTime
                }
                val duration = duration
                // reset(false) keeps the data source, and listeners are removed before the
                // callback is told reStart is true.
                reset(false)
                removeListeners()
                callback.onPlaybackError(current, duration, error, true, previous)
                return
            }
        } else {
            val err = notifierManager.errorCallback
            err?.onPlaybackError(currentPosition, duration, error, false, previous)
            // On the first error since the count was cleared, restart succeeds and start()
            // prepares again with restarting disabled in the option. A second error before the
            // count is cleared goes to notifyError and stop().
            if (restart()) {
                // Retry once, with restarting disabled in the player option
                setPlayerOption(
                    if (playerOption != null) playerOption!!.toBuilder().setRestartEnabled(false)
                        .build() else PlayerOption.Builder().setRestartEnabled(false).build()
                )
                start()
                return
            }
        }
        // Type 1 errors that have no callback also end here.
        val notifier = notifierManager.notifier
        notifier.notifyError(currentPosition, error.type, error.type)
        stop()
    }

    /**
     * Creates a timer only when none exists, starting at the larger of seekToTime and the player
     * position. It then always rebinds the timer to the current selector and starts it.
     */
    fun startVideoProgressThread(position: Long) {
        if (progressTimer == null) {
            var playerControllerSeekTime: Long = seekToTime
            exoPlayer?.runOnPlayer { player ->
                playerControllerSeekTime = Math.max(seekToTime, player.getCurrentPosition())
            }
            progressTimer = ProgressTimer(playerSelector, playerControllerSeekTime)
            progressTimer!!.setBufferListener(bufferListener)
        }
        progressTimer?.setSelector(playerSelector)
        progressTimer?.start()
    }

    /**
     * Undoes bindListeners on both the view and the wrapper.
     */
    fun removeListeners() {
        playerView?.unbindListener(this)
        exoPlayer?.removeListener()
        exoPlayer?.removeAllListeners()
    }

    /**
     * Chooses between a suspended stop (player kept) and a full teardown, and clears restartCount
     * either way. Its toReset argument becomes doStop's deepStopPlayer, so stop() also reports
     * statistics. Returns false when there is no wrapper.
     */
    fun stopPlayback(toReset: Boolean): Boolean {
        if (exoPlayer != null) {
            try {
                // Suspends only when the interceptor both wants to suspend this controller and
                // reports isSuspend.
                val suspended = playerController != null && playerController!!.shouldSuspend(this) &&
                        playerController!!.isSuspend
                return if (suspended) {
                    doStop(false, toReset)
                } else {
                    doStop(true, toReset)
                }
            } finally {
                restartCount = 0
            }
        } else {
            // Without a wrapper, only the timer is released, and a stop at 0/0 is reported unless
            // the state is idle.
            releaseProgressTimer()
            if (!stateReceiver.isIdle) {
                notifier.notifyStop(0, 0, false)
            }
            restartCount = 0
        }
        return false
    }

    /**
     * Sets flag 32 and notifies, unless a silent seek has set suppressBuffering.
     */
    fun notifyBufferingStart(buffering: Long, moreInfo: Boolean) {
        if (suppressBuffering) {
            return
        }
        stateReceiver.addState(32)
        notifier.notifyBufferStart(buffering, moreInfo)
        if (VideoLog.isEnabled()) {
            VideoLog.debug(TAG, "//// notifyOnBufferStart ...")
        }
    }

    /**
     * Also resumes the progress timer, and is skipped under suppressBuffering like the start.
     */
    fun notifyBufferingEnd(moreInfo: Boolean) {
        if (suppressBuffering) {
            return
        }
        stateReceiver.removeState(32)
        progressTimer?.resume()
        notifier.notifyBufferEnd(moreInfo)
    }

    /**
     * Drives the view's buffering indicator from playWhenReady, and only when both a view and a
     * wrapper exist.
     */
    fun notifyPlayingState(started: Boolean) {
        if (playerView != null && exoPlayer != null) {
            playerView!!.setBuffering(started)
        }
    }

    /**
     * The manager that sends notifications also holds the interceptors read here.
     */
    override fun getPlayerStats(): PlayerEventRegistry {
        return notifierManager
    }

    /**
     * Applies playWhenReady first, then maps ExoPlayer states: 2 (buffering) starts and 3 (ready)
     * ends the buffering notifications, and 4 (ended) leads to completion.
     */
    override fun onPlayerStateChanged(player: ExoPlayer, playWhenReady: Boolean, playbackState: Int) {
        onPlayStateChanged(playWhenReady)
        notifyPlayingState(playWhenReady)
        if (playWhenReady) {
            progressTimer?.start()
        } else {
            progressTimer?.pause()
        }
        when (playbackState) {
            2 -> {
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        "//// buffering start ..."
                    )
                }
                notifyBufferingStart(player.currentPosition, true)
            }
            3 -> {
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        "//// buffering end ..."
                    )
                }
                notifyBufferingEnd(true)
            }
            4 -> {
                // An ended state that arrives while preparing is ignored.
                if (isPreparing) { //  ignore
                    if (VideoLog.isEnabled()) {
                        VideoLog.debug(
                            TAG,
                            "//// STATE_ENDED  ignore"
                        )
                    }
                    return
                }
                if (VideoLog.isEnabled()) {
                    VideoLog.debug(
                        TAG,
                        "//// STATE_ENDED  lastPlayState=$lastPlayState ,playbackState=$playbackState, count=" + player.mediaItemCount
                    )
                }
                // Completes only when the last handled state differs or the completed flag is
                // missing, so a repeated ended report after a completion does not complete twice.
                if (lastPlayState != playbackState || !isCompleted()) {
                    onPlayerCompletion(player)
                }
                lastPlayState = playbackState
            }
            else -> {
            }
        }
    }

    override fun onPlayerCompletion(player: ExoPlayer) {
        onCompletion()
    }

    /**
     * Notifies with exactSeekEnabled, then, only when the play flag is set, reapplies
     * playWhenReady, which is false while the app is in the background.
     */
    override fun onPlayerSeekComplete(player: ExoPlayer) {
        if (VideoLog.isEnabled()) {
            VideoLog.debug(
                TAG,
                "//// onPlayerSeekComplete  player state is " + stateDescription
            )
        }

        progressTimer?.onSeekComplete()
        notifier.notifySeekComplete(exactSeekEnabled)
        exoPlayer?.runOnPlayer { player -> if (stateReceiver.isPlaying) player.setPlayWhenReady(!AppState.isAppInBackground(context)) }
    }

    /**
     * The rotation ExoPlayer did not apply is stored and passed to the view along with the new
     * size.
     */
    override fun onPlayerSizeChanged(
        player: ExoPlayer,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        playerView?.setVideoSize(width, height)
        rotation = unappliedRotationDegrees
        if (VideoLog.isEnabled()) {
            VideoLog.debug(
                "LOG",
                "onPlayerSizeChanged $width $height $unappliedRotationDegrees"
            )
        }
        playerView?.setRotation(rotation)
        notifier.notifyVideoSizeChanged(width, height)
    }

    /**
     * The first frame after a stop on a prepared player sends the first start notification and
     * starts the progress timer; 4096 is then set if it is not set yet.
     */
    override fun onPlayerFirstFrameRendered(player: ExoPlayer) {
        val prepared = stateReceiver.isPrepared
        updateBufferingState()
        val renderedBefore = stateReceiver.hasRendered()
        val firstPlay = stateReceiver.isStopped
        if (VideoLog.isEnabled()) {
            VideoLog.debug(
                TAG,
                "onPlayerFirstFrameRendered state=" + stateReceiver.describeState()
            )
        }
        // Drops 256, the flag onPlayerPrepared sets when a prepare it started ends.
        if (firstPlay && prepared) {
            stateReceiver.removeState(256)
            notifier.notifyVideoStarted(true, false)
            startVideoProgressThread(seekToTime)
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, "!!! First Start !!!")
            }
        }
        if (renderedBefore) {
            if (VideoLog.isEnabled()) {
                VideoLog.warn(TAG, " hasRenderedBefore !!!")
            }
            return
        }
        stateReceiver.addState(4096)
    }

    /**
     * Rebuilds the flags as prepared (2), carrying over the rendered, buffering and playing flags,
     * and applies the seek mode. It then notifies and replays a pending seek. With startMode 1 it
     * marks playing itself, and a set restart flag resumes playWhenReady.
     */
    override fun onPlayerPrepared(player: ExoPlayer) {
        if (VideoLog.isEnabled()) {
            VideoLog.info(
                TAG,
                "onPlayerPrepared prepare time = " + (System.currentTimeMillis() - prepareStartTime)
            )
        }
        // Snapshots taken before setState(2) rewrites the flags.
        val bufferingBefore = isBuffering()
        val renderedBefore = stateReceiver.hasRendered()
        val preparingBefore = stateReceiver.isPreparing
        val playingBefore = isPlaying()
        val resumeAfterPrepare = stateReceiver.restartFlag != 0
        val completedBefore = stateReceiver.isCompleted
        resetRestartCount()
        stateReceiver.setState(2)
        if (renderedBefore) {
            stateReceiver.addState(4096)
        }
        if (bufferingBefore) {
            stateReceiver.addState(32)
        }
        if (playingBefore) {
            stateReceiver.addState(4)
        }
        if (exactSeekEnabled) {
            player.setSeekParameters(SeekParameters.EXACT)
        } else {
            player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        }
        // Only when the preparing flag was set does it add 256, notify prepared and replay
        // seekToTime.
        if (preparingBefore) {
            stateReceiver.addState(256)
            notifier.notifyPrepared(playerSelector)
            if (seekToTime > 0) {
                seekTo(seekToTime, false)
            }
        }
        if (startMode == 1) {
            if (bufferingBefore) {
                notifyBufferingEnd(false)
            }
            stateReceiver.removeState(256)
            stateReceiver.removeState(0)
            stateReceiver.removeState(16)
            if (!stateReceiver.isPaused) {
                // Completed playback in loop mode 1 or 2 returns here, which skips the restart
                // notification and the playWhenReady resume below.
                if (completedBefore && loopMode != 0) {
                    return
                }
                stateReceiver.addState(4)
                startVideoProgressThread(seekToTime)
            }
            notifier.notifyVideoRestarted(true, false)
        }
        if (resumeAfterPrepare) {
            exoPlayer?.player?.setPlayWhenReady(true)
        }
        // Replays the first-frame step when a frame was already rendered, because that step only
        // acts once the prepared flag is set.
        if (stateReceiver.hasRendered() && preparingBefore) {
            onPlayerFirstFrameRendered(player)
        }
    }

    companion object {
        private const val TAG = "ExoPlayerController_d"

        /**
         * Holds the controller weakly, so registering it with ErrorRegistry does not keep the
         * controller reachable.
         */
        class ErrorCallbackRef(ref: ExoPlayerController) : ErrorCallback {
            private val controllerRef = WeakReference(ref)
        }

        /**
         * Forwards buffer progress to the notifier while the controller is still reachable; once
         * it has been collected, calls are dropped.
         */
        class WeakBufferListener(ref: ExoPlayerController) : PlayerBufferCallback {
            private val controllerRef = WeakReference(ref)

            override fun onInfo(what: Int, msg: Long, extra: Long) {
                val controller: ExoPlayerController = controllerRef.get() ?: return
                controller.notifierManager.notifier.notifyBufferProgress(what, msg, extra)
            }
        }
    }
}
