package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.Player
import kotlin.jvm.internal.Ref

/**
 * 通过传入 Ref.FloatRef 获取 ExoPlayer 当前播放速率。
 *
 * @param rate 存放播放速率
 */
internal class PlaybackRateCallback(private val rate: Ref.FloatRef) : (Player) -> Unit {
    /**
     * The value is written into the ref because the callback cannot return it.
     */
    override fun invoke(player: Player) {
        rate.element = player.playbackParameters.speed
    }
}
