/*
 * Drives a horizontal carousel of VipSubBanner items in a RecyclerView and reports banner
 * exposures and clicks to analytics. The init block attaches a snap helper and the scroll
 * listener, and with a header also adds spacing and sets the header's top margin. bindBanners then
 * installs VipSubBannerAdapter, a centering layout manager and a one-shot layout listener that
 * restarts the adapter's loop once a child is laid out. The adapter calls back through
 * BannerActionListener, and the host forwards lifecycle through pauseBanner, resumeBanner and
 * resetBanner.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.banner.BannerActionListener
import com.renvozo.library.mtsubxml.ui.banner.BannerIndicator
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerAdapter
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerScrollListener
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.addLayoutListener
import com.renvozo.library.mtsubxml.util.removeLayoutListener
import com.renvozo.library.mtsubxml.widget.findMaxVisibleWidthChildAdapterPosition
import com.renvozo.library.mtsubxml.widget.findMaxVisibleWidthChildAdapterViewHolder
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class BannerController(
    private val bannerView: RecyclerView,
    private val fragmentActivity: FragmentActivity,
    private val compactLayout: Boolean,
    private val headerLayout: LinearLayout?,
    private val listener: MTSubXml.PayWindowCallback?,
    private val pointArgs: MTSubWindowConfig.PointArgs,
    private val indicator: BannerIndicator? = null,
    private val bannerStyle: Int = 1
) :
    BannerActionListener {
    /**
     * Shifts the horizontal distance computed by the parent class by a fixed offset
     */
    class OffsetSnapHelper(private val offset: Int) : LinearSnapHelper() {
        /**
         * A null result from the parent passes through unchanged; otherwise only the x distance is
         * shifted, by offset pixels.
         */
        override fun calculateDistanceToFinalSnap(layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager, targetView: android.view.View): IntArray? {
            val out = super.calculateDistanceToFinalSnap(layoutManager, targetView)
            if (out != null) {
                out[0] += offset // Shift horizontally by the offset
            }
            return out
        }
    }

    /**
     * Null until bindBanners runs, and every entry point uses a safe call, so they all do nothing
     * before binding.
     */
    private var bannerAdapter: VipSubBannerAdapter? = null
    /**
     * Kept so resetBanner can remove a layout listener that has not fired yet;
     * BannerLayoutListener clears it after removing itself.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? =
        null

    override fun getHostActivity(): FragmentActivity = fragmentActivity
    /**
     * A drag stops the adapter's loop task, and both drag release and the end of an auto-advance
     * restart it. Its isDragging and isAutoNext flags gate onPlayStart.
     */
    private val scrollListener =
        object : VipSubBannerScrollListener() {
            override fun onAutoScrollIdle() {
                AnalyticsLogger.log("OnVipSubBannerScrollListener", "onBannerAutoNextScrollStop")
                restartAutoLoop()
            }

            /**
             * Method triggered when first sliding
             */
            override fun onDragStart() {
                AnalyticsLogger.log("OnVipSubBannerScrollListener", "onBannerDragScrollStart")
                val bannerAdapter = bannerAdapter
                if (bannerAdapter?.isPageVisible() == true) {
                    bannerAdapter.stopAutomaticLoopTask(false)
                }
            }

            /**
             * Method triggered when the gesture is released
             */
            override fun onDragEnd() {
                AnalyticsLogger.log("OnVipSubBannerScrollListener", "onBannerDragScrollStop")
                restartAutoLoop()
            }

            // Restarts only while the page is visible and a child holder is on screen; with no
            // visible holder it returns without restarting.
            private fun restartAutoLoop() {
                val bannerAdapter = bannerAdapter
                if (bannerAdapter?.isPageVisible() == true) {
                    val viewHolder =
                        bannerView.findMaxVisibleWidthChildAdapterViewHolder()
                            ?: return
                    bannerAdapter.startAutomaticLoopTask(viewHolder)
                }
            }
        }

    init {
        addScrollListener()
        if (bannerStyle == 2) {
            OffsetSnapHelper(DensityUtil.dpToPx(24)).attachToRecyclerView(bannerView)
        } else {
            LinearSnapHelper().attachToRecyclerView(bannerView)
        }
        // Example margin: on a 1080px screen where dpToPx(32) is 96, (1080 − 96) × 0.50145775 ≈
        // 493.43, truncated to 493, then dpToPx(88) is added.
        if (headerLayout != null) {
            bannerView.addItemDecoration(
                BannerItemDecoration(
                    DensityUtil.dpToFloatPx(16f),
                    DensityUtil.dpToFloatPx(8f),
                    false
                )
            )

            val params = headerLayout.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            params.topMargin = ((bannerView.getScreenWidth() - DensityUtil.dpToPx(32)) * 0.50145775f).toInt() + DensityUtil.dpToPx(88)
        }
        // Runs after the block above, so in compact mode the margin is recomputed with 22dp in
        // place of 88dp, while the decoration stays added.
        if (compactLayout && headerLayout != null){
            val params = headerLayout.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ((bannerView.getScreenWidth() - DensityUtil.dpToPx(32)) * 0.50145775f).toInt() + DensityUtil.dpToPx(22)
        }
    }

    private fun addScrollListener() {
        bannerView.addOnScrollListener(scrollListener)
    }

    private fun View.getScreenWidth(): Int {
        return resources.displayMetrics.widthPixels
    }

    /**
     * Releases the adapter and removes the layout listener
     */
    fun resetBanner() {
        // A listener that already fired has nulled the field, so only a pending one is removed
        // here.
        bannerAdapter?.onDestroy()
        globalLayoutListener?.let { bannerView.removeLayoutListener(it) }
    }

    fun pauseBanner() {
        bannerAdapter?.onPause()
    }

    fun resumeBanner() {
        bannerAdapter?.onResume()
    }

    /**
     * Advances one page, skipped while dragging, while an auto-advance is under way, or when the
     * page isn't visible. Example: if the widest visible child is at position 5, it scrolls to 6.
     * markAutoNext is called before scrolling so the listener can tell this scroll from a drag.
     */
    override fun onPlayStart() {
        if (scrollListener.isDragging || scrollListener.isAutoNext) {
            return
        }

        val adapter = bannerAdapter ?: return
        if (!adapter.isPageVisible()) {
            return
        }

        val currentAdapterPosition = bannerView.findMaxVisibleWidthChildAdapterPosition()
        val nextAdapterPosition = currentAdapterPosition + 1

        scrollListener.markAutoNext()
        bannerView.smoothScrollToPosition(nextAdapterPosition)
    }

    /**
     * type and entrance are put first and customParams copied over them, so a custom key with
     * either name replaces the built value.
     */
    override fun onBannerExposed(banner: VipSubBanner, exposureAbsoluteIndex: Int) {
        val params = HashMap<String, String>(pointArgs.customParams.size)
        params["type"] = banner.type.toString()
        params["entrance"] = pointArgs.source.toString()
        params.putAll(pointArgs.customParams)
        MtSubAnalytics.logVipEvent(
            EventName = "vip_halfwindow_banner_exp",
            ProductId = banner.bannerId.toString(),
            customParams = params
        )
        indicator?.setCurrentPosition(exposureAbsoluteIndex)
    }

    /**
     * Logs the same params as an exposure, then passes the banner's scheme as a string to the
     * window callback; with no callback nothing is opened.
     */
    override fun onBannerClicked(banner: VipSubBanner, clickAbsoluteIndex: Int) {
        val params = HashMap<String, String>(pointArgs.customParams.size)
        params["type"] = banner.type.toString()
        params["entrance"] = pointArgs.source.toString()
        params.putAll(pointArgs.customParams)
        MtSubAnalytics.logVipEvent(
            EventName = "vip_halfwindow_banner_click",
            ProductId = banner.bannerId.toString(),
            customParams = params
        )
        listener?.onSkipUrl(banner.scheme.toString())
    }

    override fun isPlaying(): Boolean = true

    /**
     * Layouts without a visible child holder return early, so the listener stays registered until
     * the first one that has one. It then unregisters itself and restarts the adapter's loop.
     */
    internal class BannerLayoutListener(
        private val view: RecyclerView,
        private val controller: BannerController
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.findMaxVisibleWidthChildAdapterViewHolder() == null) {
                return
            }

            //Layout is ready: remove the layout listener
            view.removeLayoutListener(this)
            controller.globalLayoutListener = null
            //Restart the automatic loop mechanism
            controller.bannerAdapter?.restartLoop()
        }
    }

    // Fill in the banner data
    fun bindBanners(
        bannerList: List<VipSubBanner>,
        offsetX: Int = 0,
        offsetY: Int = 0
    ) {
        // Binding is skipped entirely once the activity is finishing or destroyed.
        if (fragmentActivity.isFinishing || fragmentActivity.isDestroyed) {
            return
        }
        // With no banners the banner view is hidden and the header moves up to 20dp in compact
        // layout or 64dp otherwise, replacing the margin set in init.
        if (bannerList.isEmpty() || bannerList.size == 0) {
            val layoutParams = headerLayout?.layoutParams as? ConstraintLayout.LayoutParams
            if (compactLayout) {
                layoutParams?.topMargin = DensityUtil.dpToPx(20)
            } else
                layoutParams?.topMargin = DensityUtil.dpToPx(64)
            bannerView.visibility = View.GONE
            return
        }
        if (bannerList.size == 1) {
            indicator?.visibility = View.INVISIBLE
        }
        // Wait until the views are laid out before starting the loop
        globalLayoutListener = BannerLayoutListener(bannerView, this)
        bannerView.addLayoutListener(globalLayoutListener!!)

        bannerAdapter = VipSubBannerAdapter(this, offsetX, offsetY)
        bannerAdapter?.setData(bannerList)
        // Example: on a 1080px screen where dpToFloatPx(26f) is 78, bannerWidth is 1002. The
        // padding is then (1080 − 1002) / 2 = 39 and the speed factor is 1000 / 1002 ≈ 0.998.
        if (headerLayout != null) {
            bannerView.layoutManager = CenterLayoutManagerWithInitPosition(
                bannerView.context
            ).apply {
                val bannerWidth = bannerView.getScreenWidth() - DensityUtil.dpToFloatPx(26f)
                val horizontalPadding =
                    ((bannerView.getScreenWidth() - bannerWidth) / 2).toInt()
                setInitPosition(
                    bannerAdapter!!.getInitialPosition(),
                    horizontalPadding
                )
                setSpeedFactor((1000 / (bannerWidth)))
            }
        }
        // bannerStyle 2 gives the layout manager the same 24dp offset as OffsetSnapHelper.
        if (headerLayout == null) {
            bannerView.layoutManager = CenterLayoutManagerWithInitPosition(
                bannerView.context
            ).apply {
                val bannerWidth = bannerView.getScreenWidth() - DensityUtil.dpToFloatPx(0f)
                val horizontalPadding =
                    ((bannerView.getScreenWidth() - bannerWidth) / 2).toInt()
                setInitPosition(
                    bannerAdapter!!.getInitialPosition(),
                    horizontalPadding
                )
                setSpeedFactor((1000 / (bannerWidth)))
                if (bannerStyle == 2) {
                    setOffset(DensityUtil.dpToPx(24))
                }
            }
        }
        bannerView.adapter = bannerAdapter
    }

    /**
     * Swaps the adapter's data, then restarts the loop from a one-shot Timer 100ms later;
     * cancelling inside run ends that timer.
     */
    fun updateBanners(bannerList: List<VipSubBanner>) {
        bannerAdapter?.setData(bannerList)
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                bannerAdapter?.restartLoop()
                timer.cancel()
            }
        }, 100)
    }
}
