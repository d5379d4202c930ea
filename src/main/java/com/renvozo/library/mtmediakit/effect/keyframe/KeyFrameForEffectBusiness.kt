/*
 * Keeps the keyframes of one track effect in step between the effect's model, which holds keyframe
 * infos in a map, and its native MTITrack, which holds the live keyframes. Almost every entry
 * point first passes canEditKeyFrames, which needs a non-null, valid effect whose type name is in
 * the shared supportEffectType set; otherwise the accessors return null and the actions return
 * false. When the effect's rangeConfig.mBindType is 5, times are moved between track time and the
 * bound clip's local time using the clip's startTime and endTime. The bind info is looked up by
 * ensureBindClipOrPip and cached in bindClipOrPip until resetBindCache clears it. Edits go to the
 * track first, then refreshKeyFrameModels asks the model to rebuild from the track;
 * reloadKeyFramesFromModel pushes the model back into the track.
 */
package com.renvozo.library.mtmediakit.effect.keyframe

import app.editor.SimpleAldaTro
import app.effect.TrackEffect
import log.EffectLog
import math.MathUtils
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants
import com.renvozo.library.mtmediakit.model.KeyFrameAction
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel
import com.renvozo.library.mtmediakit.model.timeline.MTMusicModel
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTITrack.MTBaseKeyframeInfo
import com.renvozo.media.mtmvcore.MTITrack.MTTrackKeyframeInfo

