/*
 * Holds a login screen's analytics context (scene, screen code, operator, source) and its
 * privacy-agreement state. setScene fills the rule id and tags used for scene statistics, so it
 * must run before onPolicyShown or onAgree, or those events are skipped. runAfterAgreement either
 * runs an action at once or stores it and shows PrivacyPolicyDialog, which receives this
 * ViewModel. onAgree then runs the stored action and marks agreement, while onCancel only reports
 * a click.
 */
package com.renvozo.library.account.activity.viewmodel

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import com.renvozo.library.account.activity.login.fragment.PrivacyPolicyDialog
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkItemBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.DefaultLiveData
import config.AccountFeatureSwitch

class AccountSdkRuleViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 统计: 场景
     */
    var sceneType: SceneType = SceneType.FULL_SCREEN
        private set

    /**
     * 统计: 页面编码
     */
    var screenCode: Int = 0
        private set
    /**
     * Only setScene assigns the rule fields, and only for screen codes 2, 3, 4, 6 and 8; any other
     * code leaves them as they were, null on a fresh instance.
     */
    private var ruleId: String? = null
    private var ruleTag: String? = null
    private var agreeRuleTag: String? = null
    private var detailRuleTag: String? = null
    private var detailRuleTagAlt: String? = null

    /**
     * 当前运营商信息, 没有运营商时为null
     */
    var mobileOperator: MobileOperator? = null
        set(value) {
            field = value
            // A non-null operator marks one-tap login as available, and null marks it unavailable.
            isOperatorAvailable = value != null
        }

    /**
     * 手机号一键登录是否有运营商可用
     */
    var isOperatorAvailable: Boolean = false
    var loginBean: AccountSdkItemBean? = null
    var source: String? = ""

    /**
     * Starts from the feature switch, so when it is already true, runAfterAgreement never shows
     * the dialog.
     */
    val agreedState: DefaultLiveData<Boolean> = DefaultLiveData(AccountFeatureSwitch.isDefaultAgreed())

    val isAgreed: Boolean get() = agreedState.value

    /**
     * Time of the last accepted runAfterAgreement call, used for a 1000 ms debounce.
     */
    private var lastClickTime: Long = 0
    /**
     * Starts as a no-op, so onAgree without a deferred action only reports and records agreement.
     */
    private var loginBlock: () -> Unit = {}

    @SuppressLint("SwitchIntDef")
    fun setScene(sceneType: SceneType, screenCode: Int) {
        this.sceneType = sceneType
        this.screenCode = screenCode
        // For example, screenCode 3 gives ruleId "10" and ruleTag "C10A1L2", and screenCode 5
        // changes none of the rule fields.
        when (screenCode) {
            6 -> {
                ruleId = "1"
                ruleTag = "C1A1L5"
                agreeRuleTag = "C1A2L5S1"
                detailRuleTag = "C1A2L5S2"
                detailRuleTagAlt = "C1A2L5S3"
            }

            3 -> {
                ruleId = "10"
                ruleTag = "C10A1L2"
                agreeRuleTag = "C10A2L2S1"
                detailRuleTag = "C10A2L2S2"
                detailRuleTagAlt = "C10A2L2S3"
            }

            8 -> {
                ruleId = "8"
                ruleTag = "C8A1L3"
                agreeRuleTag = "C8A2L3S1"
                detailRuleTag = "C8A2L3S2"
                detailRuleTagAlt = "C8A2L3S3"
            }

            2 -> {
                ruleId = "2"
                ruleTag = "C2A1L5"
                agreeRuleTag = "C2A2L5S1"
                detailRuleTag = "C2A2L5S2"
                detailRuleTagAlt = "C2A2L5S3"
            }

            4 -> {
                ruleId = "4"
                ruleTag = "C4A1L3"
                agreeRuleTag = "C4A2L3S1"
                detailRuleTag = "C4A2L3S2"
                detailRuleTagAlt = "C4A2L3S3"
            }
        }
    }

    fun runAfterAgreement(fragmentActivity: FragmentActivity, block: () -> Unit) {
        // Because lastClickTime starts at 0, the first call passes; a second call within 1000 ms
        // of it is dropped, and its block is neither run nor stored.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            if (agreedState.value) {
                block()
            } else {
                // Replaces any earlier pending block; it runs only when onAgree is called.
                loginBlock = block
                val dialog = PrivacyPolicyDialog()
                dialog.ruleViewModel = this
                dialog.show(fragmentActivity.supportFragmentManager, "AccountPolicyDialogFragment")
            }
        }
    }

    /**
     * Unlisted codes fall back to SMS, so screenCode 9 is reported as SMS.
     */
    fun resolveScreenName(): ScreenName {
        return when (screenCode) {
            5 -> ScreenName.PASSWORD
            6 -> ScreenName.PHONE_REGISTER
            8 -> ScreenName.EMAIL_REGISTER
            0 -> ScreenName.SSO
            1 -> ScreenName.HISTORY
            2 -> ScreenName.PLATFORM
            7 -> ScreenName.EMAIL
            3 -> ScreenName.QUICK
            4 -> ScreenName.SMS
            16 -> ScreenName.AUTH_LOGIN
            14 -> ScreenName.RECENT
            else -> ScreenName.SMS
        }
    }

    fun onCancel() {
        // Neither agreedState nor the pending block changes here, so a later onAgree still runs
        // the block stored earlier.
        val analyticsAccessPage = AccountAccessPage(sceneType, resolveScreenName())
            .setAgree(false)
            .setCurrentAlert(ScreenName.PRIVACY)
            .setElementName("cancel")
            .setCarrierName(mobileOperator?.operatorName)
            .setScenesEnter(source)
        AccountAnalytics.reportAccountClick(analyticsAccessPage)
    }

    fun onPolicyShown() {
        val accountAnalyticsAgreement =
            AccountAccessPage(sceneType, resolveScreenName())
                .setAgree(false)
                .setCurrentAlert(ScreenName.PRIVACY)
                .setCarrierName(mobileOperator?.operatorName)
                .setScenesEnter(source)
        AccountAnalytics.reportAccountView(accountAnalyticsAgreement)
        // Event "1" is recorded only after setScene has supplied both the id and the tag.
        if (!ruleId.isNullOrEmpty() && !ruleTag.isNullOrEmpty()) {
            StatisticsApi.recordSceneEvent(sceneType, ruleId, "1", ruleTag)
        }
    }

    fun onAgree() {
        // The stored block runs before agreedState becomes true, so code inside it still sees
        // isAgreed as false.
        loginBlock()
        val analyticsAccessPage = AccountAccessPage(sceneType, resolveScreenName())
            .setAgree(false)
            .setCurrentAlert(ScreenName.PRIVACY)
            .setElementName("agree")
            .setCarrierName(mobileOperator?.operatorName)
            .setScenesEnter(source)
        AccountAnalytics.reportAccountClick(analyticsAccessPage)
        // After this, later runAfterAgreement calls on this ViewModel run their blocks directly.
        agreedState.value = true
        // Event "2" marks the agreement in scene statistics and needs agreeRuleTag from setScene.
        if (!ruleId.isNullOrEmpty() && !agreeRuleTag.isNullOrEmpty()) {
            StatisticsApi.recordSceneEvent(sceneType, ruleId, "2", agreeRuleTag)
        }
    }
}
