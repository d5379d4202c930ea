/*
 * Drives a loading overlay found inside rootView. show binds the views lazily, fades the overlay
 * in and starts the loading video. It also posts main-thread runnables that tick the percentage,
 * reveal the check-later view after 3 seconds and rotate the bottom tip every 5 seconds. The
 * showing flag stops the tip and later runnables, and reset cancels all three and clears the
 * video. hide fades out and calls reset; the listener setters look up their own views, so they
 * work before show.
 */
package com.talralor.genme.basecamera.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.res.ResourceUtils.getString
import com.talralor.genme.framework.R
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.utils.AIgcSourceCopyUtil
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.fadeIn
import com.talralor.genme.utils.fadeOut
import com.talralor.genme.utils.goneView
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.setSafeClickListener
import com.talralor.genme.utils.showView
import com.talralor.genme.video.BaseVideoViewHolder
import kotlinx.coroutines.launch
import kotlin.random.Random

class ProgressBarAigc(private val rootView: View, private val animateProgress: Boolean) {

    companion object {
        /**
         * 进度提示（轮流显示）
         */
        private var tips: List<String> = listOf(
            getString(R.string.gemix_uploading_the_photo_),
            getString(R.string.gemix_wait_times_are_based_on_network_speed_and_file_size_),
            getString(R.string.gemix_hang_tight_your_image_is_almost_ready_),
            getString(R.string.gemix_gemix_is_working_to_deliver_the_best_result_for_you_),
        )
    }

    private var cancelView: TextView? = null
    private var checkLaterView: View? = null
    private var panelHeightView: View? = null
    private var videoContainer: FrameLayout? = null
    private var videoHolder: AigcVideoHolder? = null
    private var videoHolderView: AppCompatImageView? = null
    private var loadingView: View? = null
    private var progressTipsView: TextView? = null
    private var bottomTipView: TextView? = null

    /** 是否在显示 */
    private var showing = false

    private var tipIndex = 0

    private var currentTip = ""

    /** 轮询进入底部提示的Runnable */
    private var tipRotator = Runnable {
        if (!showing) return@Runnable
        // Advances before reading, so the first rotation shows tips[1]; with four tips, tipIndex 5
        // selects tips[1] again.
        tipIndex++
        val index = tipIndex % tips.size
        setTip(tips[index])
        // Reposts itself every 5 seconds until showing is false or reset removes it.
        scheduleTipRotation()
    }

    private var showLaterRunnable = Runnable {
        if (!showing) return@Runnable
        checkLaterView.showView()
    }

    private var progressValue = 1

    /**
     * Shows the value, then increments it, and reposts only while it is below 100. After 98 is
     * shown the value becomes 99, one more tick shows 99 and leaves 100, so the display stops at
     * 99%.
     */
    private val progressTicker: Runnable = Runnable {
        updateProgress(progressValue++)
        if (progressValue < 100) {
            scheduleProgressTick()
        }
    }

    /**
     * Read only by show, so a change applies from the next show.
     */
    private var laterEnabled = true

    /**
     * Adapts the video FrameLayout to BaseVideoViewHolder and delegates play, stop and clear to
     * HomeVideoViewHelper; a null URL is ignored.
     */
    class AigcVideoHolder(private val rootView: FrameLayout) : BaseVideoViewHolder(rootView) {
        override fun getVideoContainer(): ViewGroup {
            return rootView
        }

        override fun stopVideo() {
            HomeVideoViewHelper.stopVideo(this)
        }

        fun playVideo(videoUrl: String?) {
            if (videoUrl == null) return
            HomeVideoViewHelper.playVideo(videoUrl, this, true)
        }

        fun clearVideo() {
            HomeVideoViewHelper.clearVideo(this)
        }
    }

    private fun scheduleProgressTick() {
        // Removing first keeps at most one tick pending, each delayed by a random 100 to 299 ms.
        ThreadUtils.removeCallbacks(progressTicker)
        ThreadUtils.postDelayedOnMain(progressTicker, Random.nextLong(100, 300))
    }

    private fun scheduleLaterButton() {
        ThreadUtils.postDelayedOnMain(showLaterRunnable, 3_000L)
    }

    private fun scheduleTipRotation() {
        ThreadUtils.postDelayedOnMain(tipRotator, 5_000L)
    }

