package com.renvozo.meipaimv.mediaplayer.controller

import datasource.VideoDataSource
import player.PlayerConfig
import ui.PlayerViewHolder

/**
 * 持有播放器的实例的 Host.
 */
interface PlayerHost<T> {
    /**
     * 播放器的配置。
     */
    val config: PlayerConfig?

    /**
     * UI 控制一般相关的接口定义
     */
    val viewHolder: PlayerViewHolder?

    /**
     * 持有的播放器实例。
     */
    val selector: MediaPlayerSelector?

    /**
     * The source the player plays.
     */
    fun getDataSource(): VideoDataSource?
}
