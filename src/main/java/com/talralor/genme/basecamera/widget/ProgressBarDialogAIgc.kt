/*
 * Loading dialog that plays a local video, shows a percentage label, and rotates through a fixed
 * set of tip strings while visible. On show(), the label starts at 1% and the video starts,
 * copying the file locally first if needed. show() also schedules two main-thread runnables: one
 * cycles the tips every five seconds, and one counts the percentage up on its own, but only when
 * resetProgress is set. onStop() cancels both runnables and stops the video.
 */
package com.talralor.genme.basecamera.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.framework.R
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.utils.AIgcSourceCopyUtil
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.video.BaseVideoViewHolder
import app.res.ResourceUtils
import density.DensityUtils
import kotlin.random.Random
import kotlinx.coroutines.launch

class ProgressBarDialogAIgc(context: Context, themeResId: Int) :
    BaseProgressDialog(context, themeResId) {
    companion object {
        /**
         * Four tip strings shared by all instances; the first is the Builder's default tip, and
         * rotateTip cycles through all of them.
         */
        var loadingTips: List<String> = listOf(
            ResourceUtils.getString(R.string.gemix_uploading_the_photo_),
            ResourceUtils.getString(R.string.gemix_wait_times_are_based_on_network_speed_and_file_size_),
            ResourceUtils.getString(R.string.gemix_hang_tight_your_image_is_almost_ready_),
            ResourceUtils.getString(R.string.gemix_gemix_is_working_to_deliver_the_best_result_for_you_),
        )
            private set
    }

    private var progressTipsView: TextView? = null
    private var cancelView: TextView? = null
    private var bottomTipView: TextView? = null
    private var listener: ProgressDialogListener? = null
    private var videoHolder: VideoHolder? = null
    private var resetProgress: Boolean = false
    private var videoContainer: FrameLayout? = null
    private var videoContainerHolder: AppCompatImageView? = null
    private var tipIndex: Int = 0
    private var tipText: String = ""
    private var tipRotator = Runnable { rotateTip() }
    /**
     * Next value the ticker will display; show() resets it to 1 only when resetProgress is set.
     */
    private var progress: Int = 1
    private val progressTicker = Runnable { advanceProgress() }

    /**
     * The guard is the container field, so a missing container is looked up again on the next
     * call; once found, a single VideoHolder wraps it.
     */
    private fun initVideoViews() {
        if (videoContainer == null) {
            videoContainerHolder = findViewById(R.id.video_container_holder)
            videoContainer = findViewById(R.id.aigc_video_container)
            videoContainer?.apply {
                if (videoHolder == null) {
                    videoHolder = VideoHolder(this)
                }
            }
        }
    }

    private fun playVideo() {
        if (AIgcSourceCopyUtil.loadingMp4Path.isEmpty()) {
            // The loading video is copied to local storage first, then played once ready
            CoroutineScopes.getMainScope().launch {
                AIgcSourceCopyUtil.copyLoadingMp4ToLocal {
                    if (it.first) {
                        videoHolder?.playVideoPath(AIgcSourceCopyUtil.loadingMp4Path)
                    }
                }
            }
        } else {
            videoHolder?.playVideoPath(AIgcSourceCopyUtil.loadingMp4Path)
        }
    }

    /**
     * Displays the current value, then increments it, and stops rescheduling at 100. For example,
     * 99 is shown, the value becomes 100, and the ticker ends, so it never shows 100% by itself.
     * At 100–299 ms per tick, counting from 1 to 99 takes about 10 to 30 seconds.
     */
    private fun advanceProgress() {
        updateProgress(progress++)
        if (progress < 100) {
            scheduleProgressTick()
        }
    }

    private fun onCancelClicked(cancelFun: () -> Unit, view: View) {
        cancelFun()
    }

    /**
     * Removing before posting keeps only one pending tick, so a repeated show() does not speed up
     * the count.
     */
    private fun scheduleProgressTick() {
        ThreadUtils.removeCallbacks(progressTicker)
        ThreadUtils.postDelayedOnMain(progressTicker, Random.nextLong(100, 300))
    }

    private fun scheduleTipRotation() {
        ThreadUtils.removeCallbacks(tipRotator)
        ThreadUtils.postDelayedOnMain(tipRotator, 5000)
    }

    /**
     * Stops once hidden. tipIndex starts at 0, matching the default Builder tip, so the first
     * rotation shows loadingTips[1], then 2, 3, 0 and so on.
     */
    private fun rotateTip() {
        if (isShowing) {
            showTipText(loadingTips[++tipIndex % loadingTips.size])
            scheduleTipRotation()
        }
    }

    /**
     * Only text is updated here. The percent label and the bottom tip are rewritten on every call,
     * which is why showTipText stores its text in tipText.
     */
    override fun updateProgress(progress: Int) {
        if (progressTipsView == null)
            progressTipsView = findViewById(R.id.tv_progress_tips)
        initVideoViews()
        if (bottomTipView == null)
            bottomTipView = findViewById(R.id.tv_tip_bottom)
        if (cancelView == null)
            cancelView = findViewById(R.id.tv_cancel)
        progressTipsView?.text = "$progress%"
        bottomTipView?.text = tipText
    }

    override fun showTipText(text: String?) {
        super.showTipText(text)
        if (bottomTipView == null)
            bottomTipView = findViewById(R.id.tv_tip_bottom)
        // Null is ignored. Storing the text keeps the next updateProgress call from restoring an
        // older tip.
        if (text != null) {
            tipText = text
            bottomTipView?.text = text
        }
    }

    fun setCancelListener(cancelFun: () -> Unit) {
        if (cancelView == null)
            cancelView = findViewById(R.id.tv_cancel)
        cancelView?.setOnClickListener {
            onCancelClicked(cancelFun, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEnabled(false)
        window?.setWindowAnimations(R.style.fade_in_fade_out_anim)

        // Creating the VideoHolder here, during the first show(), gives playVideo in show() a
        // holder to play into.
        initVideoViews()
    }

    override fun onStop() {
        ThreadUtils.removeCallbacks(progressTicker)
        ThreadUtils.removeCallbacks(tipRotator)
        videoHolder?.stopVideo()
        super.onStop()
    }

    override fun show() {
        super.show()
        updateProgress(1)

        playVideo()
        // Without resetProgress no ticker is started, so the label stays at its value unless
        // updateProgress is called from outside.
        if (resetProgress) {
            progress = 1
            scheduleProgressTick()
        }

        scheduleTipRotation()
    }

    class Builder(
        private val context: Context,
        private val tipsText: String = ProgressBarDialogAIgc.loadingTips[0],
        private val listener: ProgressDialogListener? = null,
        private val resetProgress: Boolean = false
    ) {

        fun build(): ProgressBarDialogAIgc {
            val dialog = ProgressBarDialogAIgc(context, R.style.commonHalfScreenDialog)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.common_progress_loading_dialog_aigc, null)
            dialog.setContentView(
                view,
                ViewGroup.LayoutParams(
                    DensityUtils.getScreenWidth(),
                    DensityUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(
                        BaseApplication.getApplication()
                    )
                )
            )
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.tipText = tipsText
            dialog.listener = listener
            dialog.resetProgress = resetProgress
            return dialog
        }
    }

    /**
     * Wraps the dialog's video FrameLayout for HomeVideoViewHelper; a null path is ignored.
     */
    class VideoHolder(private val rootView: FrameLayout) : BaseVideoViewHolder(rootView) {
        override fun getVideoContainer(): ViewGroup = rootView

        fun playVideoPath(path: String?) {
            if (path == null) return
            HomeVideoViewHelper.playVideo(path, this, true)
        }

        override fun stopVideo() {
            HomeVideoViewHelper.stopVideo(this)
        }
    }
}
