/*
 * Base fragment that connects a screen to the subscription payment flow. Subclasses describe the
 * screen through the open getters (pay id, entry, position, mode and beans). The fragment passes
 * those values to SubscribeService.pay and to SubscribeUiHelper. EventBus registration runs from
 * onViewCreated to onDestroy, and the resumed flag kept by onResume/onPause gates
 * SubscribeStateEvent. VIP updates and pay results are ignored unless their id equals getPayId(),
 * and each handled change ends in refreshPayUi. A payment starts with checkPay, which records the
 * bean in VipDataModel and hands its callbacks to goPayFlow.
 */
package com.talralor.genme.subscribe

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.greenrobot.eventbus.Subscribe
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.subscribe.widget.SubscribeUiHelper
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.registerEventBus
import com.talralor.genme.utils.unregisterEventBus
import subscribe.dialog.SubscribeDialogCallback
import app.event.SubscribeStateEvent
import app.event.VipInfoUpdateEvent
import org.greenrobot.eventbus.ThreadMode

open class BaseGeMixPayFragment : BaseFragment() {

    /**
     * Both are created on first access; geMixPay keeps whatever `activity` is at that moment, so
     * it must first be touched while the fragment is attached.
     */
    val mSubscribeUiHelper: SubscribeUiHelper by lazy { SubscribeUiHelper() }
    val geMixPay: SubscribeService by lazy { SubscribeServiceImpl(activity) }

    /**
     * Looked up in onViewCreated and null until then.
     */
    private var vipBannerView: View? = null; private var contentLayout: View? = null
    private var tipsView: AppCompatTextView? = null
    /**
     * True only between onResume and onPause; SubscribeStateEvent is handled only while this is
     * true.
     */
    private var resumed = false
    private var autoPayEnabled: Boolean = true

