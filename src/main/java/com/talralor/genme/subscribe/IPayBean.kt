/*
 * Contract for an item that may need payment, with IPayBeanDefaults holding the shared logic.
 * Implementers supply the identity fields and payType; most other members default to helpers.
 * Those helpers either compare the payType or freeTryUseType codes, or call ModuleSubscribeApi,
 * which router resolve looks up on each call. Permission-aware checks prefer the resolved
 * ProductInfo and fall back to payType when it is null. The default writeToParcel writes nothing,
 * so each implementation writes its own fields.
 */
package com.talralor.genme.subscribe

import android.os.Parcel
import android.os.Parcelable
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import router.resolve

interface IPayBean : Parcelable {
    val vipPermissionBean: ProductInfo? get() = IPayBeanDefaults.getVipPermissionBean2(this)
    val vipPermissionType: Int
    val theMaterialId: String
    val payPermissionId: String
    val freeTryUseType: Int get() = IPayBeanDefaults.getFreeTryUseType2(this)
    val payType: Int
    val id: String
    val isFunction: Boolean get() = false

    val isChargeBean: Boolean get() = IPayBeanDefaults.isChargeBean2(this)
    val isProductBean: Boolean get() = IPayBeanDefaults.isProductType(this)
    val isLimitFreeBean: Boolean get() = IPayBeanDefaults.isLimitFreeType(this)
    val isEffectedChargeBean: Boolean get() = IPayBeanDefaults.isEffectedCharge(this)
    val isCharge: Boolean get() = IPayBeanDefaults.isCharge2(this)
    val isLimitFree: Boolean get() = IPayBeanDefaults.isLimitFree2(this)
    val isEffected: Boolean get() = IPayBeanDefaults.isEffectedDefault(this)

    val isFreeTryUse: Boolean get() = IPayBeanDefaults.isFreeTryUse2(this)
    val isFreeTryUseTimeType: Boolean get() = IPayBeanDefaults.isFreeTryUseCountLimited(this)

    val freeTryUseCount: Int get() = IPayBeanDefaults.getFreeTryUseCount2(this)

    fun dependOnPermission(): Boolean = IPayBeanDefaults.alwaysDependsOnPermission(this)

    fun hasTryUseTime(): Boolean = IPayBeanDefaults.hasTryUseTime2(this)

    fun haveFreeTryUseCount(): Boolean = IPayBeanDefaults.haveFreeTryUseCount2(this)

    fun needPay(isShowingLayer: Boolean): Boolean = IPayBeanDefaults.needPay2(this, isShowingLayer)

    override fun writeToParcel(dest: Parcel, flags: Int) = IPayBeanDefaults.writeCommonFields(this, dest, flags)

    object IPayBeanDefaults {
        // The service is resolved on each call; nothing here caches it or the result.
        fun getVipPermissionBean2(bean: IPayBean): ProductInfo? {
            return resolve(ModuleSubscribeApi::class.java).getPayPermission(bean)
        }

        fun getFreeTryUseType2(bean: IPayBean): Int {
            return resolve(ModuleSubscribeApi::class.java).getFreeTryUseType(bean)
        }

        fun hasTryUseTime2(bean: IPayBean): Boolean {
            return resolve(ModuleSubscribeApi::class.java).isPermissionFreeTryTime(bean)
        }

        fun haveFreeTryUseCount2(bean: IPayBean): Boolean {
            return resolve(ModuleSubscribeApi::class.java).isHaveFreeTryUseCard(bean)
        }

        // isShow is not passed on, so the result is the same for both values.
        fun needPay2(bean: IPayBean, isShow: Boolean): Boolean {
            return resolve(ModuleSubscribeApi::class.java).needPay(bean)
        }

        fun getFreeTryUseTime2(bean: IPayBean): Float {
            // On the Google channel both time lookups return 0 without calling the service.
            if (AppConfigHelper.isGoogleChannel())
                return 0f
            return resolve(ModuleSubscribeApi::class.java).getFreeTryUseTime(bean)
        }

