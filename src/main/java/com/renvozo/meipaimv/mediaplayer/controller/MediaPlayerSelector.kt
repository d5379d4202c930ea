/*
 * Wraps either an ExoMediaPlayer or an MTMediaPlayer behind one set of queries: position,
 * duration, playing state and identity hash. Each constructor fills one slot, but the setters and
 * assignExoPlayer can fill or clear either slot later, so both may be set or both may be null.
 * Queries fall back to 0, false or "null" when no player is held. comparePlayerInstance reports
 * whether a PlayerHost controller still holds the context and player whose hash codes the caller
 * passes in.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import android.app.Activity
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoMediaPlayer
import com.renvozo.mtplayer.MTMediaPlayer
import video.mediacodec.MediaCodecLog

/**
 * 持有两种播放器中的一种，优先使用 exo.
 */
class MediaPlayerSelector {
    private var exoPlayer: ExoMediaPlayer? = null
    private var defaultPlayer: MTMediaPlayer? = null

    private var controller: VideoPlayerControl

    constructor(exoPlayer: ExoMediaPlayer?, mpc: VideoPlayerControl) {
        this.exoPlayer = exoPlayer
        this.controller = mpc
    }

    constructor(defaultPlayer: MTMediaPlayer?, mpc: VideoPlayerControl) {
        this.defaultPlayer = defaultPlayer
        this.controller = mpc
    }

    fun getCurrentPosition(): Long {
        // Both slots are read in turn, so when both are set the MTMediaPlayer value, read last,
        // wins; with neither slot set the result is 0.
        var position = 0L
        exoPlayer?.withPlayer {
            position = it.currentPosition
        }
        defaultPlayer?.run {
            position = currentPosition
        }
        return position
    }

    /**
     * Uses the same order as getCurrentPosition: the MTMediaPlayer duration overrides the exo one
     * when both exist.
     */
    fun getDuration(): Long {
        var duration = 0L
        exoPlayer?.withPlayer {
            duration = it.duration
        }
        defaultPlayer?.run {
            duration = this.duration
        }
        return duration
    }

    fun getExoPlayer(): ExoMediaPlayer? {
        return exoPlayer
    }

    fun getDefaultPlayer(): MTMediaPlayer? {
        return defaultPlayer
    }

    fun getPlayerHashCode(): Int {
        // Prefers the exo player's hash; gives 0 when no player is held, and comparePlayerInstance
        // then compares that 0 against the recorded code.
        return (exoPlayer ?: defaultPlayer)?.hashCode() ?: 0
    }

    /**
     * Reads the passed selector rather than this one; the exo player is checked first, and the
     * MTMediaPlayer only when no exo player is held.
     */
    fun isPlaying(selector: MediaPlayerSelector): Boolean {
        var isPlaying = false
        if (selector.getExoPlayer() != null) {
            selector.getExoPlayer()?.withPlayer {
                isPlaying = it.isPlaying
            }
        } else {
            selector.getDefaultPlayer()?.run {
                isPlaying = this.isPlaying
            }
        }

        return isPlaying
    }

    fun setController(con: VideoPlayerControl) {
        controller = con
    }

    fun setExoPlayer(exoPlayer: ExoMediaPlayer?) {
        this.exoPlayer = exoPlayer
        if (MediaCodecLog.isEnabled()) {
            MediaCodecLog.d("ExoPlayerController_d", "setExoPlayer -> exoPlayer= ${this.exoPlayer}")
        }
    }

    fun setDefaultPlayer(defaultPlayer: MTMediaPlayer?) {
        this.defaultPlayer = defaultPlayer
    }

    fun release() {
        // Releases the exo player if one is held; neither slot is cleared here.
        exoPlayer?.release()
    }

    override fun toString(): String {
        // Exo is reported first, matching the precedence of getPlayerHashCode.
        return when {
            exoPlayer != null -> "exoPlayer: $exoPlayer"
            defaultPlayer != null -> "defaultPlayer: $defaultPlayer"
            else -> "null"
        }
    }

