/*
 * Base fragment that ties a video preview holder and page analytics to the fragment lifecycle.
 * Resume resumes the video and starts page tracking, pause pauses both, and destroy stops the
 * video. Gallery launches use a pick limit that subclasses can override.
 */
package com.talralor.genme.callerix.fragment

import analytics4.AnalyticsWrapper
import com.talralor.genme.callerix.helper.VideoViewHolder
import com.talralor.genme.routingcenter.ModuleAppApi
import com.talralor.genme.subscribe.BaseGeMixPayFragment
import lotus.ModuleLocator

open class CalleRixPreviewBaseFragment : BaseGeMixPayFragment() {

    private var previewHelper: VideoViewHolder? = null
    /**
     * Empty by default, which turns off page tracking in onResume and onPause; subclasses return a
     * non-empty tag to turn it on.
     */
    open fun getStatisticsTag(): String = ""

    fun setPreviewHelper(previewHelper: VideoViewHolder?) {
        this.previewHelper = previewHelper
    }

    override fun onDestroy() {
        super.onDestroy()
        previewHelper?.stopVideo2()
    }

    override fun onPause() {
        super.onPause()
        previewHelper?.pauseVideo()
        if (getStatisticsTag().isNotEmpty() && !isHidden) {
            AnalyticsWrapper.trackPageEnd(getStatisticsTag())
        }
    }

    override fun onResume() {
        super.onResume()
        previewHelper?.resumeVideo()
        if (getStatisticsTag().isNotEmpty() && !isHidden) {
            AnalyticsWrapper.trackPageStart(getStatisticsTag())
        }
    }

    fun openGallery() {
        ModuleLocator.resolve(ModuleAppApi::class.java)
            .startGalleryActivity(activity, getPickLimit())
    }

    open fun getPickLimit(): Int {
        return 100
    }
}
