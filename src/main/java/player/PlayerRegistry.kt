/*
 * Holds one process-wide ExoMediaPlayer reference and one MTMediaPlayer reference in companion
 * fields, and clears either one only when a given selector owns that same instance.
 */
package player

import com.renvozo.meipaimv.mediaplayer.controller.MediaPlayerSelector
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoMediaPlayer
import com.renvozo.mtplayer.MTMediaPlayer

class PlayerRegistry {

    companion object {

        // exo播放器
        @JvmStatic
        var controller: ExoMediaPlayer? = null

        // mt播放器
        @JvmStatic
        var mediaPlayer: MTMediaPlayer? = null

        /**
         * 清除掉对应的播放引用
         * [selector] 播放器调度器
         */
        @JvmStatic
        fun release(selector: MediaPlayerSelector?) {
            selector?.getExoPlayer()?.let {
                // This is an identity check, so a selector holding a different player leaves the
                // registered one in place; a null selector or a null player changes nothing.
                if (controller === it) {
                    controller = null
                }
            }

            selector?.getDefaultPlayer()?.let {
                if (mediaPlayer === it) {
                    mediaPlayer = null
                }
            }
        }
    }
}