    private fun playVideo() {
        // An empty path means the loading video has not been copied locally yet; it is copied in
        // the main scope and played only if the callback's first value is true.
        if (AIgcSourceCopyUtil.loadingMp4Path.isEmpty()) {
            CoroutineScopes.mainScope.launch {
                AIgcSourceCopyUtil.copyLoadingMp4ToLocal {
                    if (it.first) {
                        videoHolder?.playVideo(AIgcSourceCopyUtil.loadingMp4Path)
                    }
                }
            }
        } else {
            videoHolder?.playVideo(AIgcSourceCopyUtil.loadingMp4Path)
        }
    }

    fun hide() {
        loadingView?.fadeOut(
            durationMillis = 160,
            setAlpha = { loadingView?.alpha = it },
            onFadeOutEnd = {
                loadingView?.alpha = 0f
                loadingView?.goneView()
            }
        )
        // reset runs right away while the fade-out continues, so the posted callbacks stop at
        // once.
        reset()
        showing = false
    }

    fun bindViews() {
        // Each group is looked up only while its check field is null, so repeated calls reuse the
        // views already found.
        if (videoContainer == null) {
            videoHolderView = rootView.findViewById(R.id.video_container_holder)
            panelHeightView = rootView.findViewById(R.id.pannel_height)
            /*
             * 稍后再试控件
             */
            checkLaterView = rootView.findViewById(R.id.check_later)
            videoContainer = rootView.findViewById(R.id.aigc_video_container)
            videoContainer?.let {
                if (videoHolder == null) {
                    videoHolder = AigcVideoHolder(it)
                }
            }
        }
        if  (progressTipsView == null) {
            loadingView = rootView.findViewById(R.id.aigc_loading_view)
            progressTipsView = rootView.findViewById(R.id.tv_progress_tips)
        }
        /*
         * 底部 Tips 文本
         */
        if (bottomTipView == null) {
            bottomTipView = rootView.findViewById(R.id.tv_tip_bottom)
            // The first tip is set here only on first bind; later shows rely on reset to return to
            // it.
            tipIndex = 0
            setTip(tips[0])
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun reset() {
        tipIndex = 0
        setTip(tips[0])
        checkLaterView.hideView()
        ThreadUtils.removeCallbacks(progressTicker)
        ThreadUtils.removeCallbacks(tipRotator)
        ThreadUtils.removeCallbacks(showLaterRunnable)
        videoHolder?.clearVideo()
    }

    fun setCancelListener(cancelFun: () -> Unit) {
        if (cancelView == null) {
            cancelView = rootView.findViewById(R.id.tv_cancel)
        }
        cancelView?.setOnClickListener {
            cancelFun()
        }
    }

    fun setLaterListener(later: () -> Unit) {
        if (checkLaterView == null) {
            checkLaterView = rootView.findViewById(R.id.check_later)
        }
        checkLaterView?.setSafeClickListener {
            later()
        }
    }

    fun setLaterEnabled(enabled: Boolean) {
        laterEnabled = enabled
    }

    fun updateProgress(value: Int) {
        progressTipsView?.text = "$value%"
        // The bottom tip is rewritten with currentTip on every progress update.
        bottomTipView?.text = currentTip
    }

    fun show() {
        // Prevents stacking extra tip and later runnables, since their schedulers do not remove
        // earlier posts.
        if (showing) return

        bindViews()
        loadingView?.alpha = 0f
        loadingView.showView()
        loadingView?.fadeIn(
            durationMillis = 160,
            setAlpha = { loadingView?.alpha = it },
            onFadeInEnd = {
                loadingView?.alpha = 1f
            }
        )
        showing = true

        // Starts at 1%; without animateProgress it stays there unless updateProgress is called
        // from outside.
        updateProgress(1)
        playVideo()
        if (animateProgress) {
            progressValue = 1
            scheduleProgressTick()
        }

        if (laterEnabled) {
            scheduleLaterButton()
        }
        scheduleTipRotation()
    }

    fun setPanelHeight(height: Int) {
        panelHeightView?.let {
            val lp = it.layoutParams
            lp.height = height
            it.layoutParams = lp
        }
    }

    fun setTip(tips: String?) {
        // A null tip is ignored and the previous text stays.
        if (tips != null) {
            currentTip = tips
            bottomTipView?.text = currentTip
        }
    }
}
