/*
 * Drives the free-trial parts of a subscription screen: a trial area with count labels, and two
 * module icons that each open a popup tip. bind looks up these views in a root view and stores two
 * pay beans. updateFreeTryView and updateModuleIcons then show or hide the views from each bean's
 * trial flag and remaining count. A tip sits above its icon with the period label and count, and a
 * shared Runnable closes it three seconds later unless cancelled; bind must run first, since every
 * view field starts null.
 */
package com.talralor.genme.subscribe.widget

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.AppAlertDialog
import app.res.ResourceUtils
import com.renvozo.library.anylayer.Align
import com.renvozo.library.anylayer.DialogLayer
import com.renvozo.library.anylayer.Layer
import com.renvozo.library.anylayer.LayerFactory
import com.renvozo.library.anylayer.PopupLayer
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.R
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.isVisible
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.updateMargin
import com.talralor.genme.utils.visible
import com.talralor.genme.widget.round.RoundTextView

/**
 * 订阅界面UI状态管理辅助类
 * 负责管理免费试用区域、Tips显示、模块图标显示等UI逻辑
 */
class SubscribeUiHelper {

    // View references
    private var freeTryRoot: View? = null
    /**
     * Both count labels are shown or hidden together by setTryCountVisible, and stay null until
     * bind finds them.
     */
    private var tryCountView: AppCompatTextView? = null
    private var tryCountNameView: AppCompatTextView? = null
    /**
     * Each icon is tied to one bean: the first icon opens tips for firstPayBean, the second for
     * secondPayBean.
     */
    private var moduleIcon: IconFontView? = null
    private var secondModuleIcon: IconFontView? = null
    
    // Data
    private var firstPayBean: IPayBean? = null
    private var secondPayBean: IPayBean? = null
    /**
     * Holds only the newest popup, because each showTips replaces it, so hideTipsIfShowing can
     * close just that one.
     */
    private var tipsLayer: PopupLayer? = null
    /**
     * One fixed Runnable instance lets removeCallbacks find and cancel a pending dismiss before a
     * new one is posted.
     */
    private val dismissTipsTask = Runnable { hideTipsIfShowing() }
    
    // State flags
    private var firstModuleShown = false
    private var secondModuleShown = false
    /**
     * Starts true, so the trial area can appear even if setFreeTryEnabled is never called; only
     * updateFreeTryView reads it.
     */
    private var freeTryEnabled = true

    /**
     * 绑定View引用
     */
    fun bind(
        rootView: View?,
        firstPayBean: IPayBean?,
        secondPayBean: IPayBean?
    ) {
        // The click listeners read these fields through the getters when tapped, so a later bind
        // with new beans changes what the tips show.
        this.firstPayBean = firstPayBean
        this.secondPayBean = secondPayBean
        
        // With a null rootView every view field becomes null, and the later safe calls do nothing.
        freeTryRoot = rootView?.findViewById(R.id.free_try_root)
        tryCountView = rootView?.findViewById(R.id.free_try_count)
        tryCountNameView = rootView?.findViewById(R.id.free_try_count_name)
        moduleIcon = rootView?.findViewById(R.id.ifv_module)
        secondModuleIcon = rootView?.findViewById(R.id.ifv_second_module)
        
        // Setup icon click listeners
        moduleIcon?.onClick {
            showTips(it,getFirstPayBean())
        }
        secondModuleIcon?.onClick {
            showTips(it,getSecondPayBean())
        }
    }

    /**
     * 设置免费试用区域可见性
     * @param visible 是否可见
     */
    fun setTryCountVisible(visible: Boolean) {
        if (visible) {
            tryCountView.visible()
            tryCountNameView.visible()
        } else {
            tryCountView.gone()
            tryCountNameView.gone()
        }
    }

