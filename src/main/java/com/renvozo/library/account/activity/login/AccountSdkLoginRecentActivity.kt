/*
 * Shows a login screen listing recently used accounts and SSO entries, all supplied by the view
 * model's adapter, with actions to clear history, switch to another login page, or log in from a
 * listed entry. Setup happens in onLoginSessionReady: it sizes the list, wires the view model's
 * click callbacks and reports page exposure. History and SSO logins start only through the
 * agreement view model's runAfterAgreement. After a third-party login, completeOtherLogin updates
 * the session's phone and hands control to LoginRouter.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.QuickLoginUtils
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import databinding.AccountSdkLoginRecentBinding
import density.DensityUtils

class AccountSdkLoginRecentActivity :
    BaseAccountLoginActivity<AccountSdkLoginRecentBinding, AccountSdkRecentViewModel>() {

    companion object {
        /**
         * The session travels to the new screen as the "login_session" extra.
         */
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginRecentActivity::class.java)
            intent.putExtra("login_session", loginSession)
            // 如果是非Activity，应该加上FLAG_ACTIVITY_NEW_TASK标记
            if (context !is Activity) {
                // startActivity from a non-Activity context, such as the application context,
                // needs a new task. The assignment replaces any flags already set on the intent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.accountsdk_login_recent_activity

    override val topBar: AccountSdkNewTopBar get() = dataBinding.accountsdkLoginTopBar
    override val logoImage: ImageView get() = dataBinding.ivSloganBg
    override fun getActivityType() = 14
    override fun getViewModelClass(): Class<AccountSdkRecentViewModel> =
        AccountSdkRecentViewModel::class.java

    /**
     * Every listener set up here captures the loginSession passed in, so later clicks act on that
     * same session.
     */
    override fun onLoginSessionReady(loginSession: LoginSession) {
        loginViewModel.initRecentList(ScreenName.RECENT, "14", "C14A3L1", "C14A3L2")

        val metrics = resources.displayMetrics
        // The screen height in dp picks the list height. Below 640 gives 200, above 700 gives 290,
        // and 640 to 700 inclusive gives 240. For example, 1920px at density 3.0 is 640dp, which
        // gives 240dp before dip2px converts it to pixels.
        val viewListMaxHeight = DensityUtils.dip2px(
            (metrics.heightPixels / metrics.density).let {
                when {
                    it < 640 -> 200f
                    it > 700 -> 290f
                    else -> 240f
                }
            }
        )
        // Setting the minimum and the maximum to the same value keeps the list at one fixed height
        // whatever the item count.
        dataBinding.recyclerView.minimumHeight = viewListMaxHeight
        dataBinding.recyclerView.maxHeight = viewListMaxHeight

        dataBinding.recyclerView.adapter = loginViewModel.adapter

        // After the view model handles the click, three or fewer remaining items set the height
        // cap to 0 and hide the fade mask. The button stays enabled only while a cached history
        // bean remains. An empty dataBeans list closes the screen, and the click is still reported
        // because finish() does not stop this block.
        dataBinding.tvClearHistory.setOnClickListener {
            loginViewModel.onAddAccount(it.context, null, loginSession)
            if (loginViewModel.adapter.itemCount <= 3) {
                dataBinding.recyclerView.maxHeight = 0
                dataBinding.recentMask.visibility = View.GONE
            }
            dataBinding.tvClearHistory.isEnabled = loginViewModel.cachedHistoryBean != null
            if (loginViewModel.dataBeans.isEmpty()) {
                finish()
            }
            AccountAnalytics.reportFullClick(
                screenName = ScreenName.RECENT,
                elementName = "clear",
                isAgree = ruleViewModel.isAgreed
            )
        }

        // The initial enabled state follows the same rule that the clear handler applies after
        // each click.
        dataBinding.tvClearHistory.isEnabled = loginViewModel.cachedHistoryBean != null

        dataBinding.tvChangeAccount.setOnClickListener {
            AccountAnalytics.reportFullClick(
                screenName = ScreenName.RECENT,
                elementName = "login_other",
                isAgree = ruleViewModel.isAgreed
            )
            loginViewModel.openLoginPage(this, null, loginSession)
        }

        //点击返回键
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            // The back report still runs after finish(), because finish() does not return early
            // from this lambda.
            finish()
            AccountAnalytics.reportFullClick(
                screenName = ScreenName.RECENT,
                elementName = "back",
                isAgree = ruleViewModel.isAgreed
            )
        }

        loginViewModel.onHistoryLoginClickListener = object :
            AccountSdkRecentViewModel.OnHistoryLoginClickListener {
            override fun onHistoryLoginClick() {
                AccountAnalytics.reportFullClick(
                    screenName = ScreenName.RECENT,
                    elementName = "history",
                    isAgree = ruleViewModel.isAgreed
                )
                StatisticsApi.recordSceneEvent(
                    SceneType.FULL_SCREEN,
                    "14",
                    "2",
                    "C14A2L1S2"
                )
                // The bean is read at click time. With no current history bean, only the two
                // events above are recorded.
                val bean = loginViewModel.currentHistoryBean
                if (bean != null) {
                    // The trailing lambda, whenever loginByDevicePassword invokes it, starts quick
                    // login with the same session and closes this screen.
                    ruleViewModel.runAfterAgreement(this@AccountSdkLoginRecentActivity) {
                        loginViewModel.loginByDevicePassword(this@AccountSdkLoginRecentActivity, bean, null)
                        { LoginRouter.startQuickLogin(this@AccountSdkLoginRecentActivity, null, loginSession);finish() }
                    }

                }
            }
        }
        loginViewModel.onSsoItemClickListener =
            object : AccountSdkRecentViewModel.OnSsoItemClickListener {
                override fun onSsoItemClick(ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean) {
                    AccountAnalytics.reportFullClick(
                        ScreenName.RECENT,
                        elementName = "sso",
                        loginAppName = ssoLoginData.app_name
                    )
                    StatisticsApi.recordSceneEvent(
                        SceneType.FULL_SCREEN,
                        "14",
                        "2",
                        "C14A2L1S3"
                    )
                    // SSO login waits on the same agreement gate as history login. Unlike the
                    // other click reports, this one sends the app name instead of the agreement
                    // state.
                    ruleViewModel.runAfterAgreement(this@AccountSdkLoginRecentActivity) {
                        loginViewModel.loginBySso(this@AccountSdkLoginRecentActivity, ssoLoginData, null)
                    }
                }

            }

        //事件上报：页面被曝光时上报
        AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))

        //统计页面曝光
        StatisticsApi.recordFullScreenEventWithValue("14", loginSession.fromScene, "C14A1L1", null)
        // replace, rather than add, leaves a single agreement fragment in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            .commit()

        // Both scroll movement and scroll-state changes recompute the bottom mask, so it stays
        // correct once a fling settles.
        dataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateMask()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                updateMask()
            }

            // 根据列表滚动位置更新底部遮罩的透明度和显示状态
            private fun updateMask() {
                val layoutManager = dataBinding.recyclerView.layoutManager as LinearLayoutManager
                val lastItem = layoutManager.findLastVisibleItemPosition()
                // When the last item is visible, the mask fades by how far that item's bottom sits
                // past the list's bottom, divided by the mask height. For example, 60px past with
                // a 120px mask gives alpha 0.5, and flush gives 0. If any other item is last
                // visible, the mask is fully opaque.
                if (lastItem == loginViewModel.adapter.itemCount - 1) {
                    val view = layoutManager.findViewByPosition(lastItem)
                        ?: return
                    val distance = view.bottom.toFloat() - dataBinding.recyclerView.bottom
                    val alpha = distance / dataBinding.recentMask.height
                    dataBinding.recentMask.alpha = alpha
                } else {
                    dataBinding.recentMask.alpha = 1f
                }
                // Direction 1 means downward, so the mask shows only while more content lies
                // below.
                if (dataBinding.recyclerView.canScrollVertically(1)) {
                    dataBinding.recentMask.visibility = View.VISIBLE
                } else {
                    dataBinding.recentMask.visibility = View.GONE
                }
            }
        })
    }

    override fun onBackPressed() {
        // Default back handling runs first, and the two events are recorded afterwards.
        super.onBackPressed()
        AccountAnalytics.reportFullClick(
            screenName = ScreenName.RECENT,
            elementName = "key_back",
            isAgree = ruleViewModel.isAgreed
        )
        StatisticsApi.recordSceneEvent(
            SceneType.FULL_SCREEN,
            "14",
            "2",
            "C14A2L1S1"
        )
    }

    override fun completeOtherLogin(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // The phone from the login result replaces the session's current phone and may be null.
        super.completeOtherLogin(platform, loginSuccessBean)
        loginSession.currentPhone = loginSuccessBean.user?.phone

        val phoneExtra = loginSession.phoneExtra
        if (phoneExtra != null) {
            // When the logged-in phone matches the prefilled one, only the number is blanked and
            // the area code is kept. Routing afterwards therefore does not prefill the number that
            // just logged in.
            if (QuickLoginUtils.isSamePhone(
                    loginSession.currentPhone, phoneExtra.phoneNumber
                )
            ) {
                //清除手机号
                loginSession.phoneExtra =
                    AccountSdkPhoneExtra(
                        phoneExtra.areaCode,
                        ""
                    )
            }
        }

        // Routing reuses the updated session to pick the next step.
        LoginRouter.routeLogin(this, loginSession, null)
    }

    /**
     * This screen reports RESULT_CANCELED to the base class as its finish code.
     */
    override fun getFinishCode(): Int = Activity.RESULT_CANCELED
}
