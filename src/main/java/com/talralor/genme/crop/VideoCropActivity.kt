/*
 * Runs a video trimming screen. The intent supplies a path and duration bounds, which go to a
 * TrimVideoViewModel. Its LiveData values configure the shared MediaKitHelper editor, the crop
 * timeline and the length label. Dragging the timeline reports the chosen range through
 * CutClipListener; the range is stored in the view model and applied to the editor clip. The
 * player listener turns preparation, playback and export events into view model updates. The
 * observers then drive the play icon, the progress dialog and, when export completes, a result
 * carrying the saved path.
 */
package com.talralor.genme.crop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseMediaKitActivity
import com.talralor.genme.basecamera.widget.BaseProgressDialog
import com.talralor.genme.basecamera.widget.CircleProgressDialog
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.utils.isClickTooFrequent
import com.talralor.genme.widget.cropview.cliphelper.CropClipView
import com.talralor.genme.widget.cropview.cliphelper.VideoClip
import app.editor.SimpleAldaTro
import app.aldatro.helper.MediaKitHelper
import player.MediaPlayerListener
import app.res.ResourceUtils
import java.util.Locale

/**
 * 视频裁剪
 */
class VideoCropActivity : BaseMediaKitActivity(), CropClipView.CutClipListener, View.OnClickListener {
    /**
     * Extra keys shared by createIntent and readIntentExtras; both must use the same constants or
     * the values are lost.
     */
    companion object {
        private const val KEY_VIDEO_PATH = "KEY_VIDEO_PATH"
        private const val KEY_IS_FROM_H5_DIRECT = "KEY_IS_FROM_H5_DIRECT"
        private const val KEY_VIDEO_MAX_DURATION = "KEY_VIDEO_MAX_DURATION"
        private const val KEY_VIDEO_MIN_DURATION = "KEY_VIDEO_MIN_DURATION"
        /**
         * Builds the launch intent. isFromH5Direct defaults to true, which makes the screen set
         * RESULT_CANCELED on back and RESULT_OK with the saved path on export.
         */
        fun createIntent(
            activity: FragmentActivity?, path: String?, minDuration: Float?, maxDuration: Float?,
            isFromH5Direct: Boolean = true,
        ): Intent {
            return Intent(activity, VideoCropActivity::class.java).apply {
                putExtra(KEY_VIDEO_PATH, path)
                putExtra(KEY_VIDEO_MIN_DURATION, minDuration)
                putExtra(KEY_VIDEO_MAX_DURATION, maxDuration)
                putExtra(KEY_IS_FROM_H5_DIRECT, isFromH5Direct)
            }
        }
    }

    //编辑器初始化的完成进度
    private var prepareCount = 0
    private var cropClipView: CropClipView? = null
    private var container: FrameLayout? = null
    private var playContainer: View? = null
    private var maxLengthText: AppCompatTextView? = null
    private var playIcon: AppCompatImageView? = null
    private val viewModel: TrimVideoViewModel by viewModels()

    private var isFromH5Direct = true

    private var importDialog: BaseProgressDialog? = null

    private fun getTrimViewModel(): TrimVideoViewModel = viewModel

    /**
     * Order matters. The background color is set before super.onCreate. The kit is initialized
     * before the editor. The editor gets the container only after bindViews has looked it up.
     * Observers registered first still wait until the activity is started before LiveData delivers
     * to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window?.let {
            val color = ResourceUtils.getColor(R.color.cam_design_bg_color)
            it.navigationBarColor = color
        }
        val mediaKitHelper = MediaKitHelper
        mediaKitHelper.setBackgroundColor(mediaKitHelper.darkColor)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trim_video)
        mediaKitHelper.initMediaKit(this, forceSetup = false)
        observeViewModel()
        bindViews()
        mediaKitHelper.initEditor(
            context = this@VideoCropActivity,
            lifecycleOwner = this@VideoCropActivity,
            container = container,
            editorListener = playerListener
        )
        // Read last, so the editor and observers already exist when the view model receives the
        // video path.
        readIntentExtras()
    }

    override fun isPlaying(): Boolean {
        return MediaKitHelper.isCurrentPlaying()
    }

    override fun onResumePlay() {
        MediaKitHelper.play()
    }

    /**
     * Besides the base behavior, seeks the player to the new start of the edited range.
     */
    override fun onEditStartTimeChange(editStartTime: Long) {
        super.onEditStartTimeChange(editStartTime)
        MediaKitHelper.seekTo(editStartTime)
    }

