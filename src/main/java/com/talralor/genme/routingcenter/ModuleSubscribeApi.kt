package com.talralor.genme.routingcenter

import androidx.fragment.app.FragmentActivity
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.subscribe.IPayBean

/** Entry points of the subscription module. */
interface ModuleSubscribeApi {
    fun isVip(): Boolean
    fun needPay(payBean: IPayBean?, isNotifyFeatureIfVipAccess: Boolean = false): Boolean
    fun getConfigKeyByChanel(channel: String): String
    fun getPayPermission(payBean: IPayBean?): ProductInfo?
    fun setBillingClientReadyInterrupt()
    fun consumeDeviceSynergyFreeTryUse(activity: FragmentActivity, payBeans: List<IPayBean>)
    fun showDeviceSynergySubscribeWindow(activity: FragmentActivity?, payBeans: MutableList<IPayBean>)
    fun getFreeTryUseCount(payBean: IPayBean?): Int
    fun getFreeTryUseCount(permission: String?): Int
    fun getFreeTryUseType(payBean: IPayBean?): Int
    fun getFreeTryUseType(permissionScene: String?): Int
    fun getFreeTryUseLimitTime(payBean: IPayBean?): Int
    fun getFreeTryUseTime(payBean: IPayBean?): Float
    fun getFreeTryUseTime(permission: String?): Float
    fun isHaveFreeTryUseCard(payBean: IPayBean?): Boolean
    fun isPermissionFreeTryTime(payBean: IPayBean?): Boolean
    fun isPermissionFreeTry(payBean: IPayBean?): Boolean
    fun releaseMemory()
    fun isQueryFromDeviceSynergy(mtSubQueryFrom: Int): Boolean
    fun updateMTPayWindowConfig()
    fun closeVipDialog(activity: FragmentActivity?)
}
