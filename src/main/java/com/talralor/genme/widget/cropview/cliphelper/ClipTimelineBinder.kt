/*
 * Prepares a timeline scale and thumbnail cache for one clip: it sets the start time from the clip
 * length, resets zoom with clamping off, scrolls to the clip start, fits the total duration into
 * the timeline width, then loads thumbnails.
 */
package com.talralor.genme.widget.cropview.cliphelper

object ClipTimelineBinder {
    fun setupTimeline(
        timeLineValue: TimelineScale,
        originalFetchFrameHelper: ThumbnailCache,
        clip: VideoClip,
        totalDurationMs: Long,
    ) {
        timeLineValue.setStartTime(ClipDurationUtil.getClipDuration(clip))
        timeLineValue.setClampScale(false)
        timeLineValue.resetScale()
        timeLineValue.setPosition(clip.startAtMs)

        if (totalDurationMs > 0) {
            // Fits the total duration into timelineWidth pixels, e.g. 480 px over 12000 ms gives
            // 40 px per second; skipped at zero so there is no division by zero.
            timeLineValue.setPixelsPerSecond((ClipTrimHelper.timelineWidth * 1000).toFloat() / totalDurationMs)
        }

        originalFetchFrameHelper.loadClip(clip)
    }
}