    /**
     * 显示免费试用Tips
     * @param targetView 目标View（模块图标）
     * @param payBean 订阅信息
     */
    fun showTips(targetView: View, payBean: IPayBean?) {
        val remainCount = VipPermissionFreeTryUseModel.getRemainForBean(payBean)
        // A null bean fails the flag check, so no popup opens without a positive count and a bean
        // marked for free-try use.
        if (remainCount <= 0 || payBean?.isFreeTryUse != true) return
        
        // Tips text: remaining-times label followed by the count
        val tips = "${getRemainingTimesText(payBean)} $remainCount"
        
        // The popup is anchored to the tapped view and centred horizontally above it.
        tipsLayer = LayerFactory.popup(targetView)?.apply {
            align(
                Align.Direction.HORIZONTAL,
                Align.Horizontal.CENTER,
                Align.Vertical.ABOVE,
                true
            )
        }
        // onInitialize fills the text and places the arrow once the tips layout is inflated,
        // before show completes.
        tipsLayer?.contentView(R.layout.multi_free_try_tips)
            ?.cancelableOnTouchOutside(true)?.outsideInterceptTouch(true)?.animStyle(DialogLayer.AnimStyle.ALPHA)
            ?.onClickToDismiss(null)
            ?.backgroundDim(false)
            ?.onInitialize {
                showTipsWithAnchor(tips, targetView, it)
            }
            ?.show()
        
        // Cancelling first means repeated taps always get a full three seconds, counted from the
        // latest show.
        MainHandlerUtils.removeCallbacks(dismissTipsTask)
        MainHandlerUtils.postDelayed(3000L, dismissTipsTask)
    }

    /**
     * Sets the title text at once but delays alignment by 10 ms, so positions are read after the
     * popup has had a chance to be laid out.
     */
    private fun showTipsWithAnchor(tips: String, targetView: View, anyLayer: Layer) {
        val anchorView: View? = tipsLayer?.getView(R.id.anchor_view)
        
        // Set tips text
        (tipsLayer?.getView(R.id.tv_alert_title) as RoundTextView?)?.apply {
            text = tips
        }
        
        // Adjust anchor view position to align with target view
        MainHandlerUtils.postDelayed(10L) {
            alignTipsToView(anchorView, targetView)
        }
    }

    /**
     * Shifts the anchor by the gap between its own window x and the target's; for example, anchor
     * at 40 and target at 100 gives a start margin of 60.
     */
    private fun alignTipsToView(anchorView: View?, targetView: View) {
        val targetLocation = IntArray(2)
        anchorView?.getLocationInWindow(targetLocation)
        val targetViewX = targetLocation[0]
        
        val targetViewLocation = IntArray(2)
        targetView.getLocationInWindow(targetViewLocation)
        val targetViewX2 = (targetViewLocation[0])
        
        val offsetX = targetViewX2 - targetViewX
        var extraMarginStart = 0
        
        // A negative gap, such as anchor 120 and target 100, leaves the margin at 0, so the anchor
        // never moves left.
        if (offsetX > 0) {
            extraMarginStart += offsetX
        }
        
        anchorView?.updateMargin(extraMarginStart)
        anchorView?.visible()
    }

    /**
     * 隐藏Tips（如果正在显示）
     */
    private fun hideTipsIfShowing() {
        // Skips dismiss when the popup was never created or has already closed, for example by an
        // outside touch.
        if (tipsLayer?.isShown() == true) {
            tipsLayer?.dismiss()
        }
    }

    /**
     * 取消Tips自动消失任务
     */
    fun cancelTipsDismiss() {
        // Only the scheduled auto-dismiss is dropped; a popup already showing stays open.
        MainHandlerUtils.removeCallbacks(dismissTipsTask)
    }

    /**
     * 设置免费试用是否可用
     */
    fun setFreeTryEnabled(enabled: Boolean) {
        freeTryEnabled = enabled
    }

    /**
     * 获取第一个订阅Bean
     */
    fun getFirstPayBean(): IPayBean? = firstPayBean

    /**
     * 获取第二个订阅Bean
     */
    fun getSecondPayBean(): IPayBean? = secondPayBean

    /**
     * 获取免费试用根View是否可见
     */
    fun isFreeTryRootShown(): Boolean = freeTryRoot.isVisible()

    /**
     * 获取第一个模块是否已显示
     */
    fun isFirstModuleShown(): Boolean = firstModuleShown

