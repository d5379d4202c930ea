/*
 * Keeps a per-permission cache of free-trial allowances and uses it to decide whether paid items
 * can be covered by a trial, then spends or returns trial uses through the trial API. fetchData
 * fills freeUseBeans by permissionId, and the getters and checks read from it.
 * checkAndConsumeBeans builds the pay requirement, checkAndConsumeCount checks every effective
 * charge bean, and consumeCard makes the network call, updates the cached remain, then runs the
 * caller's action and the listeners stored per activity. VIP-info updates, logout and the
 * destruction of the last tracked activity reset those listeners and trial state; fetchData and
 * rollback post SubscribeStateEvent on the main thread when they finish.
 */
package com.talralor.genme.subscribe.model

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog.LottieLoadingDialog
import account.login.AccountLogoutEvent
import app.event.SubscribeStateEvent
import app.event.VipInfoUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.service.LoadingHost
import app.subscribe.model.MaterialPayRequirement
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.errorMeta
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.api.VipPermissionTryUseApi
import com.talralor.genme.subscribe.bean.VipPermissionFreeUseBean
import com.talralor.genme.subscribe.widget.VipFreeTryUseTipDialog
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.unregisterEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import pay.callback.PayResultListener
import subscribe.dialog.SubscribeDialogCallback
import java.util.HashMap
import java.util.UUID

object VipPermissionFreeTryUseModel {
    /**
     * 每次扣除试用卡时生成的订单号
     */
    var orderId: String? = null
    /**
     * Keyed by permissionId from fetchData. Values are changed in place: remain by
     * updatePermissionFreeTrial, and firstShowTime by canShowFreeTrial and by
     * ActivityLifeListener. A null or unknown key finds nothing, so the getters below return their
     * defaults.
     */
    val freeUseBeans = mutableMapOf<String, VipPermissionFreeUseBean>()

    /**
     * Listener map per activity, from pay bean to listener. notifyCallbacks and resetCallbacks
     * walk every activity's map, and ActivityLifeListener drops an activity's entry when it is
     * destroyed. While this is null, all of these do nothing.
     */
    private var activityCallbacks: MutableMap<FragmentActivity, MutableMap<IPayBean, PayResultListener>>? = null

    @SuppressLint("StaticFieldLeak")
    private var tryUseDialog: VipFreeTryUseTipDialog? = null
    private val remainTimeCache = HashMap<String, Float>()

