package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.Player
import kotlin.jvm.internal.Ref

/**
 * 通过传入 Ref.LongRef 获取 ExoPlayer 已缓冲时长。
 *
 * @param position 存放缓冲时长
 */
internal class BufferedDurationCallback(private val position: Ref.LongRef) : (Player) -> Unit {
    /**
     * The result goes out through the shared ref because the function type returns Unit.
     */
    override fun invoke(player: Player) {
        position.element = player.totalBufferedDuration
    }
}