        fun getFreeTryUseLimitTime2(bean: IPayBean): Int {
            if (AppConfigHelper.isGoogleChannel())
                return 0
            return resolve(ModuleSubscribeApi::class.java).getFreeTryUseLimitTime(bean)
        }

        fun getFreeTryUseCount2(bean: IPayBean): Int {
            // The service is asked for a count only when isFreeTryUse is true; otherwise the count
            // is 0.
            if (bean.isFreeTryUse) {
                return resolve(ModuleSubscribeApi::class.java).getFreeTryUseCount(bean)
            }
            return 0
        }

        // With dependOnPermission true and no ProductInfo, payType 1 gives true. When ProductInfo
        // resolves, its isCharge() wins whatever the payType.
        fun isCharge2(bean: IPayBean): Boolean {
            return if (!bean.dependOnPermission()) {
                bean.isChargeBean
            } else {
                bean.vipPermissionBean?.isCharge() ?: bean.isChargeBean
            }
        }

        fun isLimitFree2(bean: IPayBean): Boolean {
            return if (!bean.dependOnPermission()) {
                bean.isLimitFreeBean
            } else {
                // Calls getPayPermission directly instead of bean.vipPermissionBean, so an
                // override of vipPermissionBean is not consulted here.
                resolve(ModuleSubscribeApi::class.java)
                    .getPayPermission(bean)?.isLimitFree()
                    ?: bean.isLimitFreeBean
            }
        }

        fun isFreeTryUse2(bean: IPayBean): Boolean {
            return resolve(ModuleSubscribeApi::class.java).isPermissionFreeTry(bean)
        }

        fun isChargeBean2(bean: IPayBean): Boolean {
            // The payType codes checked here are 1 for charge, 3 for limit-free and 4 for product.
            return bean.payType == 1
        }

        fun isLimitFreeType(bean: IPayBean): Boolean {
            return bean.payType == 3
        }

        fun isProductType(bean: IPayBean): Boolean {
            return bean.payType == 4
        }

        fun isEffectedCharge(bean: IPayBean): Boolean {
            // With the default isEffected of true this equals isCharge.
            return bean.isCharge && bean.isEffected
        }

        fun isEffectedDefault(bean: IPayBean): Boolean = true

        fun isChargeOrProductBean(bean: IPayBean): Boolean {
            // A product bean (payType 4) counts only when dependOnPermission is false; otherwise
            // this matches isCharge2.
            return if (!bean.dependOnPermission()) {
                bean.isChargeBean || bean.isProductBean
            } else {
                bean.vipPermissionBean?.isCharge() ?: bean.isChargeBean
            }
        }

        fun isFreeTryUseNone(bean: IPayBean): Boolean {
            // freeTryUseType 0 is tested here and 2 in isFreeTryUseCountLimited.
            return bean.freeTryUseType == 0
        }

        fun hasFreeTryUseOrTime(bean: IPayBean): Boolean {
            return bean.haveFreeTryUseCount() || bean.hasTryUseTime()
        }

        fun isFreeTryUseTimeBased(bean: IPayBean): Boolean {
            // Needs both the type flag and the service's hasTryUseTime answer.
            return bean.isFreeTryUseTimeType && bean.hasTryUseTime()
        }

        fun isFreeTryUseCountLimited(bean: IPayBean): Boolean {
            return bean.freeTryUseType == 2
        }

        // Fixed answers that do not look at the bean.
        fun isLimitFreeDefault(bean: IPayBean): Boolean = false

        fun alwaysDependsOnPermission(bean: IPayBean): Boolean = true

        fun isNeverPaid(bean: IPayBean): Boolean = false

        fun isNeverLimited(bean: IPayBean): Boolean = false

        fun writeCommonFields(bean: IPayBean, dest: Parcel, flags: Int) {}
    }
}
