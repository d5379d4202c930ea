/*
 * Keyframe handling for a picture-in-picture effect that converts between track time and
 * clip-local time, and between output-pixel positions and fractions of the output size, before
 * handing work to the base keyframe business. Track times are shifted by the clip's start and
 * clamped to the clip. Positions are multiplied by the editor's output width and height on the way
 * in and divided by them on the way out. Changes made through an EffectBase are reported by its
 * specialId via syncKeyFrameToTarget after the base call.
 */
package com.renvozo.library.mtmediakit.effect.keyframe

import com.renvozo.library.mtmediakit.model.KeyFrameAction
import com.renvozo.library.mtmediakit.model.MediaOutputConfig
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel
import com.renvozo.media.mtmvcore.MTITrack
import app.editor.SimpleAldaTro
import app.effect.EffectBase
import app.effect.PipEffect
import app.effect.TrackEffect
import app.media.util.GeometryUtils
import math.MathUtils

class PipKeyFrameBusiness(tag: String) : KeyFrameForEffectBusiness<MTITrack.MTTrackKeyframeInfo>(tag) {
    init {
        bindTag(tag)
    }

    override fun reloadKeyFramesFromModel() {
        super.reloadKeyFramesFromModel()
        // Returns without touching volume keyframes when no track is bound; only video clips carry
        // the volume-keyframe flag.
        val track = getTrack<MTITrack>() ?: return
        val clip = (effect as PipEffect).getClip()
        // 视频画中画启用音量关键帧
        if (clip is MTVideoClip) {
            track.setEnableVolumeKeyframe(clip.getEnableVolumeKeyframe())
        }
    }

    override fun refreshModelsForKeyFrames(orderVideoModels: Any?, track: MTITrack) {
        val simpleAldaTro: SimpleAldaTro = getSpecialEditor() ?: return
        val trackEffectModelIndexAndNode = simpleAldaTro.findEffectIndexAndNode(effect)
        // The pip model is refreshed only when the editor can locate this effect's index and node;
        // otherwise nothing changes.
        if (trackEffectModelIndexAndNode != null) {
            getEffectModel<MTPipModel>()?.refreshModelsForKeyFrames(simpleAldaTro.model, track, trackEffectModelIndexAndNode)
        }
    }

    override fun resetKeyFrames(): Boolean {
        val result: Boolean = super.resetKeyFrames()
        // The base reset has already run by this point, so an effect that is not an EffectBase has
        // its keyframes reset but gets no sync and a false result.
        if (effect as? EffectBase != null) {
            syncKeyFrameToTarget((effect as EffectBase).specialId,
                2,
                null,
                null,
                null,
                null,
                4)
            return result
        } else {
            return false
        }
    }

    override fun removeKeyFrame(time: Long, isTrackTime: Boolean): Boolean {
        // Unlike reset, the base removal runs only for an EffectBase, so other effects keep their
        // keyframes and get false.
        if (effect as? EffectBase != null) {
            val result: Boolean = super.removeKeyFrame(time, isTrackTime)
            syncKeyFrameToTarget((effect as EffectBase).specialId,
                2,
                time,
                null,
                null,
                null,
                3)
            return result
        } else {
            return false
        }
    }

    /**
     * Example: with clip start 1000 and end 5000, a time of 6500 gives 5500 and is clamped to
     * 4000, while 500 gives -500 and is clamped to 0.
     */
    override fun toClipTime(time: Long): Long {
        val clip = (effect as PipEffect).getClip()
        return MathUtils.clampLong(time - clip.getStartTime(),
            0,
            (clip.getEndTime() - clip.getStartTime()))
    }

    override fun clampInfoTimeToClip(info: MTITrack.MTBaseKeyframeInfo?) {
        val clip = (effect as PipEffect).getClip()
        if (info != null) {
            info.time = MathUtils.clampLong(info.time - clip.getStartTime(),
                0,
                (clip.getEndTime() - clip.getStartTime()))
        }
    }

    /**
     * Reverses clampInfoTimeToClip, but the upper bound is the clip's file duration rather than
     * its end time.
     */
    override fun restoreInfoTime(info: MTITrack.MTBaseKeyframeInfo?) {
        val clip = (effect as PipEffect).getClip()
        if (info != null) {
            info.time = MathUtils.clampLong(info.time + clip.getStartTime(),
                clip.getStartTime(),
                clip.getFileDuration())
        }
    }

    fun addKeyFrameAt(
        info: MTITrack.MTTrackKeyframeInfo,
        withJournal: Boolean,
        specialEffect: TrackEffect<*, *>?,
    ): Long {
        // Returns -1 when editing is not allowed, and also when journaling is requested for an
        // effect that is not an EffectBase; info.time serves as start, time and end, with toSync
        // false.
        if (!canEditKeyFrames()) {
            return -1L
        }
        val newTime = addOrUpdateKeyFrameReal(info.time, null, info.time, info, false, 1)
        if (newTime != -1L && withJournal) {
            if (effect as? EffectBase == null) {
                return -1L
            } else {
                syncKeyFrameToTarget((effect as EffectBase).specialId,
                    2,
                    info.time,
                    null,
                    null,
                    specialEffect,
                    1)
            }
        }
        return newTime
    }

    override fun addKeyFrameAtTime(time: Long): Boolean {
        val model = getEffectModel<MTPipModel>() ?: return false
        val clip = model.getClip()
        val info = MTITrack.MTTrackKeyframeInfo()
        info.time = time
        info.scaleX = clip.getScaleX()
        info.scaleY = clip.getScaleY()
        info.posX = clip.getCenterX()
        info.posY = clip.getCenterY()
        info.rotation = clip.getMVRotation().toFloat()
        // Only video clips have an original-music volume; other clips record 1f.
        info.volume = (clip as? MTVideoClip)?.let { it.getOriMusics().getVolumn() } ?: 1f
        info.alpha = model.getAlpha()
        // The snapshot goes through toInputKeyFrameInfo, which multiplies its centre by the output
        // size, so addKeyFrameWithInfo receives null when there is no special editor.
        return addKeyFrameWithInfo(toInputKeyFrameInfo(info as MTITrack.MTBaseKeyframeInfo?))
    }