    /**
     * The default of -1 means only events and results that carry -1 will match this screen.
     */
    open fun getPayId(): Int = -1
    open fun getPayPosition(): Int = 1
    open fun getPayEntry(): Int = 4
    open fun getPayMode(): Int = 1
    open fun getPrimaryPayBean(): IPayBean? = null; open fun getSecondaryPayBean(): IPayBean? = null
    /**
     * checkPay asks with ignoreNeverPay = true and rollbackOrder with false; the base returns
     * null, so the bean-dependent steps are skipped.
     */
    open fun getPayBean(ignoreNeverPay: Boolean = false): IPayBean? = null

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        mSubscribeUiHelper.cancelTipsDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeStateEvent) {
        // An event that arrives while paused is dropped, not queued, so the UI stays stale until
        // refreshPayUi runs again.
        if (!resumed) return
        onSubscribeStateChanged()
        refreshPayUi()
    }

    open fun onSubscribeStateChanged() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipInfoUpdateEvent) {
        // Updates raised for another pay id are ignored, so several such fragments can be alive at
        // once.
        if (event.from != getPayId()) return
        onPayEventReceived()
        refreshPayUi()
        // The current bean gets the secure flag first, then openPayPage applies it to the primary
        // and secondary beans.
        if (shouldAutoPay()) {
            getPayBean()?.let { bean ->
                WindowUtils.applySecureFlag(activity, bean)
            }
            openPayPage()
        }
    }

    open fun shouldAutoPay(): Boolean = autoPayEnabled
    open fun onPayEventReceived() {}

    fun handlePayResult(isSuccess: Boolean, joinType: Int, showToast: Boolean) {
        // A result for another pay id is ignored. On failure the error dialog shows whatever
        // showToast is.
        if (joinType != getPayId()) return
        if (isSuccess) {
            if (showToast) onPayComplete()
            refreshPayUi()
        } else {
            mSubscribeUiHelper.showUnknownErrorDialog(activity)
        }
    }

    open fun onPayComplete() {}

    open fun rollbackOrder() {
        val permission = VipPermissionFreeTryUseModel
        // There is nothing to roll back without a pending order id or a bean; both cases return
        // without logging.
        val orderId = permission.orderId ?: return
        val bean = getPayBean(false) ?: return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("rollBack orderId=$orderId type=${bean.vipPermissionType}")
        }
        permission.rollback(bean.vipPermissionType.toString(), orderId)
    }

    /**
     * afterPay becomes goPayFlow's consumeUsedAction, and the argument order differs between the
     * two methods.
     */
    open fun checkPay(
        forceChargeOrProduct: (() -> Unit)? = null,
        afterPay: (() -> Unit)? = null,
        forceProduct: ((Int) -> Unit)? = null,
        returnAction: (() -> Unit)? = null,
        showLoading: Boolean = true,
        checkTimeNonAuto: Boolean = true,
        singleFunctionDoneShowToast: Boolean = false
    ) {
        // The bean is registered with VipDataModel before the pay flow starts; a null bean skips
        // this but the flow still runs.
        getPayBean(true)?.run(VipDataModel::addChargeBean)
        goPayFlow(
            forceChargeOrProduct,
            forceProduct,
            showLoading,
            checkTimeNonAuto,
            singleFunctionDoneShowToast,
            afterPay,
            returnAction
        )
    }

    fun setSubscribeEnabled(isEnable: Boolean) {
        mSubscribeUiHelper.setFreeTryEnabled(isEnable)
        refreshPayUi()
    }

    fun showSubscribeUi() {
        mSubscribeUiHelper.showFirstModuleTips()
    }

    fun hideSubscribeUi() {
        mSubscribeUiHelper.showSecondModuleTips()
    }

    open fun refreshPayUi() {
        // The getters are read on every call, so changes to a subclass's beans appear on the next
        // refresh.
        mSubscribeUiHelper.updateFreeTryView(getPayBean())
        mSubscribeUiHelper.updateModuleIcons(getPrimaryPayBean(), getSecondaryPayBean())
    }

    /**
     * Only non-null beans are collected. With only a primary bean the list holds one; with none,
     * nothing is applied.
     */
    fun openPayPage() {
        val payBeans = mutableListOf<IPayBean>()
        getPrimaryPayBean()?.let { payBeans.add(it) }
        getSecondaryPayBean()?.let { payBeans.add(it) }
        if (payBeans.isNotEmpty()) WindowUtils.applySecureFlagForAll(activity, payBeans)
    }

    fun goPayFlow(
        forceChargeOrProduct: (() -> Unit)?,
        forceProduct: ((Int) -> Unit)?,
        showLoading: Boolean,
        checkTimeNonAuto: Boolean,
        singleFunctionDoneShowToast: Boolean,
        consumeUsedAction: (() -> Unit)?,
        returnAction: (() -> Unit)?
    ) {
        geMixPay.pay(
            getPayId(),
            getPayEntry(),
            getPayPosition(),
            getPayMode(),
            checkTimeNonAuto,
            showLoading,
            object : SubscribeDialogCallback(activity, getPayId(), singleFunctionDoneShowToast) {
                // Runs super first, then calls forceProduct only when the clicked join type is
                // this screen's pay id.
                override fun onProductClicked(joinType: Int) {
                    super.onProductClicked(joinType)
                    if (getPayId() == joinType) {
                        forceProduct?.invoke(joinType)
                    }
                }

                override fun onClickGotoVip() {
                    super.onClickGotoVip()
                    returnAction?.invoke()
                }
            },
            onPayFailed = forceChargeOrProduct,
            callback = { isSuccess: Boolean, joinType: Int ->
                if (isSuccess) consumeUsedAction?.invoke()
                handlePayResult(isSuccess, joinType, consumeUsedAction == null)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here pairs with unregisterEventBus in onDestroy; the helper is bound before
        // the first refreshPayUi so it has views to update.
        registerEventBus()
        vipBannerView = view.findViewById<View>(R.id.vip_banner)
        contentLayout = view.findViewById(R.id.rl_content)
        tipsView = view.findViewById(R.id.tv_tips)
        mSubscribeUiHelper.bind(view, getPrimaryPayBean(), getSecondaryPayBean())
        refreshPayUi()
    }
}
