package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.Player
import kotlin.jvm.internal.Ref

/**
 * 通过传入 Ref.BooleanRef 获取 ExoPlayer 缓冲状态。
 *
 * @param buffering 存放缓冲状态
 */
internal class BufferingCallback(private val buffering: Ref.BooleanRef) : (Player) -> Unit {
    /**
     * Any state other than 2 overwrites the ref with false.
     */
    override fun invoke(player: Player) {
        // 2 为缓冲中状态
        buffering.element = player.playbackState == 2
    }
}
