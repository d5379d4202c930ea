/*
 * Mutable record of one keyframe operation. addOrUpdateKeyFrame fills in the action code,
 * clip-local times and converted keyframe info, passes the record to a callback, then reads the
 * start or end time back.
 */
package com.renvozo.library.mtmediakit.model

import com.renvozo.media.mtmvcore.MTITrack

class KeyFrameAction {
    private var action = 0
    /**
     * The time fields default to -1L but become null when the caller passes no time; enabled
     * starts as true.
     */
    private var startTime: Long? = -1L
    private var keyframeInfo: MTITrack.MTBaseKeyframeInfo? = null
    private var time: Long? = -1L
    private var endTime: Long? = -1L
    private var enabled = true

    fun getAction(): Int {
        return action
    }

    fun setAction(action: Int) {
        this.action = action
    }

    fun getStartTime(): Long? {
        return startTime
    }

    fun setStartTime(startTime: Long?) {
        this.startTime = startTime
    }

    fun getKeyframeInfo(): MTITrack.MTBaseKeyframeInfo? {
        return keyframeInfo
    }

    fun setKeyframeInfo(keyframeInfo: MTITrack.MTBaseKeyframeInfo?) {
        this.keyframeInfo = keyframeInfo
    }

    fun getTime(): Long? {
        return time
    }

    fun setTime(time: Long?) {
        this.time = time
    }

    fun getEndTime(): Long? {
        return endTime
    }

    fun setEndTime(endTime: Long?) {
        this.endTime = endTime
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
