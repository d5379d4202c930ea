/*
 * Lays out material and theme cards in two columns and controls which theme videos play.
 * getItemViewType returns the position, so RecyclerView passes the position to onCreateViewHolder,
 * and resolveViewType maps that position's item to an image, video or photo-material layout. As a
 * result, holders are only reused at their own position. Holders for video items are recorded in a
 * map keyed by that position. updatePlayPosition fills a play history from exposed video indices
 * and asks recorded holders to check their player, while pauseAllVideos stops recorded holders
 * that are currently laid out.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.callerix.helper.LimitedHistory
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.video.BaseVideoViewHolder
import density.DensityUtils

/**
 * 资料适配器
 */
class CalleRixProtrayAdapter(
    private val context: Context?,
    /** 首页的 Adapter */
    private val mainAdapter: HomeMainAdapter?,
    mData: List<CalleRixCateMaterialBean>
) : BaseListAdapter<CalleRixCateMaterialBean>(mData.toMutableList()) {

    private val spanCount get() = 2
    private val doubleMargin = ResourceUtils.getDimension(R.dimen.dd_16) * 2
    private val margin = ResourceUtils.getDimension(R.dimen.dd_8)
    /**
     * Width of one column: screen width minus twice dd_16 and one dd_8, split over two columns.
     * For example, 1080 px with dd_16=48 and dd_8=24 gives (1080 - 120) / 2 = 480.
     */
    private var itemWidth =
        ((DensityUtils.screenWidth() - (doubleMargin + margin)) / spanCount).toFloat()

    /**
     * Passed by value to each holder when it is created, so holders built before this is set never
     * receive it.
     */
    var itemListener: HomeHorizontalChildAdapter.HomeThemeClickListener? = null

    /**
     * Keyed by view type, which equals the adapter position, and holds only holders created for
     * video items.
     */
    private var viewHoldersByPosition: MutableMap<Int, PhotoMaterialViewHolder> = mutableMapOf()
    private var positionStates: MutableMap<Int, HomeTabHeaderViewHolder> = mutableMapOf()

    private val videoLimitHelper: LimitedHistory<Int> by lazy {
        LimitedHistory(4)
    }

    var sourceTag = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoMaterialViewHolder {
        return when (resolveViewType(viewType)) {
            TYPE_THEME_IMG -> CalleRixProtrayViewHolder(
                view = parent.inflateLayout(R.layout.item_ai_pt_prort),
                context = context,
                itemWidth,
                this,
                itemListener
            )
            TYPE_THEME_GIF -> CalleRixVideoViewHolder(
                view = parent.inflateLayout(R.layout.item_ai_pt_theme_video),
                context = context,
                itemWidth,
                this,
                itemListener
            ).also { viewHoldersByPosition[viewType] = it }
            else -> CalleRixThemeViewHolder(
                view = parent.inflateLayout(R.layout.item_ai_pt_theme),
                context = context,
                itemWidth,
                this,
                itemListener
            ).also {
                //区分数据，如果是video 才放进去
                val data = it.getItem(viewType)
                // Items routed to this layout can still be videos, so only those are recorded for
                // play and pause control.
                data?.apply {
                    if ( isVideo() ) {
                        viewHoldersByPosition[viewType] = it
                    }
                }
            }
        }
    }

    /**
     * 从数据中获取 viewType
     */
    private fun resolveViewType(position: Int): Int {
        val item = getItemOrNull(position)
        if (AppConfigHelper.isNetworkModeOne()){
            Debug.b("CalleRixProtrayAdapter viewType=${item?.materialType} ${item?.name}")
        }
        // Type 1, any other type, or a missing item all map to the photo-material layout; type 2
        // maps to 4 when the item is a video, otherwise to 3.
        return if (item?.materialType == TYPE_PHOTO_MATERIAL) {
            TYPE_PHOTO_MATERIAL
        } else if (item?.materialType == TYPE_THEME) {
            // 主题
            if (item.isVideo()) {
                // 视频
                TYPE_THEME_GIF
            } else {
                TYPE_THEME_IMG
            }
        } else {
            TYPE_PHOTO_MATERIAL
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        /** 写真资料 */
        const val TYPE_PHOTO_MATERIAL = 1
        /** 主题 */
        const val TYPE_THEME = 2

        /** 主题，静态 */
        const val TYPE_THEME_IMG = 3
        /** 主题，视频 */
        const val TYPE_THEME_GIF = 4
    }

    /**
     * 获取指定位置的 ViewHolder
     *
     * @param position 位置
     * @return [PhotoMaterialViewHolder]
     */
    private fun getHolderAt(position: Int): PhotoMaterialViewHolder? {
        // Null for positions whose holder was not recorded as a video holder or has not been
        // created yet.
        return viewHoldersByPosition[position]
    }



    /**
     * 暂停所有视频
     */
    fun pauseAllVideos(recyclerView: RecyclerView?) {
        if ( recyclerView == null ) return
        val itemCount = itemCount
        for (position in 0 until itemCount) {
            // Only holders RecyclerView currently has laid out are considered; other positions
            // yield null and are skipped.
            getHolderAt(position, recyclerView)?.let { holder ->
                // 找到所有可见的视频
                if (holder is BaseVideoViewHolder) {
                    if (AppConfigHelper.isNetworkModeOne()){
                        Debug.b("AiVideoViewHelper-> pauseAllVideo ->go Stop")
                    }
                    getItemOrNull(position)?.let {
                        // The stop goes to the holder recorded at creation for this position, not
                        // to the one found above; with no recorded holder nothing happens.
                        getHolderAt(position)?.stopVideo()
                    }
                } else {
                    // A bound holder that is not a video holder is skipped, and the scan moves on
                    // to later positions.
                    return@let
                }
            }
        }
    }

    /**
     * 根据 position 获取item，如果没有被绑定， 则获取不到
     * @param position Int
     * @return BaseViewHolder?
     */
    private fun getHolderAt(position: Int, rv: RecyclerView): BaseViewHolder? {
        // Null when the position has no laid-out holder or its holder is not a BaseViewHolder.
        return rv.findViewHolderForLayoutPosition(position) as? BaseViewHolder
    }


    /**
     * 是否是有效的item，曝光过的
     * @param position Int
     * @return Boolean
     */
    fun isExposed(position: Int): Boolean {
        // Reflects the history built by the last updatePlayPosition call, which records video
        // items only.
        return videoLimitHelper.contains(position)
    }

    /**
     * 更新播放队列
     * @param exposureList List<Int> 已曝光数据
     */
    fun updatePlayPosition(exposureList: List<Int>) {
        videoLimitHelper.clear()

        //只添加曝光过的
        exposureList.forEach { index ->
            getItemOrNull(index)?.let { item ->
                val isLegal = item.isVideo()
                // Out-of-range indices are dropped by getItemOrNull and non-video items by this
                // check, so only video indices reach the history.
                if (isLegal) {
                    if (AppConfigHelper.isNetworkModeOne()){
                        Debug.b("AiVideoViewHelper, 有效视频，index=$index")
                    }
                    videoLimitHelper.add(index)
                }
            }
        }

        val allExp = videoLimitHelper.getUniqueItems()
        // Only logged; playback below is driven by the unique items.
        val getExp = videoLimitHelper.recentItems

        if (AppConfigHelper.isNetworkModeOne()){
            Debug.b("CalleRixProtrayAdapter->updatePlayPos allExp=${allExp} getExp=$getExp")
        }

        allExp.forEach { i ->
            getItemOrNull(i)?.let { item ->
                getHolderAt(i)?.let { holder ->
                    holder.checkVideoPlayer ( item, i, false, false )
                    // This labeled return ends only the current element's lambda, so the loop
                    // continues and every index with an item and a recorded holder is checked.
                    return@forEach
                }
            }
        }
    }
}
