/*
 * Feeds banner items into a RecyclerView and makes the list appear endless. When the listener is
 * playing and there are at least two banners, the item count becomes Int.MAX_VALUE - 1 and each
 * position maps back to the data by modulo. View holders call back through BannerCallback for the
 * host activity, for visibility and when a banner finishes. The adapter starts the auto-play task
 * on the most visible holder and stops or pauses it on the others, driven by the onResume, onPause
 * and onDestroy calls the owner forwards.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.rv.findMaxVisibleWidthChildAdapterViewHolder
import com.renvozo.library.mtsubxml.base.rv.forEachChildViewHolder
import com.renvozo.library.mtsubxml.util.ClickThrottle
import kotlin.math.max

internal class VipSubBannerAdapter(
    private val listener: BannerActionListener,
    private val width: Int = 0,
    private var height: Int = 0
) :
    RecyclerView.Adapter<VipSubBannerViewHolder>(), BannerCallback {

    companion object {
        private const val TAG = "VipSubBannerAdapter"
        private const val TYPE_IMAGE = 1
        private const val TYPE_VIDEO = 2
    }

    private var recyclerView: RecyclerView? = null
    private var inflater: LayoutInflater? = null
    private val dataList = mutableListOf<VipSubBanner>()

    /**
     * Equality is by content, so an equal list, including dataList itself, is only re-notified;
     * clearing first would empty the very list about to be copied.
     */
    fun setData(dataSet: List<VipSubBanner>) = if (dataSet == dataList) {
        notifyDataSetChanged()
    } else {
        dataList.clear()
        dataList.addAll(dataSet)
        notifyDataSetChanged()
    }

    fun onPause() {
        Logger.debug(TAG, "onPause")
        stopAutomaticLoopTask(true)
    }

    fun onResume() {
        Logger.debug(TAG, "onResume")
        startAutomaticLoopTask()
    }

    fun onDestroy() {
        recyclerView?.forEachChildViewHolder { holder ->
            (holder as? VipSubBannerViewHolder)?.unbindFromWindow()
        }
    }

    override fun getItemCount(): Int {
        return if (isPageVisible()) {
            //无限滚动逻辑
            Int.MAX_VALUE - 1
        } else {
            getDataSize()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position)?.isVipSubType() == true) {
            TYPE_VIDEO
        } else {
            TYPE_IMAGE
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onViewAttachedToWindow(holder: VipSubBannerViewHolder) {
        holder.onBindToWindow()
        holder.getItemData()?.let {
            listener.onBannerExposed(it, indexOf(it))
        }
    }

    override fun onViewDetachedFromWindow(holder: VipSubBannerViewHolder) {
        holder.unbindFromWindow()
    }

    //初始位置
    fun getInitialPosition(): Int {
        //无限滚动逻辑
        return if (isPageVisible()) {
            // Starts mid-range, aligned down to a multiple of the data size so the first item
            // shown is data index 0: mid is 1073741823, which becomes 1073741822 with 2 banners.
            // The size is at least 2 here, so the modulo never divides by zero.
            val mid = itemCount / 2
            max(0, mid - mid % getDataSize())
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipSubBannerViewHolder {
        // Created once from the first parent's context and reused for later holders.
        val inflater = inflater ?: LayoutInflater.from(parent.context)
            .also { inflater = it }

        val holder = if (TYPE_VIDEO == viewType) {
            VipSubVideoBannerViewHolder(
                this,
                inflater.inflate(
                    R.layout.mtsub_vip__item_vip_sub_video_banner,
                    parent,
                    false
                ),
                width, height, recyclerView
            )
        } else {
            VipSubBannerViewHolder(
                this,
                inflater.inflate(
                    R.layout.mtsub_vip__item_vip_sub_image_banner,
                    parent,
                    false
                ),
                width, height, recyclerView
            )
        }

        holder.itemView.setOnClickListener(clickListener)
        return holder
    }

    override fun onBindViewHolder(holder: VipSubBannerViewHolder, position: Int) {
        getItem(position)?.let(holder::bindViewHolder)
    }

    private val clickListener = View.OnClickListener { view ->
        if (ClickThrottle.isRapidClick()) return@OnClickListener
        VipSubBannerViewHolder.readItemData(view)
            ?.let { listener.onBannerClicked(it, indexOf(it)) }
    }

    override fun getHostActivity(): FragmentActivity = listener.getHostActivity()

    /**
     * Gives the index of the first equal banner in the data rather than the adapter position, or
     * -1 if no equal banner is in the list.
     */
    private fun indexOf(banner: VipSubBanner) = dataList.indexOf(banner)

    private fun getDataSize(): Int {
        return dataList.size
    }

    /**
     * With empty data, getItemCount returns 0, so no position reaches this modulo.
     */
    private fun getItem(position: Int): VipSubBanner? = dataList.getOrNull(position % dataList.size)

    override fun isPageVisible(): Boolean = listener.isPlaying() && getDataSize() >= 2

    override fun onNextBanner(nowHolder: VipSubBannerViewHolder) {
        if (isPageVisible()) {
            val holder = recyclerView?.findMaxVisibleWidthChildAdapterViewHolder()
            //执行下一次的时候 滚到的holder如果是之前的holder 说明是滚动停住了
            if (holder == nowHolder) {
                listener.onPlayStart()
            }
        }
    }

    fun restartLoop() = startAutomaticLoopTask()

    fun stopAutomaticLoopTask(isStopTime: Boolean) {
        Logger.debug(TAG, "stopAutomaticLoopTask")
        // isStopTime goes unchanged to each attached holder's pauseTask; onPause passes true.
        recyclerView?.forEachChildViewHolder { (it as? VipSubBannerViewHolder)?.pauseTask(isStopTime) }
    }

    fun startAutomaticLoopTask(next: RecyclerView.ViewHolder? = null) {
        Logger.debug(TAG, "startAutomaticLoopTask")
        // With no holder given, the one with the most visible width plays; every other attached
        // child is stopped so that only one banner runs at a time.
        val view = next ?: recyclerView?.findMaxVisibleWidthChildAdapterViewHolder()
        (view as? VipSubBannerViewHolder)?.startTask()
        recyclerView?.forEachChildViewHolder { child ->
            if (view != child) {
                (child as? VipSubBannerViewHolder)?.stopTask()
            }
        }
    }
}
