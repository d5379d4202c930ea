/*
 * Shows a member's VIP half-screen window, driven by state that the Launcher companion stores
 * before the activity starts. launch fills the static config, VIP info, contract flag and callback
 * fields, and onCreate builds the screen only when config is set. initView requests marketing
 * banners asynchronously, then sizes views, registers clicks and logs exposure. onResume picks
 * between a contract-period label and a renew button from the shared contract flag. After the
 * renew button opens the non-member flow, ProgressCallback re-queries VIP info and may update that
 * flag, which the next onResume reads.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.MtSubAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ImageLoader
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import databinding.ActivityVipSubMemberBinding
import config.AppConfig
import app.vip.invalidTime

class VipSubMemberActivity : BaseCompatActivity(), View.OnClickListener {

    private var binding: ActivityVipSubMemberBinding? = null
    private var presenter: BannerController? = null

    private fun getScreenHeight(view: View): Int {
        return view.getResources().getDisplayMetrics().heightPixels
    }

    private fun getScreenWidth(view: View): Int {
        return view.getResources().getDisplayMetrics().widthPixels
    }

    /**
     * Notifies the window callback that a purchase flow starts, then logs the exposure event; it
     * does nothing when config is null. The custom parameters are copied into a new HashMap before
     * being passed on.
     */
    fun reportExposure(){
        config?.let {
            it.vipWindowCallback?.onPurchaseStart()
            val params: HashMap<String, String> = HashMap<String, String>(it.pointArgs.customParams)
            MtSubAnalytics.logMaterialEvent(
                "vip_halfwindow_exp",  it.pointArgs.touch, it.pointArgs.materialId,
                 "",  it.pointArgs.location,  it.pointArgs.functionId,
               0,  0,  it.pointArgs.source, 0,
               "", "",  params
            )
        }
    }

    /**
     * Must run after setTheme in onCreate, because the inflated views and the navigation-bar
     * colour resolve theme attributes.
     */
    fun initView() {
        binding = ActivityVipSubMemberBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
        // The banner request is asynchronous, so the controller is created only when it succeeds;
        // until then presenter stays null and the lifecycle calls on it do nothing.
        config?.let { serve ->
            VipSubApiHelper.getMarketingBannerResult(
                serve.entranceBizCode,
                serve.appId,
                serve.vipGroupId, 2, object : SubCallback<VipSubApiHelper.BannerResult> {

                    override fun handleSuccess(request : VipSubApiHelper.BannerResult) {
                        super.handleSuccess(request)
                            // The controller is built against the current binding; when binding is
                            // null, presenter is not created here and bindBanners on the next step
                            // does nothing.
                            binding?.let {
                            presenter = BannerController(
                                it.mtsubActivityTopBannerRv,
                                this@VipSubMemberActivity,
                                AppConfig.isHalfScreenEnabled(),
                                null
                            , listener = serve.vipWindowCallback,
                                pointArgs = serve.pointArgs,
                                bannerStyle = 2)
                            ImageLoader.loadImageFromView(
                                request.additionalInfo,
                                it.mtsubVipIvVipSubMerberTop
                            )
                        }
                        // Banner style 2 matches the style passed to the controller and to the
                        // banner request.
                        presenter?.bindBanners(request.banners, 2)
                    }
                })
            binding?.vipCenterBackground?.let { view ->
                ImageLoader.loadImageFromView(serve.vipCenterBackgroundImage, view)
            }
        }
        window.navigationBarColor = ResourceHelper.resolveThemeAttribute(
            this@VipSubMemberActivity, R.attr.mtsub_color_backgroundPagePrimary
        )
        binding?.let { it ->
            val topImageParams = it.mtsubVipIvVipSubMerberTop.layoutParams as ViewGroup.LayoutParams
            // Top image height follows the screen width minus the side margins
            topImageParams.height = ((getScreenWidth(it.mtsubVipIvVipSubMerberTop) - DensityUtil.dpToPx(24) * 2) * 0.40408164f).toInt()
            // Screens at most 2160 pixels tall get an 18dp top margin on both the banner list and
            // the scroll view; taller screens keep the layout's margins.
            if (getScreenHeight(it.mtsubVipIvVipSubMerberTop) <= 2160) {
                (it.mtsubActivityTopBannerRv.getLayoutParams() as RelativeLayout.LayoutParams).topMargin = DensityUtil.dpToPx(18)
                (it.scrollView.getLayoutParams() as LinearLayoutCompat.LayoutParams).topMargin =
                    DensityUtil.dpToPx(18)
            }
        }

        // All six views share the onClick dispatcher below, which matches on view id.
        binding?.mtsubVipLlVipSubProductSubmit?.setOnClickListener(this)
        binding?.mtsubVipIvVipSubClose?.setOnClickListener(this)
        binding?.mtsubActivityUsLl?.setOnClickListener(this)
        binding?.mtsubActivityPpLl?.setOnClickListener(this)
        binding?.mtsubActivityArmLl?.setOnClickListener(this)
        binding?.mtsubActivityArmOk?.setOnClickListener(this)


        reportExposure()
    }


    /**
     * Rapid repeated taps are dropped before any branch runs, so one tap cannot open the
     * non-member window twice.
     */
    override fun onClick(view: View?) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        when (view?.id) {
            R.id.mtsub_vip__iv_vip_sub_close -> {
                    finish()
                    // Runs after finish so the closing animation replaces the default exit
                    // transition.
                    overridePendingTransition(0, R.anim.mtsub_activity_close)
            }
            R.id.mtsub_vip__ll_vip_sub_product_submit -> {
                config?.let {
                    MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_renew_click",
                        it.pointArgs.touch,
                        it.pointArgs.materialId, "",
                        it.pointArgs.location, it.pointArgs.functionId,
                        0, 0, it.pointArgs.source, 0,
                        "", "", it.pointArgs.customParams
                    )
                    // Passes a ProgressCallback bound to the same config, so progress in the next
                    // window refreshes this screen's contract flag.
                    VipSubNonmemberActivity.launch(
                        this,
                        it,
                        false, ProgressCallback(it)
                    )

                }
            }

            R.id.mtsub_activity_arm_ll -> {
                config?.let {
                    MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_auto_renewal_tips_click", 0, "", "",
                      0, "", 0, 0,
                        it.pointArgs.source, 0, "", "",  it.pointArgs.customParams
                    )
                }
                // Hides the auto-renewal content and scrolls to the bottom; the arm_ok branch
                // reverses both steps.
                binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                binding?.armContent?.visibility = View.GONE
            }

            R.id.mtsub_activity_us_ll -> {
                config?.let {
                    MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_contact_us_click", 0, "", "",
                       0, "", 0, 0,
                        it.pointArgs.source, 0, "", "",  it.pointArgs.customParams
                    )
                }
                // Besides logging, the contact-us tap hands this activity to the window callback's
                // onActivityClosed.
                config?.vipWindowCallback?.onActivityClosed(this)
            }

            R.id.mtsub_activity_pp_ll -> {
                config?.let {
                    MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_privacy_clause_click", 0, "", "",
                       0, "", 0, 0,
                        it.pointArgs.source, 0, "", "",  it.pointArgs.customParams
                    )
                }
                // Besides logging, the privacy-clause tap hands this activity to the window
                // callback's onActivityPaused.
                config?.vipWindowCallback?.onActivityPaused(this)
            }

            R.id.mtsub_activity_arm_ok -> {
                binding?.scrollView?.fullScroll(View.FOCUS_UP)
                binding?.armContent?.visibility = View.VISIBLE
            }

        }
    }

    override fun onCreate(inState: Bundle?) {
        // Night mode and the no-limits window flag are applied before super.onCreate, so they are
        // already set when the base class creates the activity.
        setNightMode(1)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(inState)
        // Without a stored config no content view is set, and onResume then finishes the activity.
        config?.let {
            setTheme(it.themePathInt)
            initView()
        }
    }

    /**
     * The window callback's onRetry and the close event run before super.onDestroy; the banner is
     * reset and the launcher callback notified afterwards.
     */
    override fun onDestroy() {
        config?.let {
            it.vipWindowCallback?.onRetry()

            MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_close", 0, "", "",
             0, "", 0, 0,
             0, 0, "", "",  it.pointArgs.customParams
            )
        }

        super.onDestroy()
        presenter?.resetBanner()
        callback?.onRetry()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pauseBanner()

    }

    override fun onResume() {
        super.onResume()
        // finish does not return early, so the rest of onResume still runs on the unbound screen;
        // the null-safe calls then do nothing.
        if (config == null) {
            finish()
        }
        presenter?.resumeBanner()

        // With a valid contract the renew button is hidden and the period appears in
        // contractPeriodText at 14sp. Otherwise the button shows and the period appears in
        // vipPeriodText, with contractPeriodText reset to 16sp and hidden. Both branches format
        // the same expiry date.
        if (haveValidContract) {
            binding?.mtsubVipLlVipSubProductSubmit?.visibility = View.GONE
            binding?.contractPeriodText?.visibility = View.VISIBLE
            binding?.vipPeriodText?.visibility = View.GONE
            binding?.contractPeriodText?.text = String.format(
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_period),
                VipTextFormatter.formatDate(vipInfo?.vip_info.invalidTime())
            )
            binding?.contractPeriodText?.textSize = 14f
        } else {
            binding?.contractPeriodText?.textSize = 16f
            binding?.mtsubVipLlVipSubProductSubmit?.visibility = View.VISIBLE
            binding?.contractPeriodText?.visibility = View.GONE
            binding?.vipPeriodText?.text = String.format(
                ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_period),
                VipTextFormatter.formatDate(vipInfo?.vip_info.invalidTime())
            )
            binding?.vipPeriodText?.visibility = View.VISIBLE
        }
    }

    /**
     * These fields are static, so only one set of window state exists; each launch overwrites all
     * four before starting the activity.
     */
    companion object Launcher {
        private var config: MTSubWindowConfigForServe? = null
        private var vipInfo: VipInfoByEntranceData? = null
        private var haveValidContract = false
        private var callback: VirtualCurrencyCallback? = null

        fun launch(
            activity: FragmentActivity,
            subWindowConfig: MTSubWindowConfigForServe,
            vipData: VipInfoByEntranceData,
            callback: VirtualCurrencyCallback? = null
        ) {

            val intent = Intent(activity, VipSubMemberActivity::class.java)

            VipSubMemberActivity.config = subWindowConfig
            VipSubMemberActivity.vipInfo = vipData
            VipSubMemberActivity.callback = callback
            // The flag is copied out here so that VipInfoCallback can later update it without
            // replacing vipInfo.
            VipSubMemberActivity.haveValidContract = vipData.vip_info.have_valid_contract
            activity.startActivity(intent)
            // Called right after startActivity so the opening animation applies to this
            // transition.
            activity.overridePendingTransition(R.anim.mtsub_activity_open, 0)
        }
    }

    /**
     * Passed to the non-member window; only onProgress does work, and the other overrides and
     * methods here are empty.
     */
    class ProgressCallback(private val config: MTSubWindowConfigForServe) :
        VirtualCurrencyCallback {
        override fun onProgress(
            progressCheckData: ProgressCheckData,
            data: ProductListData.ListData
        ) {
            // Re-queries VIP info with the same app, group and entrance code that opened the
            // window.
            VipSubApiHelper.getVipInfo(
                config.appId,
                config.vipGroupId, VipInfoCallback(),
                                       config.entranceBizCode
            )
        }

        fun onSubscribeStart() {}

        override fun onRetry() {}

        fun onSubscribeSuccess() {}

        fun onSubscribeFailed() {}

        class VipInfoCallback : SubCallback<VipInfoByEntranceData> {
            override fun handleSuccess(request : VipInfoByEntranceData) {
                super.handleSuccess(request)
                // The shared flag changes only when the response reports a VIP. A non-VIP response
                // leaves the previous value in place, and the new value shows at the next
                // onResume.
                if (request.vip_info.is_vip) {
                    haveValidContract = request.vip_info.have_valid_contract
                }
            }
        }

    }
}
