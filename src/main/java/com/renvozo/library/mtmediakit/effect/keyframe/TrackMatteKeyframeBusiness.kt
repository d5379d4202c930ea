/*
 * Handles mask keyframes for an effect by moving values between the track matte model and the
 * matte track's native keyframe records. The model keeps its center in clip show pixels, and
 * records sent to the track by addKeyFrameAtTime carry the same pixel positions. Records handed
 * out are normalized by the clip's show width and height. Both conversions work on a fresh copy,
 * so the caller's record is untouched. Each returns the original record when it is null, of
 * another type, or no clip is bound. When maskType is 7, records also carry line and letter
 * spacing.
 */
package com.renvozo.library.mtmediakit.effect.keyframe

import log.EffectLog
import app.media.util.GeometryUtils
import com.renvozo.library.mtmediakit.model.timeline.MTTrackMatteModel
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTTrkMatteEffectTrack

/**
 * 遮罩关键帧处理
 */
open internal class TrackMatteKeyframeBusiness(tag: String) : KeyFrameForEffectBusiness<MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo>(tag) {

    init {
        bindTag(tag)
    }

    /**
     * Builds a new matte record from the listed fields of the source; returns null for a null
     * record or one of another type, which the conversions treat as nothing to convert.
     */
    private fun copyKeyframeInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        (info as? MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)?.let { source ->
            return MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo().apply {
                this.time = source.time
                this.mattePer = source.mattePer

                this.scaleX = source.scaleX
                this.scaleY = source.scaleY
                this.pathWidth = source.pathWidth
                this.pathHeight = source.pathHeight
                this.circular = source.circular
                this.rotation = source.rotation
                this.posX = source.posX
                this.posY = source.posY
                this.scaleX = source.scaleX
                this.scaleY = source.scaleY
                this.lineSpacing = source.lineSpacing
                this.textSpacing = source.textSpacing
                this.tag = source.tag
            }
        }
        return null
    }

    override fun refreshModelsForKeyFrames(payload: Any?, track: MTITrack) {
        // Skips the refresh unless ensureBindClipOrPip succeeds and a matte model exists; the
        // model then refreshes itself against that clip and the track.
        if (!ensureBindClipOrPip()) return
        bindClip?.let { clip ->
            getEffectModel<MTTrackMatteModel>()?.let { effectModel ->
                effectModel.refreshModelsForKeyFrames(clip, track)
            }
        }
    }

    override fun updateKeyFrameNative(time: Long, info: MTITrack.MTBaseKeyframeInfo): Boolean {
        // The record is cast without a check, so a record of another type throws
        // ClassCastException; with no matte track the result is false.
        return getTrack<MTTrkMatteEffectTrack>()?.updateKeyframe(time, info as MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo) ?: false
    }

    override fun addKeyFrameWithInfo(info: MTITrack.MTBaseKeyframeInfo?): Boolean {
        return getTrack<MTTrkMatteEffectTrack>()?.let {
            // A null record is logged and rejected only once a track is found.
            if (info == null) {
                EffectLog.error(tag, "addKeyframeWithInfoNative fail info is null")
                return false
            }
            return it.addKeyframeWithInfo(info as MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)
        } ?: false
    }

    override fun addKeyFrameAtTime(time: Long): Boolean {
        val model = getEffectModel<MTTrackMatteModel>()
        model?.let {
            // The record is filled from the model's matteEclosionPercent, width, height,
            // radioDegree and scale.
            val infoFrame = MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo()
            infoFrame.time = time
            infoFrame.mattePer = it.matteEclosionPercent
            infoFrame.pathWidth = it.width
            infoFrame.pathHeight = it.height
            infoFrame.circular = it.radioDegree

            // 文字蒙版额外记录行距与字距
            if (it.maskType == 7) {
                infoFrame.lineSpacing = it.mTextParams.lineSpacing
                infoFrame.textSpacing = it.mTextParams.letterSpacing
            }
            infoFrame.scaleX = it.scaleX
            infoFrame.scaleY = it.scaleY
            // With no bound clip the partly filled record is dropped and false is returned.
            if (!ensureBindClipOrPip()) return false
            bindClip?.let { clip ->
                infoFrame.posX = it.centerX / clip.showWidth
                infoFrame.posY =it.centerY / clip.showHeight
                infoFrame.rotation = it.rotateAngle

                // toInputKeyFrameInfo copies the record and scales the position back, so in the
                // example above the track receives 540.
                return addKeyFrameWithInfo(toInputKeyFrameInfo(infoFrame))
            }
        }
        return false
    }

    override fun toOutputKeyFrameInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        // Non-null records of another type throw; a null record is returned as is.
        if (info != null && info !is MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo) {
            throw RuntimeException("info is not valid $info")
        }
        // Works on a copy, so the caller's record keeps its pixel values. Without a bound clip,
        // the original is returned unconverted and the base conversion is skipped.
        copyKeyframeInfo(info)?.let {
            (it as? MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)?.let { infoFrame->
                if (!ensureBindClipOrPip()) return info
                super.toOutputKeyFrameInfo(infoFrame)
                bindClip?.let { clip ->
                    infoFrame.posX = (GeometryUtils.ensureFinite(infoFrame.posX / clip.showWidth, 0f))
                    infoFrame.posY = (GeometryUtils.ensureFinite(infoFrame.posY / clip.showHeight, 0f))
                    return infoFrame
                }
            }
        }
        return info
    }

    override fun toInputKeyFrameInfo(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        if (info != null && info !is MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo) {
            throw RuntimeException("info is not valid $info")
        }
        // Reverses toOutputKeyFrameInfo on a copy: posX 0.5 with showWidth 1080 becomes 540. No
        // base conversion or finite check runs on this path.
        copyKeyframeInfo(info)?.let {
            (it as? MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)?.let { infoFrame->
                if (!ensureBindClipOrPip()) return info
                bindClip?.let { clip->
                    infoFrame.posX = (infoFrame.posX * clip.showWidth)
                    infoFrame.posY = (infoFrame.posY * clip.showHeight)
                    return infoFrame
                }
            }
        }
        return info
    }

    override fun checkKeyFrameInfo(tInfo: MTITrack.MTBaseKeyframeInfo): Boolean {
        val model = getEffectModel<MTTrackMatteModel>()
        model?.let {
            (tInfo as? MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)?.also {
                val mattePer = it.mattePer
                val pathWith = it.pathWidth
                val pathHeight = it.pathHeight
                val roundness = it.circular
                val rotate = it.rotation
                val posX = it.posX
                val posY = it.posY
                val scaleX = it.scaleX
                val scaleY = it.scaleY
                val lineSpacing = it.lineSpacing
                val textSpacing = it.textSpacing

                if (model.maskType == 7) {
                    model.mTextParams.lineSpacing = lineSpacing
                    model.mTextParams.letterSpacing = textSpacing
                }

                // These three values are written before the bind check. With no bound clip they
                // change while center, scale and size stay as they were, and false is returned.
                model.matteEclosionPercent = mattePer
                model.rotateAngle = rotate
                model.radioDegree = roundness

                if (!ensureBindClipOrPip()) return false
                bindClip?.let { clip ->
                    model.setCenter(posX * clip.showWidth, posY * clip.showHeight)
                    model.setScale(scaleX, scaleY)
                    model.width = pathWith
                    model.height = pathHeight
                    return true
                }
            }
        }
        return false
    }

    override fun getKeyFrameByOutside(time: Long, info: MTITrack.MTBaseKeyframeInfo):
        MTITrack.MTBaseKeyframeInfo? {
            // The given record is cast to the matte type without a check, and the track's result
            // is returned without position conversion; the result is null with no track.
            return getTrack<MTTrkMatteEffectTrack>()?.getKeyframeByOutside(time, info as MTTrkMatteEffectTrack
                    .MTMatteTrackKeyframeInfo)
        }

    override fun getKeyFrameByTime(time: Long): MTITrack.MTBaseKeyframeInfo? {
        return getTrack<MTTrkMatteEffectTrack>()?.getKeyframeByTime(time)
    }

    override fun getKeyFrames(): Array<MTITrack.MTBaseKeyframeInfo>? {
        // Returns the native records as stored, with no position conversion; the result is null
        // with no track.
        return getTrack<MTTrkMatteEffectTrack>()?.getKeyframes()
    }
}