    companion object {

        /**
         * Writes the exo slot directly, skipping the logging in setExoPlayer;
         * DestroyMediaPlayerCallback uses it to clear the slot after release.
         */
        fun assignExoPlayer(selector: MediaPlayerSelector, player: ExoMediaPlayer?) {
            selector.exoPlayer = player
        }

        /**
         * 判断Controller中的播放器，与传入的上下文及播放器是不是同一个
         *
         * @param sContext       Controller初始化时的上下文
         * @param sPlayerHashCode Controller初始化时持有的播放器的HashCode
         *
         * @return 同一个返回true，否则返回false
         */
        fun comparePlayerInstance(controller: VideoPlayerControl, sContext: Int, sPlayerHashCode: Int): Boolean {
            // 同一个context + 同一个内部播放器，说明是同一个，否则就是不是同一个
            val mediaPlayerController: PlayerHost<*>? = when (controller) {
                // Exo and default controllers are hosts themselves.
                is PlayerHost<*> -> controller
                else -> null
            }
            // Only controllers that are PlayerHost instances can match; any other controller logs
            // an error and returns false below.
            var compareResult = false
            if (mediaPlayerController != null) {
                // Without a view holder or a view there is no context to check, so sContext is
                // ignored and only the player hash decides.
                if (mediaPlayerController.viewHolder == null || mediaPlayerController.viewHolder!!.view == null) {
                    val playerHashCode = mediaPlayerController.selector?.getPlayerHashCode()
                    // A null selector gives a null hash, which never equals the Int, so the result
                    // is false.
                    compareResult = playerHashCode == sPlayerHashCode
                    if (MediaCodecLog.isEnabled()) {
                        MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance begin !")
                    }
                    if (!compareResult) {
                        if (MediaCodecLog.isEnabled()) {
                            MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance false !(1)context.hashCode()=" + controller.hashCode() + ",sContext=" + sContext)
                            if (mediaPlayerController.selector?.getDefaultPlayer() != null || mediaPlayerController.selector?.getExoPlayer() != null) {
                                MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance false !(2)getMediaPlayerHashCode=" + mediaPlayerController.selector?.getPlayerHashCode() + ",sPlayerHashCode=" + sPlayerHashCode)
                            }
                        }
                    } else {
                        if (MediaCodecLog.isEnabled()) {
                            MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance true !")
                        }
                    }
                } else {
                    val currentContext = mediaPlayerController.viewHolder?.view?.context
                    // Here both values must match. A null context counts as -1, so a null context,
                    // sContext of -1 and equal player hashes give true.
                    val playerHashCode = mediaPlayerController.selector?.getPlayerHashCode()
                    // 没有上下文时按 -1 参与比较
                    compareResult = (currentContext?.hashCode() ?: -1) == sContext && playerHashCode == sPlayerHashCode
                    if (MediaCodecLog.isEnabled()) {
                        MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance begin ! currentContext is $currentContext")
                    }
                    currentContext?.let {
                        // Even an exact match is rejected once the context is a finishing
                        // Activity.
                        if (compareResult && it is Activity && it.isFinishing) {
                            return false
                        }
                    }
                    if (!compareResult) {
                        if (MediaCodecLog.isEnabled()) {
                            MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance false !(1)context.hashCode()=" + currentContext?.hashCode() + ",sContext=" + sContext)
                            if (mediaPlayerController.selector?.getDefaultPlayer() != null || mediaPlayerController.selector?.getExoPlayer() != null) {
                                MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance false !(2)getMediaPlayerHashCode=" + mediaPlayerController.selector?.getPlayerHashCode() + ",sPlayerHashCode=" + sPlayerHashCode)
                            }
                        }
                    } else {
                        if (MediaCodecLog.isEnabled()) {
                            MediaCodecLog.i("ExoPlayerController_d", "comparePlayerInstance true !")
                        }
                    }
                }
            } else {
                if (MediaCodecLog.isEnabled()) {
                    MediaCodecLog.e("ExoPlayerController_d", "comparePlayerInstance failed! MediaPlayerController is null ")
                }
                return false
            }

            if (MediaCodecLog.isEnabled()) {
                MediaCodecLog.d("ExoPlayerController_d", "comparePlayerInstance -> compareResult= $compareResult")
            }
            // Reached only from the two PlayerHost branches; the finishing-Activity case has
            // already returned false.
            return compareResult
        }
    }
}
