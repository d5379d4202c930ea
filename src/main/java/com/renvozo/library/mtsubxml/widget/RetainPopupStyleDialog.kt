/*
 * Shows a retention dialog whose window is styled before it is shown and whose content is built
 * right after it is shown: a title, a message, a confirm button, a background loaded with Glide
 * and a horizontal banner carousel. The adapter drives the carousel's auto-loop through the
 * BannerActionListener callbacks. The loop is paused while the user drags and restarted from the
 * widest visible item when a drag or an automatic scroll settles. The dialog, its scroll listener
 * and BannerLayoutListener all share bannerView, bannerAdapter and layoutListener, and
 * BannerLayoutListener starts the loop once a banner has been laid out. Exposure and button clicks
 * are logged through MtSubAnalytics when product data is present, and every dismiss notifies
 * dismissListener.
 */
package com.renvozo.library.mtsubxml.widget

import app.analytics.AnalyticsLogger as Logger
import app.analytics.MtSubAnalytics
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.FragmentRetainBinding
import com.bumptech.glide.Glide
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.base.dialog.SecureDialog
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.BannerItemDecoration
import com.renvozo.library.mtsubxml.ui.banner.BannerActionListener
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerAdapter
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerScrollListener
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.addLayoutListener
import com.renvozo.library.mtsubxml.util.removeLayoutListener

