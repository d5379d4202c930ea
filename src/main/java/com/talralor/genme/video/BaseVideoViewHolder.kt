/*
 * Base view holder for video list items that holds its player controller only through a weak
 * reference. The holder therefore never keeps the controller alive, and getVideoController returns
 * null if it was never set or has been garbage collected.
 */
package com.talralor.genme.video

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.renvozo.meipaimv.mediaplayer.controller.VideoPlayerControl
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import java.lang.ref.WeakReference

@Keep
open class BaseVideoViewHolder(view: View) : BaseViewHolder(view) {
    // 播放控制器以弱引用持有
    var player: WeakReference<VideoPlayerControl>? = null

    /**
     * 获取当前持有的播放控制
     */
    open fun getVideoController(): VideoPlayerControl? {
        return player?.get()
    }

    /**
     * 设置播放控制
     */
    open fun setVideoController(playerController: VideoPlayerControl) {
        // Replaces any earlier reference. Because this reference is weak, the caller must keep the
        // controller reachable elsewhere, or it can vanish between calls.
        player = WeakReference(playerController)
    }

    // 以下方法默认不做任何处理，由子类按需覆写
    open fun checkVideoPlay(play: Boolean = false) {

    }

    /**
     * playNow and forceRefresh default to false, so callers may pass only the bean and the
     * position.
     */
    open fun checkVideoPlayer(bean: CalleRixCateMaterialBean?, position: Int, playNow: Boolean = false, forceRefresh: Boolean = false) {

    }

    open fun getVideoContainer(): ViewGroup? {
        return null
    }

    open fun getVideoCover(): View? {
        return null
    }

    open fun getVideoPlayComponent(): VideoPlayComponent? {
        return null
    }

    open fun onDestroy() {
    }

    open fun onProgress(progress: Int, position: Long, duration: Long) {

    }

    open fun onScrollStateChanged() {

    }

    open fun stopVideo() {
    }
}