    /**
     * 扣除试用卡次数
     * @param permissionId 要扣除次数的权益 id
     * @param freeTryBeans 扣除成功后需要通知的支付项
     * @param callback 提供回调时使用的 queryFrom
     * @param consumeAction 扣除试用卡后回调
     * @param isTryOver 通知支付项监听时传入的状态
     */
    private fun consumeCard(
        activity: FragmentActivity,
        permissionId: String,
        freeTryBeans: MutableList<IPayBean>,
        callback: SubscribeDialogCallback?,
        consumeAction: ((success: Boolean, queryFrom: Int) -> Unit)?,
        isTryOver: Boolean
    ) {
        val loadingHost = LoadingHost.asLoadingHost(activity)
        // Uses the activity's own loading dialog when it acts as a LoadingHost; otherwise a
        // LottieLoadingDialog is created for this call only.
        val loadingDialog = loadingHost?.getLoadingDialog() ?: LottieLoadingDialog(activity)
        loadingDialog.show()
        CoroutineScopes.mainScope.launch {
            //生成本次点击的唯一订单号
            orderId = UUID.randomUUID().toString()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("VipPermissionFreeUseModel orderId = $orderId")
            }
            // Any exception becomes an error response, so the Main block below always runs and the
            // loading dialog is always dismissed. orderId is the shared field set just above, and
            // rollback takes the same kind of order id back.
            val resp: BaseJsonResp<VipPermissionTryUseApi.ConsumeResp> = try {
                VipPermissionTryUseApi.api.consumePermission(permissionId, orderId ?: "", "success")
            } catch (e: Exception) {
                Debug.g("requestApi", "exception:${e.message}")
                e.printStackTrace()
                BaseJsonResp(errorMeta)
            }
            // On success the cached remain is updated first, so consumeAction and the listeners
            // see the new count. Listeners get isTryOver, which checkAndConsumeCount passes as
            // true. On failure only consumeAction hears of it. queryFrom is 0 when there is no
            // callback.
            withContext(Dispatchers.Main) {
                loadingDialog.dismiss()
                if (resp.isSuccess) {
                    updatePermissionFreeTrial(resp.response?.permissionFreeTrial)
                    consumeAction?.invoke(true, callback?.queryFrom ?: 0)
                    notifyCallbacks(freeTryBeans, isTryOver)
                } else {
                    consumeAction?.invoke(false, callback?.queryFrom ?: 0)
                }
            }
        }
    }

    /**
     * For each activity's map, this calls the listener registered for each bean in the list. Beans
     * with no listener in a map are skipped.
     */
    private fun notifyCallbacks(list: List<IPayBean>, success: Boolean) {
        if (list.isEmpty()) {
            return
        }
        activityCallbacks?.values?.forEach { map ->
            list.forEach { bean ->
                map[bean]?.onPayResult(bean, success)
            }
        }
    }

    /**
     * 回退试用卡次数
     */
    fun rollback(materialId: String, orderId: String) {
        // If materialId has no permission or no itemId, the coroutine ends with no request and no
        // event. Otherwise remain is updated only on success, but SubscribeStateEvent is posted
        // either way.
        CoroutineScopes.mainScope.launch {
            val productInfo = VipDataModel.getPermissionByKey(materialId) ?: return@launch
            val permissionKey = productInfo.itemId ?: return@launch
            val resp: BaseJsonResp<VipPermissionTryUseApi.ConsumeResp> = try {
                VipPermissionTryUseApi.api.rollbackPermission(permissionKey, orderId, "success")
            } catch (e: Exception) {
                Debug.g("requestApi", "exception:${e.message}")
                e.printStackTrace()
                BaseJsonResp(errorMeta)
            }
            if (resp.isSuccess) {
                updatePermissionFreeTrial(resp.response?.permissionFreeTrial)
            }
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(SubscribeStateEvent())
            }
        }
    }

    /**
     * Matches by functionCode, not by map key, so every cached bean with that functionCode takes
     * the new remain. For example, two permissions sharing code X both become remain 2. A null
     * input or null functionCode changes nothing.
     */
    fun updatePermissionFreeTrial(permissionFreeTrial: VipPermissionTryUseApi.PermissionFreeTrial?) {
        permissionFreeTrial?.functionCode?.let {
            freeUseBeans.forEach { (_, bean: VipPermissionFreeUseBean) ->
                if (TextUtils.equals(bean.functionCode, it)) {
                    bean.remain = permissionFreeTrial.remain
                }
            }
        }
    }

    /**
     * 根据支付项构建参数后判断是否可以扣除试用卡次数
     */
    fun checkAndConsumeBeans(activity: FragmentActivity, payBeans: List<IPayBean>, callback: SubscribeDialogCallback?) {
        // The Boolean saying whether consumption started is dropped here.
        checkAndConsumeCount(activity, MTSubHelper.buildPayParam(payBeans), callback)
    }

    /**
     * 所有需要支付的项都有剩余试用次数时，扣除试用卡次数
     * @param param 需要支付的支付项
     * @param callback 提供回调时使用的 queryFrom
     * @param function 扣除试用卡后回调
     * @return 是否发起了扣除
     */
    fun checkAndConsumeCount(
            activity: FragmentActivity,
            param: MaterialPayRequirement,
            callback: SubscribeDialogCallback?,
            function: ((success: Boolean, queryFrom: Int) -> Unit)? = null
    ): Boolean {
        // Every effective charge bean must have a remaining trial, and the first one without one
        // returns false before anything is spent. When several qualify, permissionId is
        // overwritten each time, so only the last is consumed, yet all are notified. Example: A
        // (remain 2) and B (remain 1) spend one use of B's permission and notify both A and B.
        var permissionId: String? = null
        val freeTryBeans = mutableListOf<IPayBean>()
        param.needPayBeans.forEach {
            if (it.isEffectedChargeBean) {
                if (hasRemainingFreeTrial(it)) {
                    //一次支付多个时，只保留其中一个 permissionId 去扣除次数
                    permissionId = VipDataModel.findPermission(it)?.itemId ?: ""
                    freeTryBeans.add(it)
                } else {
                    return false
                }
            }
        }
        // Catches two cases: no effective charge bean at all, where the id is still null, and a
        // last matched bean whose permission has no itemId, where the id is "".
        if (TextUtils.isEmpty(permissionId)) {
            return false
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("VipPermissionFreeUseModel checkAndConsumeCount  permissionId = $permissionId")
        }
        // The non-null assertion follows from the isEmpty check above. The final true becomes
        // isTryOver for the listeners.
        consumeCard(activity, permissionId!!, freeTryBeans, callback, function, true)
        return true
    }


    fun dismissTryUseDialog() {
        tryUseDialog?.dismiss()
        tryUseDialog = null
    }

    /**
     * 获取并缓存试用权益
     */
    fun fetchData(list: List<ProductInfo>? = null) {
        CoroutineScopes.mainScope.launch {
            // A null or empty list falls back to VipDataModel's id string. Otherwise item ids are
            // joined with commas, skipping nulls; for example a, null, b gives "a,b".
            val permissionIds = if (list.isNullOrEmpty()) {
                VipDataModel.getPermissionIds()
            } else {
                list.mapNotNull {
                    it.itemId
                }.joinToString(",")
            }
            // A null id string ends the coroutine with no request and no SubscribeStateEvent.
            if (permissionIds == null) {
                return@launch
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("VipPermissionFreeUseModel", "permissionIds = $permissionIds")
            }
            val response: BaseJsonResp<VipPermissionTryUseApi.DataResp> = try {
                VipPermissionTryUseApi.api.fetchFreeTrial(permissionIds)
            } catch (e: Exception) {
                Debug.g("requestApi", "exception:${e.message}")
                e.printStackTrace()
                BaseJsonResp(errorMeta)
            }
            if (response.isSuccess) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("VipPermissionFreeUseModel", "getData isSuccess")
                }
                // Entries are added or overwritten by permissionId and never removed. Entries
                // without a permissionId are ignored.
                response.response?.list?.forEach {
                    it.permissionId?.let { permissionId ->
                        freeUseBeans[permissionId] = it
                    }
                    if (AppConfigHelper.isNetworkModeOne()) {
                        freeUseBeans.forEach { (k, v) ->
                            Debug.c("VipPermissionFreeUseModel", "试用列表: [$k] -> [$v]")
                        }
                    }
                }
            } else {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("VipPermissionFreeUseModel", "getData isFail")
                }
            }
            // Posted after both success and failure so that listeners refresh whatever the fetch
            // did.
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(SubscribeStateEvent())
            }
        }
    }

    fun fetchPermissionData(list: List<IPayBean>?) {
        val permissions = mutableListOf<ProductInfo>()
        list?.forEach { pay ->
            val permission = pay?.vipPermissionBean
            // The comparison with true handles a nullable hasFreeTrial: only an explicit true
            // counts.
            if (permission != null && permission.hasFreeTrial == true) {
                permissions += permission
            }
        }
        // If no bean qualifies, the empty list makes fetchData fall back to VipDataModel's full id
        // string.
        fetchData(permissions)
    }

    fun getRemainForBean(bean: IPayBean?): Int {
        val permissionKey = VipDataModel.findPermission(bean)?.itemId
        return getRemain(permissionKey)
    }

    fun getRemain(permissionKey: String?): Int {
        // Defaults when nothing is cached: remain 0 and limitTime 0 here, remainTime -1f, type -1
        // and policyPeriod 0 below.
        val remain: Int = freeUseBeans[permissionKey]?.remain ?: 0
        return remain
    }

    fun getLimitTimeForBean(bean: IPayBean?): Int {
        val permissionKey = VipDataModel.findPermission(bean)?.itemId
        return getLimitTime(permissionKey)
    }

    fun getLimitTime(permissionKey: String?): Int {
        val useDaysLimit: Int = freeUseBeans[permissionKey]?.limitTime ?: 0
        return useDaysLimit
    }

    fun getRemainTimeForBean(bean: IPayBean?): Float {
        val permissionKey = VipDataModel.findPermission(bean)?.itemId
        return getRemainTime(permissionKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(vipInfoApiEvent: VipInfoUpdateEvent) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("VipPermissionFreeUseModel", "VipInfoApiEvent")
        }
        resetCallbacks()
        if (VipDataModel.isVip()) {
            dismissTryUseDialog()
        }
    }


    fun getRemainTime(permissionKey: String?): Float {
        val remainTime = freeUseBeans[permissionKey]?.remainTime ?: -1f
        return remainTime
    }

    fun getTypeForBean(bean: IPayBean?): Int {
        val permissionKey = VipDataModel.findPermission(bean)?.itemId
        return getType(permissionKey)
    }

    fun getType(permissionKey: String?): Int {
        val type: Int = freeUseBeans[permissionKey]?.type ?: -1
        return type
    }

    fun getPolicyPeriod(bean: IPayBean?): Int {
        val policyPeriod: Int = freeUseBeans[VipDataModel.findPermission(bean)?.itemId]?.policyPeriod ?: 0
        return policyPeriod
    }

    /**
     * 是否存在对应的试用权益（剩余次数为 0 时也算存在）
     * @param bean 支付项
     */
    fun hasFreeUseBean(bean: IPayBean?): Boolean {
        // True even when remain is 0. VIP users and non-charge beans always get false.
        bean ?: return false
        if (VipDataModel.isVip()) {
            return false
        }
        if (!bean.isCharge) {
            return false
        }
        val permissionKey = VipDataModel.findPermission(bean)?.itemId
        return freeUseBeans[permissionKey] != null
    }

    /**
     * 是否存在可以使用的试用权益
     * @param bean 支付项
     */
    fun hasRemainingFreeTrial(bean: IPayBean?): Boolean {
        bean ?: return false
        if (VipDataModel.isVip()) {
            return false
        }
        if (!bean.isCharge) {
            return false
        }
        val permissionKey = VipDataModel.findPermission(bean)?.itemId

        // Needs remain strictly above 0, so a cached bean with remain 0 or no cached bean at all
        // gives false.
        return freeUseBeans?.get(permissionKey)?.remain?.let {
            it > 0
        } ?: false
    }

    /**
     * 是否可以显示试用卡
     * - 已开通会员时不显示
     * @param bean 支付项
     * @return 按时长试用的权益还有剩余时长、未用完且未超过 dailyEndAt 时返回 true
     */
    fun canShowFreeTrial(bean: IPayBean?): Boolean {
        // firstShowTime, in seconds, is stamped on the first query and then kept. So endTime and
        // dailyEndAt are compared with that first moment, not with the current time, and 0 in
        // either means no limit. Example: with firstShowTime 1000, a dailyEndAt of 900 gives false
        // and 1200 gives true, even if asked after 1200. The Google channel always gets false.
        bean ?: return false
        if (VipDataModel.isVip()) {
            return false
        }
        if (!bean.isCharge) {
            return false
        }
        if (AppConfigHelper.isGoogleChannel()) {
            return false
        }
        val permissionKey = VipDataModel.findPermission(bean)?.itemId
        freeUseBeans[permissionKey]?.let { freeUseBean ->
            if (freeUseBean.firstShowTime <= 0) {
                freeUseBean.firstShowTime = System.currentTimeMillis() / 1000
            }
            if (freeUseBean.endTime != 0L && freeUseBean.endTime <= freeUseBean.firstShowTime) {
                return false
            }
            if (bean.isFreeTryUseTimeType && freeUseBean.remainTime > 0 && !freeUseBean.timeUseFinish) {
                freeUseBean.let {
                    //首次展示时间 < dailyEndAt
                    return if (freeUseBean.dailyEndAt == 0L || freeUseBean.dailyEndAt > freeUseBean.firstShowTime) {
                        true
                    } else {
                        false
                    }
                }
            }
        }

        return false
    }


    /**
     * Calls every listener with false for its own bean key. The maps themselves are not cleared.
     */
    fun resetCallbacks() {
        activityCallbacks?.values?.forEach { map ->
            map.forEach {
                it.value.onPayResult(it.key, false)
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountLogoutEvent) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("VipPermissionFreeUseModel", "AccountLogoutEvent")
        }
        resetCallbacks()
    }

    /**
     * activity must be set before onDestroy runs, or the lateinit access throws. Once the last
     * tracked activity is removed, unregisterEventBus is called, firstShowTime is reset to 0 so
     * that canShowFreeTrial stamps it again, and the try-use dialog is closed.
     */
    class ActivityLifeListener : DefaultLifecycleObserver {

        lateinit var activity: FragmentActivity

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            activityCallbacks?.remove(activity)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.m("VipPermissionFreeUseModel", "试用卡的当前页面关闭 name = ${activity.javaClass.simpleName}")
            }
            if (activityCallbacks?.isEmpty() == true) {
                unregisterEventBus()
                freeUseBeans.forEach { (_, v) ->
                    v.firstShowTime = 0
                }
                dismissTryUseDialog()
            }
        }
    }

}