class RetainPopupStyleDialog(
        val activity: FragmentActivity,
        private val theme: Int,
        var dataList: PopupConfigData.PopupConfig,
        var pointArgs: MTSubWindowConfig.PointArgs,
        private var productData: ProductListData.ListData?,
        private val callback: MTSubXml.LoadCallback?,
        private var dismissListener: DialogInterface.OnClickListener,
        private var positiveButtonClickListener: DialogInterface.OnClickListener
) : SecureDialog(activity, theme), BannerActionListener {


    /**
     * Stays null until setupBanners runs with a non-empty banner list, so before then every
     * null-safe banner call here does nothing.
     */
    private var bannerAdapter: VipSubBannerAdapter? = null
    /**
     * Held while BannerLayoutListener is registered, and cleared by that listener once a banner
     * child is visible.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Assigned in inflateContent before setupBanners reads it.
     */
    private var bannerView: RecyclerView? = null
    /**
     * Keeps the auto-loop in step with touch: dragging stops the loop, and when a drag or an
     * automatic scroll comes to rest the loop restarts on the item now showing the most width.
     */
    private val scrollListener = object : VipSubBannerScrollListener() {
        override fun onAutoScrollIdle() {
            Logger.log("OnVipSubBannerScrollListener", "onBannerAutoNextScrollStop")
            notifyBannerScroll()
        }

        override fun onDragStart() {
            Logger.log("OnVipSubBannerScrollListener", "onBannerDragScrollStart")
            // The loop is stopped only while the adapter reports its page as visible.
            if (bannerAdapter?.isPageVisible() == true) {
                bannerAdapter?.stopAutomaticLoopTask(false)
            }
        }

        override fun onDragEnd() {
            Logger.log("OnVipSubBannerScrollListener", "onBannerDragScrollStop")
            notifyBannerScroll()
        }

        private fun notifyBannerScroll() {
            if (bannerAdapter?.isPageVisible() == true) {
                val bannerView = bannerView ?: return
                // Returns quietly when no child is laid out yet, for example before the first
                // layout pass.
                val holder = bannerView.findMaxVisibleWidthChildAdapterViewHolder() ?: return
                bannerAdapter?.startAutomaticLoopTask(holder)
            }
        }
    }

    override fun isPlaying(): Boolean = true

    /**
     * Advances the carousel by one item past the widest visible one, and is skipped while a drag
     * or an earlier automatic step is running so steps do not stack; with the widest child at
     * adapter position 4 it scrolls smoothly to position 5.
     */
    override fun onPlayStart() {
        if (!scrollListener.isDragging && !scrollListener.isAutoNext) {
            if (bannerAdapter?.isPageVisible() != true) return
            val bannerView = bannerView ?: return
            val nextRvPosition = bannerView.findMaxVisibleWidthChildAdapterPosition() + 1
            // Marked before scrolling so the scroll listener can tell this scroll apart from a
            // user drag.
            scrollListener.markAutoNext()
            bannerView.smoothScrollToPosition(nextRvPosition)
        }
    }

    override fun getHostActivity(): FragmentActivity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters: window flags and the background are applied before super.show, and the
     * content is inflated only after the dialog is showing, so inflateContent runs on every show
     * call.
     */
    override fun show() {
        applyWindowStyle()
        super.show()
        inflateContent()
    }

    private fun applyWindowStyle() {
        val window = window ?: return
        val decorView = window.decorView
        // 沿用宿主 Activity 的系统 UI 标志，并保持布局稳定
        decorView.systemUiVisibility = activity.window
                .decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 调整导航栏颜色为主背景色
        window.navigationBarColor = ResourceHelper.resolveThemeAttribute(activity, R.attr.mtsub_color_backgroundPrimary)
        // 调整背景色为半透
        val mask = ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_backgroundMaskOverlay)
        window.setBackgroundDrawable(ColorDrawable(mask))
    }

    override fun onBannerExposed(
        banner: VipSubBanner,
        position: Int
    ) {
    }

    override fun onBannerClicked(
        banner: VipSubBanner,
        position: Int
    ) {
    }

    private fun setupBanners() {
        // Skips setup for a host that is finishing or destroyed, so no adapter or loop is started
        // against it.
        if (activity.isDestroyed || activity.isFinishing) return

        // An empty banner list hides the carousel and leaves bannerAdapter null, so the auto-loop
        // code never runs.
        if (dataList.banners.isEmpty()) {
            bannerView?.visibility = View.GONE
            return
        }

        val bannerView = bannerView ?: return
        // The listener is registered before the adapter is set, so the loop starts again once the
        // first child is actually laid out.
        val listener = BannerLayoutListener(bannerView, this)
        layoutListener = listener
        bannerView.addLayoutListener(listener)

        val bannerAdapter = VipSubBannerAdapter(this)
        this.bannerAdapter = bannerAdapter
        bannerAdapter.setData(dataList.banners.map {
            // For material_type 1, file_url fills the third field and the fourth is empty; any
            // other type puts cover_url third and file_url fourth.
            VipSubBanner(it.promote_material_id,
                it.material_type,
                if (it.material_type == 1) it.file_url else it.cover_url,
                if (it.material_type == 1) "" else it.file_url,
                it.skip_url)
        }.toMutableList())
        val layoutManager = CenterLayoutManagerWithInitPosition(bannerView.context)
        // The carousel width is the screen width minus 26dp, and itemGap is half the difference;
        // with a 1080 px screen and 26dp equal to 78 px, rvWidth is 1002 and itemGap is 39, which
        // is used as the offset for the initial position.
        val rvWidth = getScreenWidth(bannerView) - DensityUtil.dpToPx(26f)
        val itemGap = (getScreenWidth(bannerView) - rvWidth) / 2f
        layoutManager.setInitPosition(bannerAdapter.getInitialPosition(), itemGap.toInt())
        // The speed factor is inversely proportional to the carousel width, so a wider carousel
        // gets a smaller factor.
        layoutManager.setSpeedFactor(1000 / rvWidth)
        bannerView.layoutManager = layoutManager
        bannerView.adapter = bannerAdapter
        // Starts the loop right away; BannerLayoutListener calls it again after the first layout.
        bannerAdapter.startAutomaticLoopTask()
    }

    private fun getScreenWidth(view: View): Int {
        val dm = view.resources.displayMetrics
        return dm.widthPixels
    }

    private fun inflateContent() {
        // The inflater is cloned into the dialog theme so the binding's views resolve that theme's
        // attributes.
        val layoutInflater =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .cloneInContext(ContextThemeWrapper(context, theme))
        val screenFlipContentBinding = FragmentRetainBinding.inflate(layoutInflater)
        // Must be set before setupBanners, which returns early when bannerView is null.
        bannerView = screenFlipContentBinding.retainDialogRv
        screenFlipContentBinding.apply {
            // title ，message
            mtsubRetainDialogTitle.text = dataList.main_text
            mtsubRetainDialogMessage.text = dataList.sub_text
            mtsubRetainDialogBtnPositive.text = dataList.btn_text
            mtsubRetainDialogBtnPositive.setOnClickListener(::onConfirmClick)
            mtsubVipIvVipSubClose.setOnClickListener(::onCancelClick)
        }
        Glide.with(screenFlipContentBinding.mtsubRetainDialogBgIv)
            .load(dataList.background_pic_url)
            .into(screenFlipContentBinding.mtsubRetainDialogBgIv)
        setupBanners()
        // The scroll listener, spacing and snapping are attached even when setupBanners has hidden
        // the list for having no banners; LinearSnapHelper makes each fling or drag settle with
        // one item snapped to the center.
        bannerView?.apply {
            addOnScrollListener(scrollListener)
            // 添加图片间距
            addItemDecoration(
                    BannerItemDecoration(
                            DensityUtil.dpToPx(16f),
                            DensityUtil.dpToPx(8f),
                            false,
                            true
                    )
            )
            LinearSnapHelper().attachToRecyclerView(this)
        }
        // The content is set only after all views are bound; then onBegin fires, followed by the
        // exposure event, which is logged only when productData is non-null.
        setContentView(screenFlipContentBinding.root)
        //设置弹框回调
        callback?.onBegin()
        productData?.let { info ->
            MtSubAnalytics.logMaterialEvent(
                "vip_retain_halfwindow_exp",
                materialId = pointArgs.materialId,
                functionId = pointArgs.functionId,
                subPeriod = info.sub_period,
                productType = info.product_type,
                productId = info.product_id,
                customParams = pointArgs.customParams
            )
        }
    }

    /**
     * Every dismiss, including the one after a confirm, reports BUTTON_NEGATIVE to
     * dismissListener, so a confirm click reaches positiveButtonClickListener first and
     * dismissListener afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener.onClick(this@RetainPopupStyleDialog, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun onConfirmClick(view: View) {
        positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE)
        productData?.let { info ->
            val customParams = HashMap<String, String>(pointArgs.customParams.size)
            // click_btn is put first and pointArgs.customParams after it, so a click_btn key in
            // those params replaces this value.
            customParams["click_btn"] = "buy"
            customParams.putAll(pointArgs.customParams)
            MtSubAnalytics.logMaterialEvent(
                "vip_retain_halfwindow_click",
                materialId = pointArgs.materialId,
                functionId = pointArgs.functionId,
                subPeriod = info.sub_period,
                productType = info.product_type,
                productId = info.product_id,
                customParams = customParams
            )
        }
        dismiss()
    }

    private fun onCancelClick(view: View) {
        //设置弹框回调
        callback?.onEnd()
        productData?.let { info ->
            val customParams = HashMap<String, String>(pointArgs.customParams.size)
            customParams["click_btn"] = "cancle"
            customParams.putAll(pointArgs.customParams)
            MtSubAnalytics.logMaterialEvent(
                "vip_retain_halfwindow_click",
                materialId = pointArgs.materialId,
                functionId = pointArgs.functionId,
                subPeriod = info.sub_period,
                productType = info.product_type,
                productId = info.product_id,
                customParams = customParams
            )
        }
        dismiss()
    }

    /**
     * A one-shot layout hook: it waits until the carousel has a visible child, then unregisters
     * itself, clears the dialog's reference and starts the loop.
     */
    class BannerLayoutListener(
        private val view: RecyclerView,
        private val dialog: RetainPopupStyleDialog
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes with no child yet keep the listener registered for the next pass.
            if (view.findMaxVisibleWidthChildAdapterViewHolder() == null) return
            view.removeLayoutListener(this)
            dialog.layoutListener = null
            dialog.bannerAdapter?.startAutomaticLoopTask()
        }
    }

}
