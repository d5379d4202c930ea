/*
 * Implements pay as an ordered gate that runs through MTSubHelper. It first runs an optional
 * payment-need check, then an optional free-use consumption, then opens either the payment window
 * or the subscribe page. The activity held from the constructor may be null and is passed through
 * as it is.
 */
package com.talralor.genme.subscribe

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.utils.task.MTMediaSourceTask
import subscribe.dialog.SubscribeDialogCallback

/**
 * 订阅服务实现，负责拉起 MTSub 支付相关流程。
 */
class SubscribeServiceImpl(private val activity: FragmentActivity?) : SubscribeService {

    /**
     * 统一的支付入口：包含会员校验、权益检测、弹层拉起等逻辑。
     *
     * @param needAutoSubscribe 为 `true` 时拉起支付窗口，否则打开订阅页。
     */
    override fun pay(
        touchType: Int,
        location: Int,
        source: Int,
        productId: Int,
        needPayCheck: Boolean,
        tryUse: Boolean,
        payCallback: SubscribeDialogCallback?,
        showLoading: Boolean,
        onPayFailed: (() -> Unit)?,
        needAutoSubscribe: Boolean,
        callback: ((Boolean, Int) -> Unit)?
    ): Boolean {
        // When the check is on and MTSubHelper.needsPayment returns false, onPayFailed fires and
        // pay returns false. This is the only path that returns false.
        if (needPayCheck) {
            if (!MTSubHelper.needsPayment()) {
                onPayFailed?.invoke()
                return false
            }
        }
        // Built before the free-use step because checkAndConsumeCount needs it; neither the window
        // call nor the page call uses it.
        val mtSubscribeConfig = MTSubHelper.buildPayParam()

        // Skipped when the held activity is null, so a null activity falls through to the payment
        // steps even when tryUse is set.
        if (tryUse && activity != null) {
            val availableRight =  VipPermissionFreeTryUseModel.checkAndConsumeCount(
                activity,
                mtSubscribeConfig,
                payCallback,
                callback
            )
            if (availableRight) {
                // 有免费次数，直接返回
                return true
            }
        }
        if (needAutoSubscribe) {
            // A false result only triggers onPayFailed; pay still reaches the return true below.
            if (!MTSubHelper.openPayWindowIfNeeded(activity,false, location, source, productId, false,  touchType, payCallback, null, "gemix_free_trial")) {
                // 当作支付失败处理
                onPayFailed?.invoke()
            }
        } else  {
            val channelStatistics = MTMediaSourceTask.getMediaSourceChannel()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("showSubScribeVipCenter-> $channelStatistics")
            }
            MTSubHelper.openSubscribeWindow(activity,false, location, source, productId,  touchType, payCallback, null, channelStatistics)
        }
        return true
    }

}