    override fun onCurrentTimeChange(cropCurrentTime: Long) {
        MediaKitHelper.setPlayerTime(cropCurrentTime)
    }

    /**
     * Stores the range in the view model for saving. It then narrows the editor clip to [start,
     * start + duration]. For example, start 2000 and duration 5000 give 2000..7000. Playback
     * restarts from 0 of the trimmed clip.
     */
    override fun onCutEnd(cropStartTime: Long, cropDuration: Long) {
        getTrimViewModel().cropStartTime = cropStartTime
        getTrimViewModel().cropDuration = cropDuration
        val mediaKitHelper = MediaKitHelper
        mediaKitHelper.updateClipRange(
            getTrimViewModel().videoClipLiveData.value as MTSingleMediaClip?,
            cropStartTime,
            cropStartTime + cropDuration
        )
        mediaKitHelper.seekCurrent(0)
        mediaKitHelper.play()
    }

    /**
     * Pauses after a touch unless the status reported before the touch equals 2.
     */
    override fun onTouchUp(originalStatus: Int) {
        if (originalStatus != 2) {
            MediaKitHelper.pause()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both back controls behave the same: set the result if needed, then close.
            R.id.ibBack -> {
                finishWithResult()
                finish()
            }

            R.id.tvBottomBack -> {
                finishWithResult()
                finish()
            }

            // This control starts the export. Taps within 300 ms of the previous one are ignored.
            R.id.flVideoPlay -> {
                if (isClickTooFrequent(300)) return
                getTrimViewModel().saveVideo()
            }

            // The icon is set from the state before toggling. If playing, it shows the paused
            // image and then toggle pauses.
            R.id.ivPlay -> {
                val mediaKitHelper = MediaKitHelper
                if (mediaKitHelper.isCurrentPlaying()) {
                    setPlayIconStatus(false)
                } else {
                    setPlayIconStatus(true)
                }
                mediaKitHelper.toggle()
            }
        }
    }

    /**
     * Sets a result only when launched from H5. Otherwise any result already set stays.
     */
    private fun finishWithResult() {
        if (isFromH5Direct) {
            setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * When finishing, the media kit is destroyed here. Playback is not paused while an export is
     * running, so the save continues in the background.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            MediaKitHelper.destroyMediaKit(true)
        }
        if (!getTrimViewModel().isSaving()) {
            MediaKitHelper.pause()
            setPlayIconStatus(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only after the editor has prepared at least once and no save is in
        // progress.
        if (prepareCount > 0) {
            if (!getTrimViewModel().isSaving()) {
                MediaKitHelper.play()
                setPlayIconStatus(true)
            }
        }
    }

    /**
     * An isOpen value of true shows the play drawable, false the pause drawable.
     */
    private fun setPlayIconStatus(isOpen: Boolean) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("VideoCropActivityTag setPlayIconStatus->$isOpen")
        }
        playIcon?.setImageResource(if (isOpen) R.drawable.cr_bottom_menu_play else R.drawable.cr_bottom_menu_pause)
    }

    /**
     * The dialog is built once and reused. Each show resets progress to 0. Cancel taps within 500
     * ms of the previous one are ignored, and the others ask the view model to cancel the save.
     */
    private fun showProgressBar() {
        if (importDialog == null) {
            val dialog = CircleProgressDialog.Builder(
                this,
                ResourceUtils.getString(R.string.common_importing)
            ).build()
            dialog.setCancelListener {
                if (!isClickTooFrequent(500)) {
                    getTrimViewModel().cancelSave()
                }
            }
            importDialog = dialog
        }
        importDialog?.show()
        importDialog?.updateProgress(0)
    }

