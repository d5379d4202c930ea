/*
 * The clip's length in ms: a fixed 3000 for normal pictures, otherwise the original duration.
 */
package com.talralor.genme.widget.cropview.cliphelper

object ClipDurationUtil {
    fun getClipDuration(clip: VideoClip): Long =
        if (clip.isNormalPic()) 3000L else clip.originalDurationMs
}
