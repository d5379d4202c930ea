/*
 * Drives a video export through the player. saveVideo first checks that the media core allows
 * preview or save. It then stops playback asynchronously, turns on save mode, prepares the editor
 * and fires onSaveStart. doSave, run directly or after a bitmap capture, copies output settings
 * from the editor model into MTMVConfig, sets the path and timeline, and starts playback.
 * Subclasses supply the start, progress and completion hooks plus startSave. saveInfoModel holds
 * timestamps taken in doSave, which onSaveEnded turns into elapsed-time logs before clearing it.
 */
package com.renvozo.library.mtmediakit.player

import com.renvozo.library.mtmediakit.core.MTMediaStatus
import com.renvozo.library.mtmediakit.model.SegmentInfo
import com.renvozo.media.mtmvcore.MTMVConfig
import log.EffectLog

@Suppress("PropertyName")
internal abstract class SaveUseCase {

    private val TAG = "SaveUseCase"

    abstract fun onSaveStart()

    abstract fun onSaveComplete()

    protected abstract fun onSaveProgress(current: Long, total: Long)

    protected abstract fun startSave()

    /**
     * Must be assigned before any save method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: PlayerController

    enum class SaveType {
        WHOLE_SAVE,

        //分段保存模式
        SECTION_SAVE,
    }

    var saveType: SaveType = SaveType.WHOLE_SAVE

    private var _isSaving = false

    /**
     * Its fields hold save timings: name is the path, outPoint is the time before preparing,
     * inPoint is the timeline duration, length is the time after setTimeLine, and offset is the
     * time after playback starts.
     */
    private val saveInfoModel: SegmentInfo by lazy { SegmentInfo() }

    var isSaving: Boolean
        get() = _isSaving
        set(value) {
            _isSaving = value
        }

    /**
     * Returns without saving when the controller is disposed or the editor has no model, so no
     * output settings or path are applied in those cases.
     */
    private fun doSave(path: String) {
        val player = player
        val _player = player.player
        if (player.isDisposed) return
        EffectLog.d(TAG, "prepare to save video, path:$path")

        val _prepare2SaveTimestamp = System.currentTimeMillis()

        val _editor = player.editor

        val _timeline = _editor.timeline

        val modelBean = player.editor.model

        if (modelBean == null) return

        //自动设置码率
        var _bitrate = modelBean.seekPosition
        val _width = modelBean.outputWidth
        val _height = modelBean.outputHeight
        val _frameRate = modelBean.previewFrameRate
        // A bitrate of -1 means automatic, giving width times height times frame rate times 0.25;
        // for example 1280x720 at 30 gives 27648000 times 0.25, which is 6912000.
        if (_bitrate == -1L) {
            _bitrate = (_width * _height * _frameRate * 0.25f).toLong()
        }

        MTMVConfig.setVideoOutputFrameRate(_frameRate)
        MTMVConfig.setVideoOutputBitrate(_bitrate)

        // The codec and profile are only set when previewWidth and previewHeight are not -1;
        // otherwise no call is made.
        if (modelBean.previewWidth != -1) {
            MTMVConfig.setVideoOutputCodec(modelBean.previewWidth)//codec
        }
        if (modelBean.previewHeight != -1) {
            MTMVConfig.setVideoOutputProfile(modelBean.previewHeight)//profile
        }

        EffectLog.i(TAG, "doSave $_width,$_height,$_bitrate")

        // 音频输出码率
        val outputAudioBitrate: Long = modelBean.endPosition
        // An audio bitrate of -1 skips the MTMVConfig call.
        if (outputAudioBitrate != -1L) {
            MTMVConfig.setAudioOutputBitrate(outputAudioBitrate)
            EffectLog.i(TAG, "doSave, AudioOutputBitrate:$outputAudioBitrate")
        }

        val _hardwardDecode = modelBean.isHardwareDecode

        // The path and timeline are set on the underlying player before prepare and startPlayback
        // run the save.
        _player.setVideSavePath(path)

        _player.setTimeLine(_timeline)
        val _prepare2SaveTimestampsetTimeLine = System.currentTimeMillis()

        player.prepare()
        player.startPlayback()

        // Timings are recorded only with a non-null timeline; otherwise the record stays as last
        // cleared.
        if (_timeline != null) {

            saveInfoModel.clear()
                .setName(path) //保存的文件名
                .setOutPoint(_prepare2SaveTimestamp) //开始保存时间
                .setInPoint(_timeline.duration) //时间线时长
                .setLength(_prepare2SaveTimestampsetTimeLine) //setTimeLine时间
                .setOffset(System.currentTimeMillis())

        }
        EffectLog.d(TAG, "save video now, path:$path")
    }

    /**
     * Callers use safe calls, so with no event handler the save events are simply not delivered.
     */
    protected fun getCallback(): PlayerCallback? {
        return player.eventHandler
    }

    open fun notifyStop() {
        getCallback()?.onSaveStop()
    }

    /**
     * Acts only while the media core reports SAVE status; otherwise the runnable is never run.
     * isInternal is not used here, only by overrides.
     */
    open fun stopSave(runnable: Runnable?, isInternal: Boolean) {
        if (!player.mediaCore.checkStatus(true, MTMediaStatus.SAVE)) {
            EffectLog.w(TAG, "cannot stop save")
            return
        }
        EffectLog.d(TAG, "prepare stopSave")
        player.stopPlayerAsync(false, runnable)
    }

    /**
     * Sends the stop notification through notifyStop, which subclasses may override, then drops
     * the recorded timings.
     */
    protected fun finishSave() {
        notifyStop()
        saveInfoModel.clear()
    }

    //保存完全结束
    protected fun onSaveEnded() {
        // Takes one timestamp before onSaveComplete and one after it, so the log shows time spent
        // in the completion hook. In section saving that hook may already start the next section.
        // It returns without completing when the model is null.
        val _prepare2SaveTimestamp = System.currentTimeMillis()
        val storyBoardBean = player.editor.model
        if (storyBoardBean == null) return
        val isEnablePrefetch = storyBoardBean.isEnablePrefetch
        if (!isEnablePrefetch) {
            onSaveComplete()
        } else {
            onSaveComplete()
        }

        val _prepare2SaveClear = System.currentTimeMillis()
        EffectLog.i(
            TAG, "doSave onSaveEnded\n" +
                    "prepare->all end: ${_prepare2SaveClear - saveInfoModel.length}\n" +
                    "begin->save end: ${_prepare2SaveClear - saveInfoModel.outPoint}\n" +
                    "prepare->save end: ${_prepare2SaveTimestamp - saveInfoModel.length}\n" +
                    "start->all end: ${_prepare2SaveClear - saveInfoModel.offset}\n" +
                    "start->save end: ${_prepare2SaveTimestamp - saveInfoModel.offset}"
        )
        saveInfoModel.clear()
    }

    /**
     * The status check accepts PREVIEW or SAVE. When captureFirst is true, doSave runs inside the
     * capture callback and the operation and bitmap are ignored.
     */
    protected open fun saveVideo(path: String, captureFirst: Boolean) {
        player.let { player ->

            if (!player.mediaCore.checkStatus(true, MTMediaStatus.PREVIEW, MTMediaStatus.SAVE)) {
                EffectLog.w(TAG, "cannot save Video")
                return
            }

            EffectLog.d(TAG, "before to save video, path:$path")

            player.stopPlayerAsync(false, null)
            player.setSaveMode(true)
            player.editor.prepareSave()
            onSaveStart()

            if (captureFirst) {
                player.captureBitmap { operation, bitmap ->
                    doSave(path)
                }
            } else {
                doSave(path)
            }
        }
    }

}
