/*
 * Handles filter keyframes for one effect by moving values between the filter effect model and the
 * filter track's native keyframe records. Adding at a time builds a record from the model's
 * intensity and percent and sends it through addKeyFrameWithInfo. Reading a record back in
 * checkKeyFrameInfo writes those two values into the model. Input records get their uniforms
 * ensured, while output records pass through unchanged after a type check. Every track operation
 * returns false or null when no filter track is bound.
 */
package com.renvozo.library.mtmediakit.effect.keyframe

import app.effect.FilterEffect
import log.EffectLog
import com.renvozo.library.mtmediakit.model.timeline.MTFilterModel
import com.renvozo.media.mtmvcore.MTFilterTrack
import com.renvozo.media.mtmvcore.MTITrack

/**
 * 滤镜关键帧处理
 */
internal class FilterKeyframeBusiness(tag: String) : KeyFrameForEffectBusiness<MTFilterTrack.MTFilterTrackKeyframeInfo>(tag) {

    init {
        bindTag(tag)
    }

    /**
     * Refreshes nothing unless a filter model exists and ensureBindClipOrPip succeeds; otherwise
     * the model refreshes itself against the bound clip and the track.
     */
    override fun refreshModelsForKeyFrames(payload: Any?, track: MTITrack) {
        getEffectModel<MTFilterModel>()?.let {
            if (!ensureBindClipOrPip()) return

            bindClip?.let { clip ->
                it.refreshModelsForKeyFrames(clip, track)
            }
        }
    }

    /**
     * The record is cast without a check, so a record of another type throws ClassCastException;
     * with no filter track the result is false.
     */
    override fun updateKeyFrameNative(time: Long, info: MTITrack.MTBaseKeyframeInfo): Boolean {
        return getTrack<MTFilterTrack>()?.updateFilterKeyframe(time, info as MTFilterTrack.MTFilterTrackKeyframeInfo)
                ?: false
    }

    override fun addKeyFrameWithInfo(info: MTITrack.MTBaseKeyframeInfo?): Boolean {
        return getTrack<MTFilterTrack>()?.let {
            // A null record is logged and rejected only once a track is found; with no track the
            // call returns false without logging.
            if (info == null) {
                EffectLog.error(tag, "addKeyframeWithInfoNative fail info is null")
                return false
            }
            return it.addFilterKeyframeWithInfo(info as MTFilterTrack.MTFilterTrackKeyframeInfo)
        } ?: false
    }

    override fun addKeyFrameAtTime(time: Long): Boolean {
        val model = getEffectModel<MTFilterModel>()
        model?.let {
            // The record captures the model's current intensity and percent; with no model nothing
            // is added and false is returned.
            val keyframeInfo = MTFilterTrack.MTFilterTrackKeyframeInfo()
            keyframeInfo.time = time
            FilterEffect.ensureUniforms(keyframeInfo)
            FilterEffect.setIntensityUniform(keyframeInfo, it.intensity)
            FilterEffect.setPercentUniform(keyframeInfo, it.percent)
            return addKeyFrameWithInfo(keyframeInfo)
        }
        return false
    }

    override fun toOutputKeyFrameInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        // Non-null records of another type throw a RuntimeException; a null record passes through.
        if (info != null && info !is MTFilterTrack.MTFilterTrackKeyframeInfo) {
            throw RuntimeException("info is not valid $info")
        }
        // The base conversion's return value is ignored and the same object is handed back.
        super.toOutputKeyFrameInfo(info)

        return info
    }

    override fun toInputKeyFrameInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        // Unlike toOutputKeyFrameInfo, the base conversion runs before the type check, so it also
        // sees records that are about to be rejected.
        super.toInputKeyFrameInfo(info)
        if (info != null && info !is MTFilterTrack.MTFilterTrackKeyframeInfo) {
            throw RuntimeException("info is not valid $info")
        }
        (info as? MTFilterTrack.MTFilterTrackKeyframeInfo)?.run {
            // Ensures the uniforms on the record in place; the same object is returned.
            FilterEffect.ensureUniforms(this)
        }
        return info
    }

    /**
     * Copies intensity and percent from a filter record into the model; returns false and leaves
     * the model as it was when there is no model or the record is of another type.
     */
    override fun checkKeyFrameInfo(tInfo: MTITrack.MTBaseKeyframeInfo): Boolean {
        val model = getEffectModel<MTFilterModel>()
        model?.let {
            val info = tInfo as? MTFilterTrack.MTFilterTrackKeyframeInfo
            info?.let {
                model.intensity = FilterEffect.getIntensityUniform(info)
                model.percent = FilterEffect.getPercentUniform(info)
                return true
            }
        }
        return false
    }

    override fun getKeyFrameByOutside(time: Long, info: MTITrack.MTBaseKeyframeInfo): MTITrack.MTBaseKeyframeInfo? {
        return getTrack<MTFilterTrack>()?.let {
            // A given record of another type throws on the cast; a result that is not a filter
            // record becomes null.
            val result = it.getFilterKeyframeByOutside(time, info as MTFilterTrack.MTFilterTrackKeyframeInfo)
            return result as? MTFilterTrack.MTFilterTrackKeyframeInfo
        }
    }

    override fun getKeyFrameByTime(time: Long): MTITrack.MTBaseKeyframeInfo? {
        return getTrack<MTFilterTrack>()?.let {
            val result = it.getFilterKeyframeByTime(time)
            return result as? MTFilterTrack.MTFilterTrackKeyframeInfo
        }
    }

    /**
     * Returns the track's array as is, or null with no track.
     */
    override fun getKeyFrames(): Array<MTITrack.MTBaseKeyframeInfo>? {
        return getTrack<MTFilterTrack>()?.getFilterKeyframes()
    }
}
