/*
 * Extends the banner view holder with video playback. When attached, it builds a player on the
 * video texture view for the bound item, and playback replaces the timer as the auto-advance
 * trigger. Here taskRunning means the video may play: startTask sets it and starts the player,
 * while player callbacks check it to start after preparing, pause an unwanted start, or advance
 * once on completion or stop. The player is stopped and dropped on unbind, so onBindToWindow must
 * run again before the next playback.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger as Logger
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.hide
import com.renvozo.meipaimv.mediaplayer.controller.DefaultVideoPlayerControl
import com.renvozo.meipaimv.mediaplayer.controller.MediaPlayerSelector
import com.renvozo.meipaimv.mediaplayer.controller.VideoPlayerControl
import com.renvozo.meipaimv.mediaplayer.scale.ScaleType
import com.renvozo.meipaimv.mediaplayer.view.VideoTextureView
import cf.PlayerInitParams
import ve.PlayerCompletionListener
import ve.PlayerPauseListener
import ve.PlayerPrepareListener
import ve.PlayerStateDispatcher
import ve.PlayerStateListener
import ve.PlayerStopListener
import ve.PlayerVideoStartListener
import ze.PlayerOptions
import kotlin.math.abs

@Suppress("MemberVisibilityCanBePrivate", "unused")
class VipSubVideoBannerViewHolder(
    callback: BannerCallback, itemView: View,
    bannerStyle: Int,
    topOffset: Int,
    private val mRecyclerView: RecyclerView?,
) : VipSubBannerViewHolder(callback, itemView, bannerStyle,topOffset,mRecyclerView),
    PlayerCompletionListener,
    PlayerStateListener,
    PlayerPrepareListener, PlayerPauseListener, PlayerStopListener, PlayerVideoStartListener {

    /**
     * Read from the current player each time; it is null until onBindToWindow creates one, so
     * listeners can only be added after that.
     */
    private val playListener: PlayerStateDispatcher?
        get() = player?.playerStats

    private var player: VideoPlayerControl? = null

    private val videoView: VideoTextureView =
        itemView.findViewById(R.id.mtsub_vip__ttv_banner_video_show)

    init {
        initLayoutParams(topOffset)
    }

    private fun bindPlayerListeners() {
        this.playListener?.apply {
            addCompletionListener(this@VipSubVideoBannerViewHolder)

            addStateListener(this@VipSubVideoBannerViewHolder)

            addPrepareListener(this@VipSubVideoBannerViewHolder)

            addPauseListener(this@VipSubVideoBannerViewHolder)

            addStopListener(this@VipSubVideoBannerViewHolder)

            addVideoStartListener(this@VipSubVideoBannerViewHolder)
        }
    }


    /**
     * Counts as ended when the player is destroying, or paused within 5 units of the duration; for
     * example, paused at 14998 of 15000 is ended.
     */
    private fun isPlaybackEnded(playerControl: VideoPlayerControl?): Boolean {
        if (playerControl == null) {
            return false
        }
        return playerControl.isDestroying || (playerControl.isPaused && abs(playerControl.currentPosition - playerControl.duration) < 5)
    }

    override fun startTask() {
        Logger.log("VipSubBannerVideoHolder", "startTask")
        // A hidden host or an unfinished video arms the task and starts the player, and if the
        // player is still preparing, onPrepared starts it. A visible host with an ended video
        // advances at once instead of replaying.
        if (!isHostVisible || !isPlaybackEnded(player)) {
            taskRunning.set(true)
            player?.start()
        } else {
            taskRunning.set(false)
            callback.onNextBanner(this)
        }
    }


    override fun stopTask() {
        Logger.log("VipSubBannerVideoHolder", "stopTask")
        taskRunning.set(false)
        player?.pause()
        // Rewinding to 0 makes the next startTask play from the beginning; no handler post is
        // involved, so super is not called.
        player?.seekTo(0L, false)
    }


    override fun unbindFromWindow() {
        super.unbindFromWindow()
        Logger.log("VipSubBannerVideoHolder", "unbindViewHolderFromWindow")
        taskRunning.set(false)
        // The player is dropped, so every later call through player? does nothing until
        // onBindToWindow creates a new one.
        player?.stop()
        player = null
    }

    override fun onProgress(pos: Long, duration: Int, percent: Int) {
    }

    override fun onPrepareStart(created: MediaPlayerSelector) {
        Logger.log("VipSubBannerVideoHolder", "onPrepareStart")
        showLoading()
    }

    override fun onPrepared(created: MediaPlayerSelector) {
        Logger.log("VipSubBannerVideoHolder", "onPrepared")
        closeLoading()
        // Preparing can finish after startTask; starting here covers that order, and nothing
        // starts if the task was disarmed in the meantime.
        if (taskRunning.get()) {
            player?.start()
        }
    }


    override fun onStop(position: Long, duration: Long, willDestroy: Boolean) {
        Logger.log("VipSubBannerVideoHolder", "onStop,willDestroy($willDestroy)")
        // getAndSet means onStop and onComplete together advance at most once per arming.
        if (isHostVisible && taskRunning.getAndSet(false)) {
            callback.onNextBanner(this)
        }
    }

    override fun onVideoStarted(first: Boolean, firstOnScreen: Boolean) {
        Logger.log("VipSubBannerVideoHolder", "onVideoStarted")
        // The cover is hidden only once frames are playing, so it covers the view while the video
        // loads.
        getCoverImage().hide()
        closeLoading()
        // A start that arrives after stopTask or pauseTask disarmed the task is paused right away.
        if (!taskRunning.get()) {
            player?.pause()
        }
    }

    override fun onVideoToStart(firstOnScreen: Boolean) {
        Logger.log("VipSubBannerVideoHolder", "onVideoToStart")
    }

    override fun onBindToWindow() {
        Logger.log("VipSubBannerVideoHolder", "bindViewHolderToWindow,bindTagData(${getItemData()})")
        this.videoView.setScaleType(ScaleType.CENTER_CROP)
        // Does nothing without stored item data, so bindViewHolder must run first.
        getItemData()?.let { item ->
            bindCoverUI2(item.coverUri,item.front_picture_url , 2)
            val params = PlayerInitParams(
                BaseApplication.getApplication(),
                this@VipSubVideoBannerViewHolder.videoView
            )
            player = DefaultVideoPlayerControl(BaseApplication.getApplication(), params)

            // Listeners are added right after the player is assigned, because playListener reads
            // the dispatcher from it.
            bindPlayerListeners()
            val options = PlayerOptions.Builder()
                .setUseDefaults(false)
                .addOption("mediacodec-avc", 1L)
                .addOption("mediacodec-hevc", 1L)
                .build()
            player?.setPlayerOptions(options)
            player?.setScaleMode(if (isHostVisible) 2 else 0)
            player?.setDataSource{
                item.getVideoUri()
            }
            // Looping is off, so the video reaches completion and onComplete can advance.
            player?.setLooping(false)
        }
    }


    override fun closeLoading() {
        // Keeps the loading state while the player is still preparing, even if the cover finished
        // loading first.
        if (player?.isPreparing != true) {
            super.closeLoading()
        }
    }

    override fun onComplete() {
        Logger.log("VipSubBannerVideoHolder", "onComplete")
        if (isHostVisible && taskRunning.getAndSet(false)) {
            callback.onNextBanner(this)
        }
    }

    override fun onPaused() {
        Logger.log("VipSubBannerVideoHolder", "onPaused")
    }

    /**
     * Always disarms the task. The player is paused only when isOnPause is true; otherwise it
     * keeps playing, but its completion will not advance.
     */
    override fun pauseTask(isOnPause: Boolean) {
        Logger.log("VipSubBannerVideoHolder", "pauseTask")
        taskRunning.set(false)
        if (isOnPause) {
            player?.pause()
        }
    }
}
