/*
 * Holds a trim screen's state and drives saving through the shared editor and player.
 * loadIntentParams probes the file in a launchOnMain coroutine, builds an editor clip and a
 * crop-view clip from it, and posts both; saveVideo returns without saving until that editor clip
 * has arrived. A save sets savingLiveData to true, remembers the play position, plays, narrows the
 * clip to the crop range and writes to savePath. onSaveCancel stops the player, leaves save mode,
 * seeks back to that position and clears both flags.
 */
package com.talralor.genme.crop

import androidx.lifecycle.MutableLiveData
import app.editor.SimpleAldaTro
import app.aldatro.helper.MediaKitHelper
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.player.PlayerController
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.BaseVideoInfo
import com.talralor.genme.helper.NameHelper
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.utils.VideoEditorUtils
import com.talralor.genme.widget.cropview.cliphelper.VideoClip
import java.io.File

class TrimVideoViewModel : BaseViewModel() {
    /**
     * This is set only after loadIntentParams has read the file; until then getVideoDuration
     * returns 0.
     */
    var videoInfo: BaseVideoInfo? = null

    /**
     * 编辑器视频Clip数据
     */
    val videoClipLiveData: MutableLiveData<MTVideoClip?> = MutableLiveData()

    /**
     * 裁剪界面初始化视频Clip数据
     */
    val cropClipLiveData: MutableLiveData<VideoClip?> = MutableLiveData<VideoClip?>()

    /**
     * 视频裁剪保存的路径
     */
    val savePath = createSavePath()

    /**
     * 保存进度
     */
    val progressLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 是否正在保存中
     */
    val savingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * This is the player position in ms, taken when a save starts; onSaveCancel seeks back to it.
     */
    private var videoPlayPos = 0L

    /**
     * 裁剪的起始时间戳，单位：ms
     */
    var cropStartTime: Long = 0L

    /**
     * 裁剪的时长，单位：ms
     */
    var cropDuration: Long = 0L

    val cropTimeHelper = CropTimeHelper()

    /**
     * 是否已取消保存
     */
    var saveCanceled: Boolean = false

    /**
     * The start from cropTimeHelper is limited to the video length; while videoInfo is null that
     * length is 0, so the result is at most 0.
     */
    fun getRelativeCropTime(): Long {
        return cropTimeHelper.getRelativeTime(getVideoDuration())
    }

    /**
     * 视频时长（ms）
     */
    fun getVideoDuration(): Long {
        return videoInfo?.duration ?: 0L
    }

    fun isSaving(): Boolean {
        return savingLiveData.value == true
    }

    /**
     * For example, a start of 2000 and a duration of 5000 give an end of 7000 ms; this is
     * saveVideo's default endPos.
     */
    fun getCropEndTime(): Long {
        return cropStartTime + cropDuration
    }

    fun loadIntentParams(path: String) {
        // 加载数据
        launchOnMain {
            // 提取视频信息
            val videoInfo2 = VideoEditorUtils.getVideoInfo(path) ?: return@launchOnMain

            // 视频源信息
            videoInfo = videoInfo2

            // The clip spans the whole file: the end time and the file duration both take the
            // probed duration.
            val clip = MTVideoClip()
            clip.setWidth(videoInfo2.width)
            clip.setHeight(videoInfo2.height)
            clip.endTime = videoInfo2.duration
            clip.path = videoInfo2.path
            clip.fileDuration = videoInfo2.duration

            // Both path arguments get the same path; the length and size are read back from the
            // clip just built.
            val videoClip = VideoClip(
                clip.path,
                clip.path,
                true,
                false,
                clip.getDuration(),
                clip.getWidth(),
                clip.getHeight()
            )

            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("loadIntentParams:  videoDuration=" + videoInfo2.duration + " ")
            }

            // postValue delivers later on the main thread, so videoClipLiveData.value reads null
            // until then, and saveVideo returns early in that window.
            videoClipLiveData.postValue(clip)
            cropClipLiveData.postValue(videoClip)
        }
    }

    /**
     * The defaults fetch the shared editor and player; if either is null, nothing is reset and
     * savingLiveData keeps its value.
     */
    fun onSaveCancel(editor: SimpleAldaTro? = MediaKitHelper.getEditor(), player: PlayerController? = MediaKitHelper.getPlayer()) {
        val editor = editor ?: return
        val player = player ?: return
        player.stopNow()
        // Save mode is turned off first, then the player seeks back to the position recorded when
        // the save began.
        player.player.setSaveMode(false)
        MediaKitHelper.seekPlayerToFrame(player, videoPlayPos)
        savingLiveData.value = false
        saveCanceled = false
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "TrimVideoViewModel",
                "onSaveCancel -> videoPlayPos:" + videoPlayPos + ", cropStartTime:" + cropStartTime + ", cropEndTime:" + getCropEndTime()
            )
        }
    }


    /**
     * 保存视频
     */
    fun saveVideo(
        editor: SimpleAldaTro? = MediaKitHelper.getEditor(),
        player: PlayerController? = MediaKitHelper.getPlayer(),
        startPos: Long = cropStartTime,
        endPos: Long = getCropEndTime()
    ) {
        // This guards against a second save while one is running, so repeated taps return here.
        if (savingLiveData.value == true) {
            return
        }

        val editor = editor ?: return
        val player = player ?: return
        // This needs the clip posted by loadIntentParams; without it the method returns before
        // savingLiveData is set, so no save state is left behind.
        val clip: MTSpeedMediaClip =
            videoClipLiveData.value ?: return

        // setValue must run on the main thread, so saveVideo must be called there; the flag is
        // cleared by onSaveCancel or reset.
        savingLiveData.value = true
        videoPlayPos = player.player.currentPosition

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "TrimVideoViewModel",
                ("saveVideo -> " +
                        "savePath is " + savePath +
                        ", currentPos is " + videoPlayPos +
                        " startPos=" + startPos +
                        " endPos=" + endPos +
                        " saveDur = " + (endPos - startPos) +
                        " duration=" + clip.getDuration())
            )
        }

        // The steps run in order: start playback, narrow the clip to startPos..endPos, then write
        // to savePath.
        MediaKitHelper.run {
            playPlayer(player)
            updateEditorClipRange(editor, clip, startPos, endPos)
            editor.saveCaseFile(savePath)
        }
    }

    /**
     * 取消保存
     */
    fun cancelSave(
        editor: SimpleAldaTro? = MediaKitHelper.getEditor(),
        player: PlayerController? = MediaKitHelper.getPlayer()
    ) {
        // This skips while saveCanceled is set; onSaveCancel and reset both clear it.
        if (saveCanceled) return

        val editor = editor ?: return
        val player = player ?: return

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("TrimVideoViewModel", "cancelSave, progress is " + progressLiveData.value.toString())
        }
        editor.runOnPlayer(null)
    }

    /**
     * The player was reset, so a save that was running is gone.
     */
    fun reset() {
        // postValue, unlike the setValue calls elsewhere, may be called off the main thread.
        savingLiveData.postValue(false)
        saveCanceled = false
    }

    /**
     * Makes the trim directory when it is missing and returns a path in it named by NameHelper; it
     * runs once per view model to set savePath.
     */
    fun createSavePath(): String {
        val dir = File(AiEffectDownloadHelper.trimDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.path + "/" + NameHelper.buildVideoFileName()
    }

    companion object
}
