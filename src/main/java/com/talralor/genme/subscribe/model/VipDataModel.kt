/*
 * Keeps process-wide VIP state in one object: membership info, rights list, valid contract, a
 * lookup of purchasable items by function type or material id, and charge beans grouped by
 * permission type. Callers push server data through the update and set methods, then query isVip,
 * hasValidContract or findPermission. The needs methods say whether a fetch is due, based on a
 * null value or a stale flag. updateVipInfo drops the cached contract, so a contract check has to
 * follow each VIP update. Only the pay bean collections are concurrent; the other fields are plain
 * vars.
 */
package com.talralor.genme.subscribe.model

import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.RightsListData
import com.renvozo.library.mtsub.bean.VipInfoData
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.helper.CalleRixHomeHelper
import com.talralor.genme.subscribe.IPayBean
import app.prefs.AppConfigStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

/**
 * 用户是否是VIP数据
 */
object VipDataModel {

    private var vipInfo: VipInfoData? = null

    private var rightsList: RightsListData? = null

    private var validContract: GetValidContractData? = null

    /**
     * 功能type或素材ID <-> [ProductInfo]
     */
    private var permissionMap: HashMap<String, ProductInfo>? = null

    /**
     * 逗号分隔的商品ID
     */
    private var permissionIds: String? = null

    /**
     * Stale flags force a refresh even when cached data exists; each is cleared by its matching
     * update method.
     */
    private var vipInfoStale: Boolean = false
    private var rightsStale: Boolean = false

    //所有需要收费的功能 type - > data
    private val payBeansByType = ConcurrentHashMap<Int, MutableList<IPayBean>>()

    var payBeanSet: Set<IPayBean> = mutableSetOf()

    private val payBeanList: CopyOnWriteArrayList<IPayBean> =
        CopyOnWriteArrayList<IPayBean>()

    //会员过期时间
    private var expireAt: Long = -1


    /**
     * Replaces the list for the bean's permission type with only this bean if it is a charge bean;
     * a non-charge bean still empties that type's list.
     */
    fun addChargeBean(bean: IPayBean?) {
        bean ?: return
        val list = resetPayBeanList(bean)

        if (bean.isCharge && list != null) {
            list.add(bean)
        }
    }

    fun clearPayBeans() {
        payBeansByType.clear()
    }

    fun markVipInfoStale() {
        vipInfoStale = true
    }

    fun getPayBeansByType(): ConcurrentHashMap<Int, MutableList<IPayBean>> = payBeansByType

    fun findPermission(bean: IPayBean?): ProductInfo? {
        bean ?: return null

        return if (bean.isFunction) {
            getPermissionByKey(bean.vipPermissionType.toString())
        } else {
            getPermissionByKey(bean.theMaterialId)
        }
    }

    fun getPermissionByKey(key: String?): ProductInfo? {
        key ?: return null

        return permissionMap?.get(key)
    }

    fun getPermissionIds() = permissionIds

    /**
     * Returns the milliseconds left until expireAt, but at least DEFAULT_EXPIRE_COUNTDOWN while
     * not yet expired: 1500 ms left gives 4000, and 10000 ms left gives 10000. Returns 0 when
     * expireAt is -1 or already passed.
     */
    fun getExpireCountdown(): Long {
        return if (expireAt != -1L && System.currentTimeMillis() <= expireAt) {
            max(DEFAULT_EXPIRE_COUNTDOWN, expireAt - System.currentTimeMillis())
        } else {
            0L
        }
    }

    fun getPayBeanList(): CopyOnWriteArrayList<IPayBean> = payBeanList

    fun hasValidContract(): Boolean {
        // A null contract or an empty data list counts as no contract.
        return isVip() && !validContract?.data.isNullOrEmpty()
    }

    fun isVip(): Boolean {
        // When isProdEnabled is true, every caller sees VIP without looking at vipInfo.
        if (AppConfigHelper.isProdEnabled()) {
            return true
        }
        return vipInfo?.is_vip == true
    }

    fun needsRightsRefresh(): Boolean {
        return rightsList == null || rightsStale
    }

    fun needsContractCheck(): Boolean {
        if (!isVip()) {
            return false
        }
        // The user is already known to be VIP here, so this is true when no contract is loaded or
        // the loaded one has no data.
        return validContract == null || !hasValidContract()
    }

    fun needsVipInfoRefresh(): Boolean {
        return vipInfo == null || vipInfoStale
    }

    /**
     * Gets or creates the list for the bean's vipPermissionType and empties it. The map holds the
     * same list object, so adding to the returned list also updates the map.
     */
    fun resetPayBeanList(bean: IPayBean?): MutableList<IPayBean>? {
        bean ?: return null
        var list = payBeansByType[bean.vipPermissionType]
        if (list == null) {
            list = mutableListOf()
            payBeansByType[bean.vipPermissionType] = list
        }
        list.clear()
        return list
    }

    fun clearPayBeanList(type: Int) {
        payBeansByType[type]?.clear()
    }

    /**
     * 设置有效合同数据
     */
    fun setValidContract(contractData: GetValidContractData?) {
        validContract = contractData
    }

    /**
     * 更新权益列表
     */
    fun updatePermissions(permissionList: List<ProductInfo>) {
        // Function items are keyed by their type as a string and other items by target. Items with
        // a null target get no key, and a later item with the same key overwrites an earlier one.
        val map = hashMapOf<String, ProductInfo>()
        val list = mutableListOf<String>()
        permissionList.forEach { data ->
            if (data.isFunc) {
                map[data.type.toString()] = data
            } else {
                data.target?.let {
                    map[it] = data
                }
            }
            // The itemId is collected whether or not the item got a map key.
            data.itemId?.let { list.add(it) }
        }
        // An empty input replaces the old values with an empty string and an empty map.
        permissionIds = list.joinToString(",")
        permissionMap = map
        if (AppConfigHelper.isNetworkModeOne()) {
            map.forEach {
                Debug.c("MTSubDataModel", "updatePermissionMap: [${it.key}] -> [${it.value}]")
            }
        }
    }

    fun updateRightsList(rightsListData: RightsListData) {
        rightsList = rightsListData
        rightsStale = false
    }

    fun updateVipInfo(vipInfoData: VipInfoData) {
        vipInfo = vipInfoData
        // needsContractCheck then returns true for a VIP until setValidContract supplies data.
        validContract = null
        vipInfoStale = false
        if (vipInfoData.is_vip) {
            // Only a VIP result turns displayVipCenter off; a non-VIP result leaves it unchanged.
            AppConfigStore.displayVipCenter = false
        }
        CalleRixHomeHelper.updateVipState(vipInfoData.is_vip, "mtsub")
    }

}

/**
 * Minimum countdown in milliseconds that getExpireCountdown returns while membership has not
 * expired.
 */
private const val DEFAULT_EXPIRE_COUNTDOWN = 4_000L