    /**
     * Uses the view model's relative crop time as both the maximum crop length and the shown span.
     * The range update and edit mode are posted to the main handler, so they run after the current
     * message, once the crop view has taken the new clip.
     */
    private fun updateCropDuration(clip: VideoClip) {
        val maxTime = getTrimViewModel().getRelativeCropTime()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("updateCropDuration: maxTime=$maxTime")
        }
        cropClipView?.setMaxCropDuration(maxTime)
        cropClipView?.showClip(clip, maxTime, maxTime)
        cropClipView?.postInvalidate()
        val mReCropTime = maxTime
        MainHandlerUtils.post {
            onCutEnd(0, mReCropTime)
            if (cropClipView?.isEditable() != true) {
                cropClipView?.startCropEdit()
            }
        }
    }

    /**
     * Inserts timeStr into the localized template. Locale.ENGLISH keeps formatting independent of
     * the device locale.
     */
    private fun setMaxLengthText(timeStr: String) {
        maxLengthText?.apply {
            val stringValue =
                ResourceUtils.getString(R.string.ai_photo_video_max_length)
            text = String.format(Locale.ENGLISH, stringValue, timeStr)
        }
    }

    private fun setSaveProgress(progress: Int) {
        importDialog?.updateProgress(progress)
    }

    /**
     * Bridges editor events to the view model. Most handlers post LiveData values, which the
     * observers in observeViewModel turn into UI changes on the main thread.
     */
    private val playerListener = object : MediaPlayerListener() {
        override fun onPlayerInfoStateChange(state: MTMediaPlayerStatus?) {
            super.onPlayerInfoStateChange(state)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("VideoCropActivityTag", "onPlayerInfoStateChange state is $state")
            }
            when (state) {
                MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare -> {
                    prepareCount++
                    // if one media was prepared,refresh clip duration with trim duration
                    if (prepareCount == 1) {
                        val clip: VideoClip? = getTrimViewModel().cropClipLiveData.value
                        if (clip != null) {
                            updateCropDuration(clip)
                        }
                    }// later prepares resume playback
                    else {
                        MediaKitHelper.play()
                    }
                }

                MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart -> {
                    // The first rendered frame hides the loading indicator.
                    getTrimViewModel()._defUI.showLoading.postValue(false)
                }

                MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> {
                    setPlayIconStatus(true)
                }

                else -> {}
            }
        }

        override fun onPlaybackReset() {
            super.onPlaybackReset()
            getTrimViewModel().reset()
        }

        override fun onPlaybackPosition(
            position: Long, duration: Long, trimStartTime: Long, duration1: Long,
        ) {
            super.onPlaybackPosition(position, duration, trimStartTime, duration1)
            // Keeps the timeline cursor in step with playback.
            cropClipView?.redrawAtTime(position)
        }


        override fun onSaveStart() {
            super.onSaveStart()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("VideoCropActivityTag", "onPlayerSaveStart")
            }
            // A true value makes the savingLiveData observer show the progress dialog.
            getTrimViewModel().savingLiveData.postValue(true)
        }

        override fun onSaveProgress(currentProgress: Long, totalProgress: Long) {
            super.onSaveProgress(currentProgress, totalProgress)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "VideoCropActivityTag",
                    "onPlayerSaveProgressUpdate -> currPos:$currentProgress, totalDuration:$totalProgress"
                )
            }
            // Converts to a percentage. For example, 30 of 120 gives 0.25 × 100 = 25. A total of 0
            // makes the float division produce NaN or Infinity, which toInt turns into 0 or
            // Int.MAX_VALUE.
            getTrimViewModel().progressLiveData
                .postValue((currentProgress * 1.0f / totalProgress * 100).toInt())
        }

        override fun onSaveComplete() {
            super.onSaveComplete()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("VideoCropActivityTag", "onPlayerSaveComplete")
            }
            // Posting false dismisses the dialog through the observer before the activity
            // finishes.
            getTrimViewModel().savingLiveData.postValue(false)
            // The saved path is returned under "video_editor_result" only for H5 launches. The
            // activity finishes in either case.
            if (isFromH5Direct) {
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(
                        "video_editor_result",
                        getTrimViewModel().savePath
                    )
                )
            }
            finish()
        }

        override fun onSaveFailed(errorType: Int, errorCode: Int) {
            super.onSaveFailed(errorType, errorCode)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "VideoCropActivityTag",
                    "onPlayerSaveFailed -> errorType:$errorType, errorCode:$errorCode"
                )
            }
            // A failure only hides the dialog. The screen stays open so the user can retry.
            getTrimViewModel().savingLiveData.postValue(false)
        }
    }

    /**
     * Also clears saveCanceled, so the next export starts without a cancel flag.
     */
    private fun dismissDialogAndReset() {
        importDialog?.dismiss()
        getTrimViewModel().saveCanceled = false
    }

    private fun readIntentExtras() {
        // Both bounds default to 1 when an extra is absent. The minimum is truncated to whole
        // seconds, so 2.9 becomes 2.
        val maxDuration = intent.getFloatExtra(KEY_VIDEO_MAX_DURATION, 1f)
        val minDuration = intent.getFloatExtra(KEY_VIDEO_MIN_DURATION, 1F)
        this.isFromH5Direct = intent.getBooleanExtra(KEY_IS_FROM_H5_DIRECT, true)
        getTrimViewModel().cropTimeHelper.setStartSeconds(maxDuration)
        getTrimViewModel().cropTimeHelper.setDurationSeconds(minDuration.toInt())
        intent.getStringExtra(KEY_VIDEO_PATH)?.let {
            getTrimViewModel().loadIntentParams(it)
        }
    }

    /**
     * Runs each time a crop clip is posted. It enables duration editing, applies the minimum
     * length from cropTimeHelper, and registers this activity for range callbacks.
     */
    private fun configureCropView() {
        cropClipView?.timeLineValue?.setClampScale(false)
        cropClipView?.setEnableEditDuration(true)
        cropClipView?.setMinCropDuration(getTrimViewModel().cropTimeHelper.getDurationSeconds())
        cropClipView?.setCutClipListener(this@VideoCropActivity)
    }

    private fun bindViews() {
        container = findViewById(R.id.fl_container)
        cropClipView = findViewById(R.id.cut_clip_view)
        playContainer = findViewById(R.id.flVideoPlay)
        playIcon = findViewById(R.id.ivPlay)
        maxLengthText = findViewById(R.id.tvExportPara)
        playContainer?.setOnClickListener(this)
        playIcon?.setOnClickListener(this)
        findViewById<View>(R.id.ibBack)?.setOnClickListener(this)
        findViewById<View>(R.id.tvBottomBack)?.setOnClickListener(this)
    }

    /**
     * Registers all view model observers. Each runs on the main thread while the activity is at
     * least started.
     */
    private fun observeViewModel() {
        val mediaLiveData = getTrimViewModel().videoClipLiveData
        // Null clips are skipped. The output size matches the clip, and the editor is given
        // exactly one clip.
        mediaLiveData.observe(this@VideoCropActivity) { clip ->
            clip ?: return@observe
            val aldaTro: SimpleAldaTro? = MediaKitHelper.getEditor()
            aldaTro?.apply {
                // 设置视频尺寸
                getModel()?.setOutputWidth(clip.width)
                getModel()?.setOutputHeight(clip.height)
                setupClips(mutableListOf(MTMediaClip(clip)))
            }
            // Milliseconds become seconds with one decimal. For example, 15000 gives "15.0".
            val maxSeconds = getTrimViewModel().getRelativeCropTime() / 1000F
            val timeStr = String.format(Locale.ENGLISH, "%.1f", maxSeconds)
            setMaxLengthText(timeStr)
        }
        val cropClipLiveData = getTrimViewModel().cropClipLiveData
        cropClipLiveData.observe(this@VideoCropActivity) {
            configureCropView()
        }

        val progressLiveData = getTrimViewModel().progressLiveData
        progressLiveData.observe(this@VideoCropActivity) {
            setSaveProgress(it)
        }
        val savingLiveData = getTrimViewModel().savingLiveData
        // True shows the progress dialog. False, from completion or failure, dismisses it and
        // clears the cancel flag.
        savingLiveData.observe(this@VideoCropActivity) {
            if (it) {
                showProgressBar()
            } else {
                dismissDialogAndReset()
            }
        }
    }
}