    override fun toOutputKeyFrameInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        if (info != null && info as? MTITrack.MTTrackKeyframeInfo == null) {
            throw RuntimeException("info is not valid $info")
        }
        val model = getEffectModel<MTPipModel>() ?: return null
        // copyKeyframeInfo yields null for null info or a time of -1L, and such info is returned
        // unchanged; otherwise the copy is edited and the caller's object is left untouched.
        val outputKeyFrameInfo = copyKeyframeInfo(info) as? MTITrack.MTTrackKeyframeInfo ?: return info
        return getSpecialEditor()?.model?.let { mediaOutputConfig ->
            val clip = model.getClip()
            outputKeyFrameInfo.time = MathUtils.clampLong(outputKeyFrameInfo.time + clip.getStartTime(),
                clip.getStartTime(),
                clip.getFileDuration())
            // Positions become fractions of the output size, for example 540 over a width of 1080
            // gives 0.5. A zero width would give Infinity or NaN, and the quotient goes through
            // ensureFinite with 0f as its second argument.
            outputKeyFrameInfo.posX = GeometryUtils.ensureFinite(outputKeyFrameInfo.posX / mediaOutputConfig.getOutputWidth(),
                0f)
            outputKeyFrameInfo.posY = GeometryUtils.ensureFinite(outputKeyFrameInfo.posY / mediaOutputConfig.getOutputHeight(),
                0f)
            outputKeyFrameInfo
        }
    }

    override fun toInputKeyFrameInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        if (info != null && (info as? MTITrack.MTTrackKeyframeInfo) == null) {
            throw RuntimeException("info is not valid $info")
        }
        // Unlike toOutputKeyFrameInfo, no time shift happens here; addOrUpdateKeyFrame shifts the
        // time itself after calling this.
        val outputKeyFrameInfo = copyKeyframeInfo(info) as? MTITrack.MTTrackKeyframeInfo ?: return info
        return getSpecialEditor()?.model
            ?.let { mediaOutputConfig: MediaOutputConfig ->
                outputKeyFrameInfo.posX *= mediaOutputConfig.getOutputWidth().toFloat()
                outputKeyFrameInfo.posY *= mediaOutputConfig.getOutputHeight().toFloat()
                outputKeyFrameInfo
            }
    }

    override fun addOrUpdateKeyFrame(
        startTime: Long?,
        time: Long?,
        endTime: Long?,
        info: MTITrack.MTBaseKeyframeInfo?,
        toSync: Boolean,
        action: Int,
        addOrUpdateKeyFrameRealCallback: (KeyFrameAction) -> Boolean,
    ): Long {
        val clip = (effect as PipEffect).getClip()
        val clipStartTime = clip.getStartTime()
        val clipDurationMs = clip.getFileDuration()
        // clipDuration bounds the clip-local times, while clipDurationMs, the file duration,
        // bounds the track time that is returned.
        val clipDuration = clip.getEndTime() - clip.getStartTime()
        val keyFrameAction = KeyFrameAction().apply {
            setAction(action)
            // Example: with clip start 2000 and end 8000, a start of 1500 becomes -500 and clamps
            // to 0, and a start of 9000 becomes 7000 and clamps to 6000.
            setStartTime(startTime?.let { MathUtils.clampLong(it - clipStartTime, 0L, clipDuration) })
            setEndTime(endTime?.let { MathUtils.clampLong(it - clipStartTime, 0L, clipDuration) })
            val keyframeInfoInput = toInputKeyFrameInfo(info)
            keyframeInfoInput?.let { it.time = MathUtils.clampLong(it.time - clipStartTime, 0L, clipDuration) }
            setKeyframeInfo(keyframeInfoInput)
            setTime(time?.let { MathUtils.clampLong(it - clipStartTime, 0L, clipDuration) })
            // The action is enabled only when the caller asks for sync and
            // isSyncKeyFrameWithClipOrPip also allows it.
            setEnabled(toSync && isSyncKeyFrameWithClipOrPip())
        }
        if (!addOrUpdateKeyFrameRealCallback(keyFrameAction)) {
            return -1L
        }
        // The result is read back from the action after the callback and converted to track time,
        // so in the example above a start of 0 returns 2000. The !! throws if the needed time is
        // null, and any action other than 1 or 2 throws.
        return when (action) {
            1 ->
                MathUtils.clampLong(keyFrameAction.getStartTime()!! + clipStartTime, clipStartTime, clipDurationMs)
            2 ->
                MathUtils.clampLong(keyFrameAction.getEndTime()!! + clipStartTime, clipStartTime, clipDurationMs)
            else -> throw RuntimeException("action error:$action")
        }
    }

    private fun copyKeyframeInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        // A time of -1L yields no copy, and so does any info that is not a track keyframe.
        if (info == null || info.time == -1L) {
            return null
        }
        if (info !is MTITrack.MTTrackKeyframeInfo) {
            return null
        }
        return MTITrack.MTTrackKeyframeInfo().let {
            it.time = info.time
            it.posX = info.posX
            it.posY = info.posY
            it.scaleX = info.scaleX
            it.scaleY = info.scaleY
            it.scaleZ = info.scaleZ
            it.rotation = info.rotation
            it.volume = info.volume
            it.alpha = info.alpha
            it
        }
    }
}