    /**
     * 获取第二个模块是否已显示
     */
    fun isSecondModuleShown(): Boolean = secondModuleShown

    /**
     * 显示未知错误对话框
     */
    fun showUnknownErrorDialog(activity: Activity?) {
        // A null activity shows nothing; the dialog cannot be closed by touching outside it.
        activity?.let {
            AppAlertDialog.Builder(it)
                .setMessageRes(R.string.common_unkonwn_error_tip)
                .setNegativeButtonRes(R.string.ai_photo_confirm)
                .setCanceledOnTouchOutside(false)
                .create()
                .show()
        }
    }

    /**
     * 显示第一个模块Tips
     */
    fun showFirstModuleTips() {
        // Does nothing before bind has found the icon.
        moduleIcon?.let { showTips(it, firstPayBean) }
    }

    /**
     * 显示第二个模块Tips
     */
    fun showSecondModuleTips() {
        secondModuleIcon?.let { showTips(it, secondPayBean) }
    }

    /**
     * 更新免费试用区域显示（在bind之后调用）
     * @param payBean1 第一个订阅Bean
     */
    fun updateFreeTryView(payBean1: IPayBean?) {
        // Free try area - only show when enabled
        if (payBean1?.isFreeTryUse == true && freeTryEnabled) {
            // The root is made visible first, then hidden again if no uses remain, so a zero or
            // negative count always ends with it gone.
            freeTryRoot.visible()
            val remainCount = VipPermissionFreeTryUseModel.getRemainForBean(payBean1)
            if (remainCount > 0) {
                setTryCountVisible(true)
                tryCountView?.text = remainCount.toString()
                tryCountNameView?.text = getRemainingTimesText(payBean1)
            } else {
                freeTryRoot.gone()
            }
        } else {
            freeTryRoot.gone()
        }
    }

    /**
     * 获取剩余次数提示文本
     * @param payBean 订阅信息
     * @return 提示文本
     */
    fun getRemainingTimesText(payBean: IPayBean?): String {
        // Period codes 0 to 3 select the plain, today, this-week and this-month labels; any other
        // code falls back to the plain label.
        return when (VipPermissionFreeTryUseModel.getPolicyPeriod(payBean)) {
            0 ->
                ResourceUtils.getString2(R.string.gemix_remaining_free_times_)

            1 ->
                ResourceUtils.getString2(R.string.gemix_remaining_free_times_today)

            2 ->
                ResourceUtils.getString2(R.string.gemix_remaining_free_times_this_week_)

            3 ->
                ResourceUtils.getString2(R.string.gemix_remaining_free_times_this_month_)

            else -> ResourceUtils.getString2(R.string.gemix_remaining_free_times_)
        }
    }

    /**
     * 更新模块图标显示
     * @param payBean1 第一个订阅Bean
     * @param payBean2 第二个订阅Bean
     */
    fun updateModuleIcons(payBean1: IPayBean?, payBean2: IPayBean?) {
        // 判断 moduleIcon 是否显示
        if (payBean1?.isFreeTryUse == true) {
            // Unlike the trial area, this check does not read freeTryEnabled; the icon shows
            // whenever the bean is flagged and has uses left.
            val remainCount = VipPermissionFreeTryUseModel.getRemainForBean(payBean1)
            if (remainCount > 0) {
                moduleIcon.visible()
                // The flag mirrors the icon's visibility as of this call, so isFirstModuleShown
                // stays false until updateModuleIcons runs.
                firstModuleShown = true
            } else {
                moduleIcon.gone()
                firstModuleShown = false
            }
        } else {
            moduleIcon.gone()
            firstModuleShown = false
        }
        
        // 判断 secondModuleIcon 是否显示
        if (payBean2?.isFreeTryUse == true) {
            // Same rule as the first icon, applied to the second bean and its icon.
            val remainCount = VipPermissionFreeTryUseModel.getRemainForBean(payBean2)
            if (remainCount > 0) {
                secondModuleIcon.visible()
                secondModuleShown = true
            } else {
                secondModuleIcon.gone()
                secondModuleShown = false
            }
        } else {
            secondModuleIcon.gone()
            secondModuleShown = false
        }
    }

}
