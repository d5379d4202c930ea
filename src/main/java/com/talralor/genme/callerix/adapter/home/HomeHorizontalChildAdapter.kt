/*
 * Lays out one horizontal row of home materials in two columns and starts or stops its video cells
 * as the row scrolls. Because getItemViewType returns the position, onCreateViewHolder picks the
 * cell kind from the item at that position and records video holders by position in
 * videoViewHolders. Callers then drive playback: updateExposure with the indices on screen to
 * check players, and pauseAllVideos to stop them. The parent HomeMainAdapter is consulted only for
 * a logged value in updateExposure.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.helper.LimitedHistory
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.CalleRixResponseBannerBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.video.BaseVideoViewHolder
import app.res.ResourceUtils
import density.DensityUtils

/**
 * 首页 Horizontal Layout
 */
class HomeHorizontalChildAdapter(
    private val context: Context?,
    val dimenType: HomeDimenEnum?,
    val itemInfo: Pair<Int, Int>,
    private var homeThemeClick: HomeThemeClickListener,
    private val mainAdapter: HomeMainAdapter,
    data: MutableList<CalleRixCateMaterialBean>,
) : BaseListAdapter<CalleRixCateMaterialBean>(data) {

    /**
     * Twice one dimension resource, used as padding on both sides; this and itemSpacing are read
     * once, when the adapter is built.
     */
    private val leftRightPadding: Float = ResourceUtils.getDimension(2131165323) * 2
    private val itemSpacing: Float = ResourceUtils.getDimension(2131165324)
    /**
     * Cell width is what is left of the screen after padding and one gap, split by the span count;
     * e.g. a 1080 px screen with 16 px padding (32 total) and 8 px spacing gives (1080 - 40) / 2 =
     * 520 px. It is not recomputed afterwards.
     */
    private var itemWidth = (DensityUtils.getScreenWidth() - (leftRightPadding + itemSpacing)) / getSpanCount()

    companion object

    /**
     * Callback shared by the home adapters and their holders; only getCateId, onMaterialClick and
     * isLoadingMore must be implemented, and the others default to doing nothing, an empty string
     * or position 0.
     */
    interface HomeThemeClickListener {
        fun getCateId(): String
        fun onMaterialClick(bean: CalleRixCateMaterialBean, position: Int)
        fun onRefresh() {}
        fun getDefaultPosition(): Int = 0
        fun isLoadingMore(): Boolean
        fun onExposureChanged(exposure: Boolean) {}
        fun onVideoItemChanged(cateBean: CalleRixResponseCateBean?, clear: Boolean) {}
        fun onBannerExposure(banner: CalleRixResponseBannerBean?) {}
        fun onCateClick(cateBean: CalleRixResponseCateBean?, fromPull: Boolean) {}
        /** The number the list's foot row rolls to, and a request to read it again. */
        fun getRollNumberText(): String = ""
        fun reloadRollNumber() {}
    }

    /**
     * Maps an item's materialType to a cell kind: type 2 gives 4 when the item is a video and 3
     * otherwise, and any other type, or a missing item, gives 1.
     */
    private fun getViewType(position: Int): Int {
        val viewType = getItemOrNull(position)?.materialType
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixProtrayAdapter viewType=$viewType ${getItemOrNull(position)?.name}")
        }
        return when (viewType) {
            2 -> if (getItemOrNull(position)?.isVideo() == true) 4 else 3
            else -> 1
        }
    }

    /**
     * Looks up the holder recorded for this position at creation, or null if none was recorded.
     */
    private fun getVideoViewHolder(position: Int): BaseVideoViewHolder? {
        return videoViewHolders[position]
    }

    /**
     * Filled only in onCreateViewHolder, for cell kinds 4 and 1, and keyed by position because the
     * view type equals the position.
     */
    private var videoViewHolders: MutableMap<Int, BaseVideoViewHolder> = mutableMapOf()

    /**
     * Goes by layout position, so it yields null for positions with no laid-out view as well as
     * for holders that are not a BaseViewHolder.
     */
    private fun findBaseViewHolder(position: Int, view: RecyclerView): BaseViewHolder? {
        val holder = view.findViewHolderForLayoutPosition(position)
        return if (holder is BaseViewHolder) {
            holder
        } else {
            return null
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // viewType is a position here (see getItemViewType), so it is passed to getViewType as an
        // item index.
        return when (getViewType(viewType)) {

            3 -> HomeHorizontalImageViewHolder(parent.inflateLayout(R.layout.home_item_image), context, itemWidth, this, homeThemeClick)
            4 -> HomeHorizontalVideoViewHolder(parent.inflateLayout(R.layout.home_item_video), context, itemWidth, this, homeThemeClick).apply {
                videoViewHolders[viewType] = this
            }
            1 -> HomeVideoViewHolder(parent.inflateLayout(R.layout.home_item_empty), context, itemWidth, this, homeThemeClick).apply {
                videoViewHolders[viewType] = this
            }
            else -> HomeVideoViewHolder(parent.inflateLayout(R.layout.home_item_video_old), context, itemWidth, this, homeThemeClick)
        }
    }

    private fun getSpanCount(): Int {
        return 2
    }

    /**
     * Walks every position but acts only where a BaseVideoViewHolder is laid out and an item
     * exists; the stop goes to the holder recorded in videoViewHolders for that position rather
     * than to the one just found.
     */
    fun pauseAllVideos(recyclerView: RecyclerView?) {
        recyclerView ?: return
        for (position in 0 until itemCount) {
            val childViewHolder = findBaseViewHolder(position, recyclerView) ?: continue
            if (childViewHolder !is BaseVideoViewHolder) {
                continue
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("AiVideoViewHelper-> pauseAllVideo ->go Stop")
            }
            val itemOrNull = getItemOrNull(position)
            if (itemOrNull != null) {
                getVideoViewHolder(position)?.stopVideo()
            }
        }
    }

    /**
     * Holds the video indices from the latest updateExposure call; created with a capacity
     * argument of 4 on first use.
     */
    private val videoLimitHelper by lazy {
        LimitedHistory<Int>(4)
    }

    fun isInExposureLimit(position: Int): Boolean {
        return videoLimitHelper.contains(position)
    }

    /**
     * exposureList holds the child indices now visible, and position is this row's index in the
     * main adapter. The history is rebuilt each call: only video items are kept, and each unique
     * kept index gets checkVideoPlayer on its recorded holder with both flags false. The
     * half-exposure value from mainAdapter is only logged and does not change the result.
     */
    fun updateExposure(exposureList: List<Int>, position: Int) {
        videoLimitHelper.clear()
        exposureList.forEach { index ->
            val isVideo = dataList.getOrNull(index)?.isVideo() == true
            val leakHalfInVertical = mainAdapter.isInExposure(position)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("HomeHorizontalChildAdapter$position->index=$index leakHalfInVertical=${leakHalfInVertical} isVideo=${isVideo} exposureList=$exposureList")
            }
            if (isVideo) {
                videoLimitHelper.add(index)
            }
        }
        videoLimitHelper.getUniqueItems().forEach { j ->
            val itemOrNull = getItemOrNull(j)
            if (itemOrNull != null) {
                getVideoViewHolder(j)?.checkVideoPlayer(itemOrNull, j, false, false)
            }
        }
    }

    /**
     * One view type per position, which is what lets onCreateViewHolder treat viewType as an item
     * index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