open class KeyFrameForEffectBusiness<I : MTBaseKeyframeInfo>(
    var tag: String
) {
    /**
     * 关联关键帧的特效
     */
    var effect: TrackEffect<*, *>? = null

    /**
     * Cached result of findBindInfo, stored only when bindTarget is not -1; bindClip reads only
     * this cache, so callers run ensureBindClipOrPip before reading it.
     */
    private var bindClipOrPip: MTMediaSpecialIdConstants.BindInfo? = null

    companion object {
        /**
         * One set shared by every instance and created on first use; each constructor adds the
         * same four names, and the HashSet ignores repeats.
         */
        val supportEffectType: HashSet<String> by lazy {
            HashSet()
        }
    }


    init {
        supportEffectType.add(MTMediaEffectType.Filter.name)
        supportEffectType.add(MTMediaEffectType.MATTE.name)
        supportEffectType.add(MTMediaEffectType.PIP.name)
        supportEffectType.add(MTMediaEffectType.MUSIC.name)
    }

    /**
     * Clears the track and re-adds each model keyframe, after shifting its time into clip time.
     * The track's enable flag is copied from the model first, and the removal runs even when
     * keyframes are disabled, so a disabled model leaves the track empty. toInputKeyFrameInfo
     * returns the same object here, so the clamp rewrites the time of the model's own entry before
     * refreshKeyFrameModels runs.
     */
    open fun reloadKeyFramesFromModel() {
        val model = getEffectModel<MTBaseEffectModel<I>>() ?: return
        val modelKeyFrames = model.keyFrame
        val track = getTrack<MTITrack>() ?: return
        track.enableKeyframe = model.enableKeyframe
        removeAllKeyFrames()
        if (model.enableKeyframe && !modelKeyFrames.isNullOrEmpty()) {
            for ((_, keyFrameInfo) in modelKeyFrames) {
                val clipInputInfo = toInputKeyFrameInfo(keyFrameInfo)
                clampInfoTimeToClip(clipInputInfo)
                // Because an info is passed, the time argument is not used; the keyframe lands at
                // the info's clamped time.
                addKeyframe_AfterAttemptGet_Callback(keyFrameInfo.time, clipInputInfo)
            }
        }
        refreshKeyFrameModels()
    }

    /**
     * Bound effects count keyframes on either the clip or the model, so a clip with 2 keyframes
     * and an empty model still gives true; unbound effects only look at the model.
     */
    fun hasKeyFrames(): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        val effect = effect
            ?: throw NullPointerException("null cannot be cast to non-null type com.renvozo.library.mtmediakit.effect.MTBaseEffect<*, *>")
        getTrack<MTITrack>() ?: return false
        val model = getEffectModel<MTBaseEffectModel<I>>() ?: return false
        // mBindType 为 5 时特效绑定在 clip 或 pip 上
        if (effect.rangeConfig.mBindType == 5) {
            if (!ensureBindClipOrPip()) {
                return false
            }
            val clip = bindClip ?: return false
            return clip.keyframesSize > 0 || !model.keyFrame.isNullOrEmpty()
        }
        return !model.keyFrame.isNullOrEmpty()
    }

    protected open fun isSupportedEffectType(): Boolean {
        val effect = this.effect ?: return false
        return effect.effectType.name in supportEffectType
    }

    open fun canEditKeyFrames(): Boolean {
        val effect = this.effect
        return effect != null && isSupportedEffectType() && effect.isValid
    }

    /**
     * Only fills in missing keyframe times; it does nothing for effects that are not bound with
     * mBindType 5.
     */
    fun syncKeyFrames() {
        addMissingKeyFrames()
    }

    protected fun bindTag(tag: String) {
        this.tag = tag
    }

    fun resetBindCache() {
        this.bindClipOrPip = null
    }


    /**
     * config is not used; only the track is handed to the model, and the model does the rebuild.
     */
    open fun refreshModelsForKeyFrames(config: Any?, track: MTITrack) {
        val model = getEffectModel<MTBaseEffectModel<I>>() ?: return
        model.refreshModelsForKeyFrames(null, track)
    }

    open fun refreshKeyFrameModels() {
        val track = getTrack<MTITrack>() ?: return
        refreshModelsForKeyFrames(null, track)
    }

    /**
     * Does nothing unless the track's keyframe flag is on; it then empties the track and lets the
     * model follow.
     */
    open fun resetKeyFrames(): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        if (!isKeyFrameEnabled()) {
            return false
        }
        removeAllKeyFrames()
        refreshKeyFrameModels()
        return true
    }

    open fun removeAllKeyFrames(): Boolean {
        // Returns false when no track is available, for example when canEditKeyFrames fails.
        return getTrack<MTITrack>()?.removeAllKeyframes() ?: false
    }

    /**
     * timeMs is in track time and is moved into clip time before removal. With isRefresh and
     * exactly one keyframe in the model, that info is captured before the removal and checked
     * after the refresh, and the check's result is ignored.
     */
    open fun removeKeyFrame(timeMs: Long, isRefresh: Boolean): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        if (!isKeyFrameEnabled()) {
            return false
        }
        var checkInfo: MTBaseKeyframeInfo? = null
        if (isRefresh) {
            val effectModel = getEffectModel<MTBaseEffectModel<I>>() ?: return false
            val modelKeyFrames = effectModel.keyFrame
            if (!modelKeyFrames.isNullOrEmpty()) {
                val keyframes = effectModel.keyFrame
                    ?: throw RuntimeException("key frame is null")
                if (keyframes.size == 1) {
                    val keyframesList = ArrayList(keyframes.values)
                    checkInfo = keyframesList[0]
                }
            }

        }
        // The return inside apply leaves the whole method, so true means a track existed;
        // removeKeyframe's own result is not read.
        getTrack<MTITrack>()?.apply {
            removeKeyframe(toClipTime(timeMs))
            refreshKeyFrameModels()
            checkInfo?.let { checkKeyFrameInfo(it) }
            return true
        }
        return false
    }

    /**
     * 对指定 specialId 的目标执行关键帧操作
     */
    fun syncKeyFrameToTarget(
        targetSpecialId: String,
        action: Int,
        time: Long?,
        oriTime: Long?,
        info: MTTrackKeyframeInfo?,
        sourceEffect: TrackEffect<*, *>?,
        flags: Int
    ): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        val editor = getSpecialEditor() ?: return false
        // While the editor reports undo as available, nothing is forwarded and the result is
        // false.
        if (editor.isUndoAvailable()) {
            return false
        }
        // true only means the request was handed to the effect edit; the outcome of
        // applyKeyFrameToTarget is not read.
        editor.getEffectEdit()
            .applyKeyFrameToTarget(targetSpecialId, action, time, oriTime, info, sourceEffect, flags)
        return true
    }

    /**
     * 启用关键帧
     * @param enabled true 启用 false 停用
     * @return 成功 true 失败 false
     */
    fun setEnableKeyFrame(enabled: Boolean): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        getTrack<MTITrack>()
            ?.let {
                getEffectModel<MTBaseEffectModel<I>>()
                    ?.run {
                        // The model takes the value read back from the track, so it stores
                        // whatever the track kept and not simply the requested value.
                        it.enableKeyframe = enabled
                        enableKeyframe = it.enableKeyframe
                        return true
                    }
            }
        return false
    }

    open fun updateKeyFrameNative(timeMs: Long, info: MTBaseKeyframeInfo): Boolean {
        // The info must be an MTTrackKeyframeInfo or the cast throws; a missing track gives false.
        getTrack<MTITrack>()?.updateKeyframe(timeMs, info as MTTrackKeyframeInfo)
            ?.let { return it }
        return false
    }

    /**
     * The track first resolves the outside info into its own keyframe form, then that resolved
     * info is written at timeMs; a null resolve is logged and gives false.
     */
    open fun updateKeyFrame(timeMs: Long, info: MTBaseKeyframeInfo): Boolean {
        val clipInfo = getKeyFrameByOutside(timeMs, info)
            ?: run {
                EffectLog.w(tag, "getKeyframeByOutsideNative fail is null")
                return false
            }
        val isSuccess = updateKeyFrameNative(timeMs, clipInfo)
        EffectLog.d(tag, "updateKeyframe info $timeMs -> ${info.time}")
        return isSuccess
    }

    /**
     * A null info is only logged when a track exists; without a track the result is simply false.
     */
    open fun addKeyFrameWithInfo(info: MTBaseKeyframeInfo?): Boolean {
        getTrack<MTITrack>()?.let { it ->
            info ?: run {
                EffectLog.w(tag, "addKeyframeWithInfoNative fail info is null")
                return false
            }
            return it.addKeyframeWithInfo(info as MTTrackKeyframeInfo)
        }
        return false
    }

    /**
     * Builds a fresh info at timeMs. For music effects it copies the model's current volume, which
     * needs the model to be an MTMusicModel for the cast to succeed.
     */
    open fun addKeyFrameAtTime(timeMs: Long): Boolean {
        getTrack<MTITrack>()?.let { it ->
            val effect = this.effect ?: return false
            val nfo = MTTrackKeyframeInfo().apply { time = timeMs }
            if (effect.effectType == MTMediaEffectType.MUSIC) {
                val musicModel =
                    getEffectModel<MTBaseEffectModel<I>>() as MTMusicModel
                nfo.volume = musicModel.volumn
            }
            return it.addKeyframeWithInfo(nfo)
        }
        return false
    }

    /**
     * With an info, that info is added and timeMs is ignored. Without one, an empty track gets a
     * fresh keyframe at timeMs; otherwise the info the track reports for timeMs is added. If that
     * info is null, the add logs and fails.
     */
    protected open fun addKeyframe_AfterAttemptGet_Callback(
        timeMs: Long,
        info: MTBaseKeyframeInfo? = null
    ): Boolean {
        val isSuccess: Boolean
        if (info == null) {
            val keyFrames = getKeyFrames()
            isSuccess = if (keyFrames.isNullOrEmpty()) {
                addKeyFrameAtTime(timeMs)
            } else {
                addKeyFrameWithInfo(getKeyFrameByTime(timeMs))
            }
        } else {
            isSuccess = addKeyFrameWithInfo(info)
        }
        return isSuccess
    }

    /**
     * Gives this bound effect a keyframe at every track time where the bound clip has one. For
     * example, clip times {0, 500, 1000} and track keyframes at 0 and 1000 add only 500. Nothing
     * runs for unbound effects or while undo is available, and the model is refreshed only when
     * something was missing.
     */
    open fun addMissingKeyFrames() {
        if (!canEditKeyFrames()) {
            return
        }
        val specialEditor = getSpecialEditor() ?: return
        if (specialEditor.isUndoAvailable()) {
            return
        }

        val effect = this.effect ?: return
        if (effect.rangeConfig.mBindType != 5) {
            return
        }
        if (!ensureBindClipOrPip()) {
            return
        }
        val allKeyframesTrackTimes = this.bindClip?.allKeyframesTrackTimes ?: return
        // 获取缺失的关键帧
        val keyFrames = getKeyFrames()
        // The clip's times and this track's keyframe times are compared as they are, with no
        // conversion between them.
        val notExistTimes = getNotExistTimes(
            if (!keyFrames.isNullOrEmpty()) keyFrames else emptyArray(),
            allKeyframesTrackTimes
        )

        if (notExistTimes.isNullOrEmpty()) {
            return
        }
        // 添加缺失的关键帧
        for (timeMs in notExistTimes) {
            val isSuccess = addKeyframe_AfterAttemptGet_Callback(timeMs)
            EffectLog.d(tag, " not exist $timeMs  => $isSuccess ")
        }
        refreshKeyFrameModels()
    }

    /**
     * 添加/更新关键帧
     * @return 关键帧时间戳
     */
    fun addOrUpdateKeyFrameReal(
        startTime: Long?, time: Long?, endTime: Long?, info: MTBaseKeyframeInfo?,
        enabled: Boolean, action: Int
    ): Long {
        // Returns the keyframe's timestamp in track time, or -1 when any step fails.
        return addOrUpdateKeyFrame(
            startTime,
            time,
            endTime,
            info,
            enabled,
            action
        ) {
            handleKeyFrameWrap(it, {
                clipTime, keyframeInfo ->
                addKeyframe_AfterAttemptGet_Callback(clipTime, keyframeInfo)
            }, {
                clipTime, keyframeInfo ->
                updateKeyFrame(clipTime, keyframeInfo)
            }, {
                refreshKeyFrameModels()
            })
        }
    }

    /**
     * A cached bind with bindTarget other than -1 wins. Otherwise the effect edit is asked; a
     * failed lookup is not cached, so the next call asks again.
     */
    protected fun ensureBindClipOrPip(): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        val editor = getSpecialEditor() ?: return false
        if (bindClipOrPip != null && bindClipOrPip!!.bindTarget != -1) {
            return true
        }
        val rst = editor.getEffectEdit()?.let {
            it.findBindInfo(this.effect)
        }
        if (rst != null && rst.bindTarget != -1) {
            this.bindClipOrPip = rst
            return true
        }
        return false
    }

    /**
     *  添加/更新关键帧的真实逻辑
     */
    protected open fun addOrUpdateKeyFrame(
        startTime: Long?, time: Long?, endTime: Long?, info: MTBaseKeyframeInfo?,
        enabled: Boolean, action: Int,
        addOrUpdateKeyFrameRealCallback: (keyFrameWrap: KeyFrameAction) -> Boolean
    ): Long {
        // Moves all times into the effect's range and builds a KeyFrameAction for the callback.
        // For example, with a bound clip at 2000 to 5000, a startTime of 3500 becomes 1500 inside
        // [0, 3000]; action 1 then returns 1500 + 2000 = 3500, limited to [2000, fileDuration]. A
        // startTime of 6000 is clamped to 3000 and returns 5000.
        val effect = this.effect ?: return -1
        //特效实际占用时长
        val clipDuration: Long
        val clipFileDuration: Long
        val clipStartTime: Long
        //关键帧的时间偏移
        if (effect.rangeConfig.mBindType == 5) {
            if (!ensureBindClipOrPip()) {
                return -1
            }
            val clip = this.bindClip ?: return -1
            clipFileDuration = clip.fileDuration
            clipStartTime = clip.startTime
            clipDuration = clip.endTime - clip.startTime
        } else {
            // Unbound effects use the effect's own duration as the range and apply no offset.
            clipDuration = effect.getDuration()
            clipStartTime = 0L
            clipFileDuration = 0L
        }
        val keyFrameWrap = KeyFrameAction()
        keyFrameWrap.setAction(action)
        if (effect.rangeConfig.mBindType == 5) {
            keyFrameWrap.setStartTime(
                startTime?.let { MathUtils.clampLong(it - clipStartTime, 0L, clipDuration) })
            keyFrameWrap.setEndTime(endTime?.let { MathUtils.clampLong(it - clipStartTime, 0L, clipDuration) })
            // toInputKeyFrameInfo returns the caller's object here, so the caller's info has its
            // time rewritten in place.
            val clipInfo = toInputKeyFrameInfo(info)?.also {
                it.time = MathUtils.clampLong(it.time - clipStartTime, 0L, clipDuration)
            }
            keyFrameWrap.setKeyframeInfo(clipInfo)
            keyFrameWrap.setTime(time?.let { MathUtils.clampLong(it - clipStartTime, 0L, clipDuration) })
        } else {
            keyFrameWrap.setStartTime(startTime?.let { MathUtils.clampLong(it, 0L, clipDuration) })
            keyFrameWrap.setEndTime(endTime?.let { MathUtils.clampLong(it, 0L, clipDuration) })
            keyFrameWrap.setKeyframeInfo(toInputKeyFrameInfo(info)?.also {
                it.time = MathUtils.clampLong(it.time, 0L, clipDuration)
            })
            keyFrameWrap.setTime(time?.let { MathUtils.clampLong(it, 0L, clipDuration) })
        }
        keyFrameWrap.setEnabled(enabled)
        val inAllKeyframesAction =
            addOrUpdateKeyFrameRealCallback(keyFrameWrap)
        if (!inAllKeyframesAction) {
            return -1
        }

        // Action 1 returns the start time and action 2 returns the end time. Any other action
        // throws, but only after the callback has already run.
        return if (effect.rangeConfig.mBindType == 5) {
            when (action) {
                1 -> MathUtils.clampLong(keyFrameWrap.getStartTime()!! + clipStartTime, clipStartTime, clipFileDuration)
                2 -> MathUtils.clampLong(keyFrameWrap.getEndTime()!! + clipStartTime, clipStartTime, clipFileDuration)
                else -> throw RuntimeException("action error:$action")
            }
        } else {
            when (action) {
                1 -> keyFrameWrap.getStartTime()!!
                2 -> keyFrameWrap.getEndTime()!!
                else -> throw RuntimeException("action error:$action")
            }
        }
    }

    /**
     * Action 1 adds a keyframe at the wrap's start time, and action 2 updates the keyframe at the
     * wrap's time using its info; any other action only refreshes. The refresh callback always
     * receives null.
     */
    protected fun handleKeyFrameWrap(
        wrap: KeyFrameAction,
        addKeyframeCallback: (Long, MTBaseKeyframeInfo?) -> Boolean,
        updateKeyframeCallback: (Long, MTBaseKeyframeInfo) -> Boolean,
        refreshModelsForKeyFramesCallback: (Set<Long>?) -> Unit
    ): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        val action = wrap.getAction()
        val info = wrap.getKeyframeInfo()
        val oriTime = wrap.getTime()
        // The enabled path needs a bind, so for an unbound effect it returns false before touching
        // the track. It fills in the missing clip times first, and for action 1 hands the wrap to
        // the effect edit along with the cached bind info.
        if (wrap.isEnabled()) {
            // 关键帧设置enabled时，需要把其他Bind特效的关键帧时间点全部补齐
            if (!ensureBindClipOrPip()) {
                return false
            }
            addMissingKeyFrames()
            val editor = getSpecialEditor() ?: return false
            if (action == 1) {
                val effectEdit = editor.getEffectEdit() ?: return false
                effectEdit.applyKeyFrameWrap(wrap, this.effect, bindClipOrPip)
            }
        }

        // 保证关键帧启用状态
        if (!this.isKeyFrameEnabled()) {
            this.setEnableKeyFrame(true)
        }
        when (action) {
            1 -> {
                val addTime = wrap.getStartTime() ?: throw RuntimeException("not add time")
                if (!addKeyframeCallback(addTime, info)) {
                    EffectLog.w(tag, "addKeyframeWithInfo fail, $addTime")
                    return false
                }
                EffectLog.d(tag, "addKeyframeWithInfo success,$addTime")
            }
            2 -> {
                // An update without an original time or an info throws rather than returning
                // false.
                val oldTime = oriTime ?: throw RuntimeException("oriTime is null")
                if (info == null) {
                    throw RuntimeException("info is null")
                }
                if (!updateKeyframeCallback(oldTime, info)) {
                    EffectLog.w(tag, "updateKeyframeWithInfo fail, $oldTime")
                    return false
                }
                EffectLog.d(tag, "updateKeyframeWithInfo success,$oldTime")
            }
        }
        refreshModelsForKeyFramesCallback(null)
        return true
    }

    /**
     * 关键帧设置前置校验
     */
    protected open fun checkKeyFrameInfo(tInfo: MTBaseKeyframeInfo): Boolean {
        // Only checks that a model exists and that the info has the track-level type.
        return getEffectModel<MTBaseEffectModel<I>>() != null
                && tInfo is MTTrackKeyframeInfo
    }

    /**
     * Target 1 reads the main clip's defClip and target 2 reads extra.clip; any other target, or
     * no cached bind, gives null.
     */
    protected val bindClip: MTSingleMediaClip?
        get() {
            val bindClipOrPipWrap = this.bindClipOrPip ?: return null
            when (bindClipOrPipWrap.bindTarget) {
                1 -> {
                    return bindClipOrPipWrap.clipWrap.mediaClip.defClip
                }
                2 -> {
                    return bindClipOrPipWrap.extra.clip
                }
                else -> return null
            }
        }

    /**
     * 获取当前Model实体
     * @return 当前Model实体
     */
    open fun <M : MTBaseEffectModel<I>> getEffectModel(): M? {
        // The cast to M is unchecked, so a caller asking for a narrower model type than the effect
        // really has fails only when the result is used.
        if (!canEditKeyFrames()) {
            return null
        }
        val model = this.effect?.model
        return if (model != null && model is MTBaseEffectModel<*>) {
            model as M
        } else {
            null
        }
    }

    /**
     * 是否启用了关键帧
     * @return 是否启用 true 启用
     */
    fun isKeyFrameEnabled(): Boolean {
        // Reads the flag from the track, not from the model; the two agree only after
        // setEnableKeyFrame or reloadKeyFramesFromModel.
        if (!canEditKeyFrames()) {
            return false
        }
        this.effect?.let {
            return it.getTrack()?.enableKeyframe ?: false
        } ?: run {
            return false
        }
    }

    open fun isSyncKeyFrameWithClipOrPip(): Boolean {
        if (!canEditKeyFrames()) {
            return false
        }
        // Gives false when no model is available.
        return getEffectModel<MTBaseEffectModel<I>>()?.enableSyncKeyframeWithClipOrPip ?: false
    }

    /**
     * Also casts the info to MTTrackKeyframeInfo; gives null without a track.
     */
    open fun getKeyFrameByOutside(timeMs: Long, info: MTBaseKeyframeInfo): MTBaseKeyframeInfo? {
        getTrack<MTITrack>()?.apply {
            return getKeyframeByOutside(timeMs, info as MTTrackKeyframeInfo)
        }
        return null
    }

    open fun getKeyFrameByTime(timeMs: Long): MTBaseKeyframeInfo? {
        return getTrack<MTITrack>()?.getKeyframeByTime(timeMs)
    }

    /**
     * 在指定时间获取关键帧信息
     * 包含当前关键帧时间戳
     * @param timeMs 时间戳
     * @return null表示无当前时间戳的关键帧
     */
    open fun getKeyFrameAtTime(timeMs: Long): MTBaseKeyframeInfo? {
        // Looks up a track-time query in clip time and maps the answer back. For example, with the
        // clip starting at 2000, a query at 2600 looks up 600, and a keyframe found at 600 is
        // returned as 2600. A reported time of -1 counts as no keyframe.
        if (!canEditKeyFrames()) {
            return null
        }
        if (!isKeyFrameEnabled()) {
            return null
        }
        val info = getKeyFrameByTime(toClipTime(timeMs))
        if (info != null && info.time != -1L) {
            val outputInfo = toOutputKeyFrameInfo(info)
            restoreInfoTime(outputInfo)
            return outputInfo
        }
        return null
    }

    open fun getKeyFrames(): Array<MTBaseKeyframeInfo>? {
        getTrack<MTITrack>()?.let {
            return it.keyframes
        }
        return null
    }

    /**
     * Keeps the iteration order of times; each lookup scans the list, which costs one pass over
     * the existing keyframes per time.
     */
    protected fun getNotExistTimes(
        exists: Array<MTBaseKeyframeInfo>,
        times: Set<Long>
    ): List<Long> {
        val existTime = mutableListOf<Long>()
        exists.forEach { existTime.add(it.time) }
        return times.filter { it !in existTime }
    }

    /**
     * For a bound clip at 2000 to 5000, 6000 maps to 3000 and 1000 maps to 0; -1 means the bind
     * could not be found, and unbound effects keep the time unchanged.
     */
    protected open fun toClipTime(timeMs: Long): Long {
        val effect = this.effect
            ?: throw NullPointerException("null cannot be cast to non-null type com.renvozo.library.mtmediakit.effect.MTBaseEffect<*, *>")
        if (effect.rangeConfig.mBindType == 5) {
            if (!ensureBindClipOrPip()) {
                return -1
            }
            val clip = this.bindClip ?: return -1
            return MathUtils.clampLong(timeMs - clip.startTime, 0L, clip.endTime - clip.startTime)
        }
        return timeMs
    }

    /**
     * Changes the info in place, and only for bound effects with a found bind.
     */
    protected open fun clampInfoTimeToClip(info: MTBaseKeyframeInfo?) {
        val effect = this.effect
            ?: throw NullPointerException("null cannot be cast to non-null type com.renvozo.library.mtmediakit.effect.MTBaseEffect<*, *>")
        if (effect.rangeConfig.mBindType == 5) {
            if (!ensureBindClipOrPip()) {
                return
            }
            if (info != null) {
                val clip = this.bindClip ?: return
                info.time = MathUtils.clampLong(info.time - clip.startTime, 0L, clip.endTime - clip.startTime)
            }
        }
    }

    /**
     * Inverse of clampInfoTimeToClip, but the upper limit is the clip's fileDuration rather than
     * its endTime: local 1500 with start 2000 becomes 3500, kept inside [2000, fileDuration].
     */
    protected open fun restoreInfoTime(info: MTBaseKeyframeInfo?) {
        val effect = this.effect
            ?: throw NullPointerException("null cannot be cast to non-null type com.renvozo.library.mtmediakit.effect.MTBaseEffect<*, *>")
        if (info == null || effect.rangeConfig.mBindType != 5
        ) {
            return
        }
        if (!ensureBindClipOrPip()) {
            return
        }
        val clip = this.bindClip ?: return
        info.time = MathUtils.clampLong(info.time + clip.startTime, clip.startTime, clip.fileDuration)
    }

    /**
     * Also an unchecked cast to the caller's T once the track is known to be an MTITrack.
     */
    open fun <T : MTITrack> getTrack(): T? {
        if (!canEditKeyFrames()) {
            return null
        }
        val effect = this.effect
        if (effect != null) {
            val track = effect.getTrack()
            if (track != null && track is MTITrack) {
                return track as T
            }
        }
        return null
    }

    fun getSpecialEditor(): SimpleAldaTro? {
        if (!canEditKeyFrames()) {
            return null
        }
        val effect = this.effect
        return if (effect != null) effect.getEditor() else null
    }

    /**
     * Identity hook: subclasses can convert track infos before callers see them.
     */
    open fun toOutputKeyFrameInfo(info: MTBaseKeyframeInfo?): MTBaseKeyframeInfo? {
        return info
    }

    /**
     * Identity hook for incoming infos. Because it returns the same object, callers that clamp its
     * result change the caller's own info.
     */
    open fun toInputKeyFrameInfo(info: MTBaseKeyframeInfo?): MTBaseKeyframeInfo? {
        return info
    }
}
