/*
 * Builds the vertical home list, one row per category bean, choosing a row holder from the bean's
 * materialType and keeping each created holder so lifecycle and data changes can be pushed to
 * them. As in the child adapters, the view type is the position. Tab headers are kept apart in
 * childAdapters and only receive setVideoPlayEnabled; all other holders receive resume, pause,
 * release, exposure and album updates. numLimitHelper records the half-exposed rows, which
 * HomeHorizontalChildAdapter reads through isInExposure.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.ViewGroup
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.CalleRixFootViewHolder
import com.talralor.genme.callerix.adapter.HomeTabHeaderViewHolder
import com.talralor.genme.callerix.helper.LimitedHistory
import com.talralor.genme.callerix.viewholder.HomeAIToolsViewHolder
import com.talralor.genme.callerix.viewholder.HomeAlbumViewHolder
import com.talralor.genme.callerix.viewholder.HomeBannerViewHolder
import com.talralor.genme.callerix.viewholder.HomeHorizontalViewHolder
import com.talralor.genme.callerix.viewholder.HomeVerticalViewHolder
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.utils.inflateLayout

/**
 * 首页 vertical Layout
 */
class HomeMainAdapter(
    private val context: Context?,
    val themeClickListener: HomeHorizontalChildAdapter.HomeThemeClickListener,
    val datas: MutableList<CalleRixResponseCateBean>,
    val limit: Int?
) : BaseListAdapter<CalleRixResponseCateBean>(datas) {

    /**
     * Every non-header holder created, in creation order; findHolderByCateId returns the first
     * match in this order.
     */
    private val holders = mutableListOf<HomeBaseViewHolder>()
    private val childAdapters = mutableListOf<HomeTabHeaderViewHolder>()

    /**
     * Replaces the recorded half-exposed row positions, then calls onRecycled on every tracked
     * holder, whether or not its own row changed.
     */
    fun updateHalfExposure(halfExposureList: List<Int>) {
        numLimitHelper.clear()
        halfExposureList.forEach {
            numLimitHelper.add(it)
        }
        holders.forEach {
            it.onRecycled()
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("updateHalfInVertical halfExposureList=${halfExposureList}")
        }
    }

    /**
     * Only tab header holders are affected: the flag becomes their header visibility.
     */
    fun setVideoPlayEnabled(enable: Boolean) {
        childAdapters.forEach {
            it.setHeaderVisible(enable)
        }
    }

    /**
     * Index of the first row whose materialType is 6, or null when there is none.
     */
    fun getAlbumPosition(): Int? {
        return datas.withIndex().find {
            it.value.materialType == 6
        }?.index
    }

    /**
     * A null materialId ends the search even when cateId is given. With cateId, the first row
     * whose id equals it wins; without it, the first row whose materialListOrigin contains
     * materialId wins. block runs at most once and the return leaves the whole function, so two
     * rows with the same cateId invoke block only for the lower index.
     */
    fun findPositionAndInvoke(
        materialId: String?,
        cateId: String?,
        block: (index: Int, bean: CalleRixResponseCateBean) -> Unit = { _, _ -> },
    ) {
        materialId ?: return
        dataList.withIndex().forEach { (index, bean) ->
            val itemId = bean.id
            if (cateId != null) {
                if (itemId == cateId) {
                    block.invoke(index, bean)
                    return
                }
            } else {
                bean.materialListOrigin?.forEach {
                    if (materialId == it.materialId) {
                        block.invoke(index, bean)
                        return
                    }
                }
            }
        }
    }

    fun findHolderByCateId(cateId: String): HomeBaseViewHolder? {
        return holders.find { it.getCateId() == cateId }
    }

    /**
     * Created on first use by updateHalfExposure or isInExposure.
     */
    private val numLimitHelper by lazy {
        LimitedHistory<Int>(10000)
    }

    fun isInExposure(position: Int): Boolean {
        return numLimitHelper.contains(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is the position, and a position with no item falls back to type 2. Types 2, 3,
        // 10, 5, 6 and 4 give the horizontal, vertical, AI tools, tab header, album and footer
        // holders; any other value gets a banner holder.
        return when (getItemOrNull(viewType)?.materialType ?: 2) {
            2 -> HomeHorizontalViewHolder(parent.inflateLayout(R.layout.home_item_horizontal), context, themeClickListener, this).also {
                holders.add(it)
            }
            3 -> HomeVerticalViewHolder(parent.inflateLayout(R.layout.home_item_vertical), context, themeClickListener, this).also {
                holders.add(it)
            }
            10 -> HomeAIToolsViewHolder(parent.inflateLayout(R.layout.home_item_ai_tools), context, themeClickListener, this).also {
                holders.add(it)
            }
            5 -> HomeTabHeaderViewHolder(parent.inflateLayout(R.layout.home_item_tab_header), context, themeClickListener, this).also {
                childAdapters.add(it)
            }
            6 -> HomeAlbumViewHolder(parent.inflateLayout(R.layout.home_item_album), context, themeClickListener, this).also {
                holders.add(it)
            }
            4 -> CalleRixFootViewHolder(parent.inflateLayout(R.layout.rv_item_footer), context, themeClickListener, this).also {
                holders.add(it)
            }
            else -> HomeBannerViewHolder(parent.inflateLayout(R.layout.home_item_banner), context, themeClickListener, this).also {
                holders.add(it)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Resume, pause and release reach every tracked holder but never the tab headers; pause and
     * release both end in onUnselected.
     */
    fun resumeHolders() {
        holders.forEach { it.onAttached() }
    }

    fun pauseHolders() {
        holders.forEach { it.onUnselected() }
    }

    fun releaseHolders() {
        holders.forEach { it.onUnselected() }
    }

    /**
     * First copies the album's materialList into every album-type row so the list data matches,
     * then passes the bean to each album holder already created.
     */
    fun updateAlbumData(albumBean: CalleRixResponseCateBean) {
        datas.filter {
            it.isAlbumType()
        }.forEach {
            it.materialList = albumBean.materialList
        }
        holders.forEach {
            if (it is HomeAlbumViewHolder) {
                it.updateAlbum(albumBean)
            }
        }
    }

}
