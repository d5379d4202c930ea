package com.talralor.genme.callerix.viewholder

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeBannerAdapter
import com.talralor.genme.callerix.adapter.home.HomeBaseViewHolder
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.room.entity.CalleRixResponseCateBean

/** Home feed row: the banner pager; the page shown plays its video while half of the row is visible. */
class HomeBannerViewHolder(
    view: View,
    private val context: Context?,
    private val listener: HomeHorizontalChildAdapter.HomeThemeClickListener,
    private val mainAdapter: HomeMainAdapter,
) : HomeBaseViewHolder(view, listener) {

    private val pager: ViewPager2 = view.findViewById(R.id.vp_banner)
    private var bannerAdapter: HomeBannerAdapter? = null

    init {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                bannerAdapter?.let {
                    it.currentPosition = position
                    it.updatePlayback(itemPosition)
                    listener.onBannerExposure(it.getItemOrNull(position))
                }
            }
        })
    }

    override fun bindData(bindPosition: Int, cateBean: CalleRixResponseCateBean?) {
        super.bindData(bindPosition, cateBean)
        bannerAdapter = HomeBannerAdapter(context, this, cateBean?.bannerList.orEmpty().toMutableList())
        pager.adapter = bannerAdapter
    }

    override fun onBind(position: Int) {
        bindData(position, mainAdapter.getItemOrNull(position))
    }

    /** True while at least half of this row is on screen (and the row is the one at [position]). */
    fun isHalfVisible(position: Int): Boolean {
        if (position != itemPosition) return false
        val rect = Rect()
        return itemView.getLocalVisibleRect(rect) && rect.height() * 2 >= itemView.height
    }

    override fun onSelected() {
        bannerAdapter?.updatePlayback(itemPosition)
    }

    override fun onUnselected() {
        bannerAdapter?.stopAllVideos()
    }

    override fun onAttached() {
        bannerAdapter?.updatePlayback(itemPosition)
    }
}
