/*
 * Serves the subscribe module's routing API by forwarding every call to VipDataModel,
 * VipPermissionFreeTryUseModel, MTSubHelper, MTSub or HomeSettings, and keeps no state of its own.
 * @Keep protects the class from code shrinking, and LotusProxy tags it with the MODULE_SUBSCRIBE
 * name. The device-synergy paths share the query source 13: the free-trial consumption callback
 * and the pay window pass it in, and isQueryFromDeviceSynergy tests for it.
 */
package com.talralor.genme.subscribe.routingcenter

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.lotus.base.LotusProxy
import com.renvozo.library.mtsub.MTSub
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import memory.MemoryCacheHolder
import app.prefs.HomeSettings
import subscribe.dialog.SubscribeDialogCallback

@Keep
@LotusProxy("MODULE_SUBSCRIBE")
class SubscribeApiImpl : ModuleSubscribeApi {


    override fun isVip(): Boolean = VipDataModel.isVip()

    override fun needPay(
        payBean: IPayBean?,
        isNotifyFeatureIfVipAccess: Boolean
    ): Boolean {
        // Whether payment is needed is decided by MTSubHelper.isPayBeanValid on payBean.
        return MTSubHelper.isPayBeanValid(payBean)
    }

    override fun getConfigKeyByChanel(channel: String): String {
        // Takes the first home config whose entranceBizCode equals channel; if none matches or the
        // list is empty, an empty string is returned rather than null.
        return MTSubHelper.nativeHomeConfigs.find {
            it.config.entranceBizCode == channel
        }?.configKey ?: ""
    }

    override fun getPayPermission(
        payBean: IPayBean?
    ): ProductInfo? {
        return VipDataModel.findPermission(payBean)
    }

    override fun setBillingClientReadyInterrupt() {
        val isGoogleContinue = HomeSettings.googleReadyInterrupt
        // Only a stored value of 0 turns the interrupt on; any other value, such as 1, passes
        // false to MTSub.
        MTSub.setBillingClientReadyInterrupt(isGoogleContinue == 0)
    }

    override fun consumeDeviceSynergyFreeTryUse(
        activity: FragmentActivity,
        payBeans: List<IPayBean>
    ) {
        // The callback carries the activity and the device-synergy query source, the same 13 that
        // isQueryFromDeviceSynergy accepts.
        VipPermissionFreeTryUseModel.checkAndConsumeBeans(
            activity,
            payBeans,
            // 13 is the query source used for device synergy
            callback = SubscribeDialogCallback(activity, 13)
        )
    }

    override fun showDeviceSynergySubscribeWindow(
        activity: FragmentActivity?,
        payBeans: MutableList<IPayBean>
    ) {
        val payParam = MTSubHelper.buildPayParam(payBeans)
        // the open type depends on whether the pay param grants function-only access
        val type = if (payParam.isFunctionOnlyAccess) 4 else 2
        // The computed type goes in as touchId, and pointScrollId uses 13 to match the
        // device-synergy source; a null activity is passed on unchanged.
        MTSubHelper.openPayWindow(
            activity = activity,
            touchId = type,
            funId = 1,
            tabId = 1,
            isGuideFlow = false,
            param = payParam,
            pointScrollId = 13
        )
    }

    /**
     * Each free-trial getter below forwards either a pay bean or a permission string to its own
     * VipPermissionFreeTryUseModel lookup, so the two overloads of a getter use different lookups.
     */
    override fun getFreeTryUseCount(
        payBean: IPayBean?
    ): Int {
        return VipPermissionFreeTryUseModel.getRemainForBean(payBean)
    }

    override fun getFreeTryUseCount(
        permission: String?
    ): Int {
        return VipPermissionFreeTryUseModel.getRemain(permission)
    }

    override fun getFreeTryUseType(
        payBean: IPayBean?
    ): Int {
        return VipPermissionFreeTryUseModel.getTypeForBean(payBean)
    }

    override fun getFreeTryUseType(
        permissionScene: String?
    ): Int {
        return VipPermissionFreeTryUseModel.getType(permissionScene)
    }

    override fun getFreeTryUseLimitTime(
        payBean: IPayBean?
    ): Int {
        return VipPermissionFreeTryUseModel.getLimitTimeForBean(payBean)
    }

    override fun getFreeTryUseTime(
        payBean: IPayBean?
    ): Float {
        return VipPermissionFreeTryUseModel.getRemainTimeForBean(payBean)
    }

    override fun getFreeTryUseTime(
        permission: String?
    ): Float {
        return VipPermissionFreeTryUseModel.getRemainTime(permission)
    }

    override fun isHaveFreeTryUseCard(
        payBean: IPayBean?
    ): Boolean {
        return VipPermissionFreeTryUseModel.hasRemainingFreeTrial(payBean)
    }

    override fun isPermissionFreeTryTime(
        payBean: IPayBean?
    ): Boolean {
        return VipPermissionFreeTryUseModel.canShowFreeTrial(payBean)
    }

    override fun isPermissionFreeTry(
        payBean: IPayBean?
    ): Boolean {
        return VipPermissionFreeTryUseModel.hasFreeUseBean(payBean)
    }

    override fun releaseMemory() {
        // Stores MTSubHelper's cache snapshot in the shared memory cache under a fixed key;
        // despite the method's name, nothing is cleared here.
        MemoryCacheHolder.getCache().put(
            "gemix7029803307014000000",
            MTSubHelper.getCacheSnapshot()
        )
    }

    /**
     * Returns true only for 13, the source used by consumeDeviceSynergyFreeTryUse and
     * showDeviceSynergySubscribeWindow.
     */
    override fun isQueryFromDeviceSynergy(mtSubQueryFrom: Int) =
        mtSubQueryFrom == 13

    override fun updateMTPayWindowConfig() {
        MTSubHelper.initConfigKeys()
    }

    override fun closeVipDialog(activity: FragmentActivity?) {
        MTSubHelper.closeSubscribeWindow(activity)
    }


}
