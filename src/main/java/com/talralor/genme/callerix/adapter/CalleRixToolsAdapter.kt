/*
 * Adapter for a list of home tool cards, each showing a background, icon and name. Items for which
 * isVideo() is true get a VideoViewHolder that can play the item's showVideo over its background.
 * Every position is reported as its own view type, so each holder is created for exactly one
 * position and stored by that position. When the host reports which positions are exposed,
 * onExposureChanged rebuilds the set of playable video positions and asks each matching holder to
 * play or stop. Retake-status marks can be refreshed alone through the "update_retake_mark"
 * payload.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.bean.HomeToolsBean
import com.talralor.genme.callerix.helper.LimitedHistory
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.invisible
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.visible
import com.talralor.genme.video.BaseVideoViewHolder

class CalleRixToolsAdapter(
    private val context: Context,
    mData: MutableList<HomeToolsBean>,
    private val itemClick: (bean: HomeToolsBean) -> Unit,
) : BaseListAdapter<HomeToolsBean>(mData) {

    companion object

    /**
     * Holds the video positions found in the latest exposure list; isPositionInVideoLimit reads it
     * to decide whether a holder may play.
     */
    private val calleRixVideoLimitHelper by lazy { LimitedHistory<Int>(4) }

    private var highlightPosition: Int? = null
    // 最近一次曝光的位置列表
    private var exposedPositions: List<Int>? = null
    // 按位置保存视频 ViewHolder，用于统一停止和播放
    private val videoHolders = mutableMapOf<Int, VideoViewHolder>()
    private val expressionHolders = mutableMapOf<Int, ToolsBaseViewHolder>()


    /**
     * The int received here is used both to look up the bean and as the key in videoHolders and
     * expressionHolders, which relies on getItemViewType returning the position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ToolsBaseViewHolder {
        val bean = getItemOrNull(position)
        val isVideo = bean?.isVideo() == true
        // An item counts as an expression item when the host of its parsed jumpUrl is
        // "expression", for example a scheme URL whose host part is "expression".
        val isExpression = bean != null && Uri.parse(bean.jumpUrl).host == "expression"
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixToolsAdapter, position=$position video=$isVideo")
        }
        // Both holder kinds inflate the same layout and differ only in playback handling.
        val holder = if (isVideo) {
            VideoViewHolder(parent.inflateLayout(R.layout.item_home_photo_tool), this, context, itemClick).also {
                videoHolders[position] = it
            }
        } else {
            ImageViewHolder(parent.inflateLayout(R.layout.item_home_photo_tool), this, context, itemClick)
        }
        if (isExpression) {
            expressionHolders[position] = holder
        }
        return holder
    }

    /**
     * Each position gets a distinct view type, so a holder is not shared between positions and the
     * position-keyed maps keep pointing at the right holder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // 对外暴露停止所有视频的方法
    fun stopAllVideos() {
        videoHolders.forEach {
            it.value.stopVideo()
        }
    }

    fun isPositionInVideoLimit(position: Int): Boolean {
        return calleRixVideoLimitHelper.contains(position)
    }

    // 设置当前高亮的位置
    fun setHighlightPosition(position: Int?) {
        highlightPosition = position
    }

    // 根据曝光的位置列表更新可播放的视频
    fun onExposureChanged(exposureList: List<Int>) {
        exposedPositions = exposureList
        // Clearing first means only videos in the current exposure list can play.
        calleRixVideoLimitHelper.clear()
        // 遍历可见的视频位置，标记结果
        exposureList.forEach {
            val item = dataList.getOrNull(it)
            if (item?.isVideo() == true) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("AiVideoViewHelper, 有效视频，index=$it")
                }
                calleRixVideoLimitHelper.add(it)
            }
        }
        // Only positions held by the limit helper are updated here; holders outside it are not
        // touched by this call.
        calleRixVideoLimitHelper.getUniqueItems().forEach {
            getItemOrNull(it)?.also { bean ->
                getVideoHolder(it)?.also { holder ->
                    holder.updateVideoPlayback(bean, it)
                }
            }
        }
    }

    private fun getVideoHolder(position: Int): VideoViewHolder? {
        return videoHolders[position]
    }


    class ImageViewHolder(
        v: View,
        a: CalleRixToolsAdapter,
        c: Context,
        click: (bean: HomeToolsBean) -> Unit,
    ) : ToolsBaseViewHolder(v, a, c, click) {

        override fun onBind(position: Int) {
            initView(position)
        }
    }

    class VideoViewHolder(
        v: View,
        a: CalleRixToolsAdapter,
        c: Context,
        click: (bean: HomeToolsBean) -> Unit,
    ) : ToolsBaseViewHolder(v, a, c, click) {

        /**
         * The bean is rebound first, then playback is set from the current exposure state, so a
         * rebound video card starts only if its position is in the limit helper.
         */
        override fun onBind(position: Int) {
            initView(position)
            getBean(position)?.let {
                updateVideoPlayback(it, position)
            }
        }

        /**
         * A null bean does nothing, force = true always stops, and otherwise the card plays
         * showVideo only when its position is in the adapter's limit helper. For example, position
         * 2 with the helper holding {1, 3} is stopped.
         */
        fun updateVideoPlayback(bean: HomeToolsBean?, position: Int, force: Boolean = false) {
            bean ?: return
            if (force) {
                // force 为 true 时直接停止播放
                HomeVideoViewHelper.stopVideo(this)
                return
            }
            if (adapter.isPositionInVideoLimit(position)) {
                HomeVideoViewHelper.playVideo(bean.showVideo, this)
            } else {
                HomeVideoViewHelper.stopVideo(this)
            }
        }

        override fun stopVideo() {
            HomeVideoViewHelper.stopVideo(this)
        }
    }

    /**
     * Shared binding for both holder kinds; it also supplies the base video holder with the
     * container to play in and the background image as the cover.
     */
    open class ToolsBaseViewHolder(
        private val view: View,
        val adapter: CalleRixToolsAdapter,
        private val context: Context,
        val itemClick: (bean: HomeToolsBean) -> Unit,
    ) : BaseVideoViewHolder(view) {

        private val bgImage = view.findViewById<AppCompatImageView>(R.id.home_tools_bg_img)
        private val rootView: View = view.findViewById(R.id.home_tools_root)
        private val iconImage = view.findViewById<AppCompatImageView>(R.id.home_tools_icon_img)
        private val nameText = view.findViewById<AppCompatTextView>(R.id.tools_name)
        private val leftLayout = view.findViewById<View>(R.id.home_tools_left_layout)
        private val redPoint: View = view.findViewById(R.id.red_point)
        private val loadingView: LottieAnimationView = view.findViewById(R.id.cl_loading)
        private val videoContainer: FrameLayout = view.findViewById(R.id.video_container)

        override fun getVideoContainer(): ViewGroup {
            return getVideoLayout()
        }

        override fun getVideoCover(): View {
            return bgImage
        }

        fun initView(position: Int) {
            getBean(position)?.also { item ->
                leftLayout.visible()
                bgImage.visible()
                // The remote image is preferred, and the local resource is used only when the
                // remote value is null.
                GlideExt.getRequestManager(context)?.load(item.remoteBg ?: item.localBg)?.into(bgImage)
                GlideExt.getRequestManager(context)?.load(item.remoteIcon ?: item.localIcon)?.into(iconImage)
                nameText.text = item.name
                // Taps on local placeholder items are ignored, so itemClick only receives real
                // items.
                rootView.onClick { _ ->
                    if (!item.isLocalPlaceholder) {
                        itemClick(item)
                    }
                }
                updateRetakeMark(item)
            }
        }

        fun getBean(position: Int): HomeToolsBean? {
            return adapter.getItemOrNull(position)
        }

        fun updateRetakeMark(item: HomeToolsBean) {
            if (AppConfigHelper.isNetworkModeOne()) Debug.b("updateUnReadView->$item")
            // All marks are reset first so a recycled bind does not keep the previous state.
            redPoint.gone()
            iconImage.visible()
            loadingView.invisible()
            // When both flags are set, the finished state wins: the red point shows and any
            // loading animation is cancelled.
            if (item.retakeFinishShow) {
                loadingView.cancelAnimation()
                redPoint.visible()
            } else if (item.retakeLoadingShow) {
                loadingView.visible()
                val holder = this
                // Playback of the loading animation is deferred through ThreadUtils.post2 instead
                // of being started inline.
                ThreadUtils.post2 {
                    holder.loadingView.playAnimation()
                }
            }
        }

        override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
            super.onBindPayloads(position, payloads)
            // This payload refreshes only the retake mark, without reloading the images or
            // rebinding the click handler.
            if (payloads.contains("update_retake_mark")) {
                // 局部更新逻辑
                getBean(position)?.let { updateRetakeMark(it) }
            }
        }

        /**
         * Open so a subclass can supply a different playback container; getVideoContainer returns
         * whatever this gives.
         */
        open fun getVideoLayout(): FrameLayout {
            return videoContainer
        }
    }
}
