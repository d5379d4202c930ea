/*
 * Shows a full-screen login screen for third-party platform sign-in. The Starter builds the launch
 * intent that carries the LoginSession. The base class supplies dataBinding, loginViewModel and
 * ruleViewModel, and it calls onLoginSessionReady. That callback wires the top bar and builds a
 * PlatformListView over the hidden otherPlatforms container. It passes that view to the view model
 * to make the RecyclerView adapter and adds the agreement fragment. Each analytics click report
 * passes ruleViewModel.isAgreed, so reports carry the agreement state at the moment of the click.
 */
package com.renvozo.library.account.activity.login

import analytics.AccountAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import account.databinding.PlatformLoginBinding
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.PlatformLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView
import platform.ui.PlatformListView

/**
 * 第三方登录页面
 */
class AccountSdkPlatformLoginActivity :
        BaseAccountLoginActivity<PlatformLoginBinding, PlatformLoginViewModel>() {

    companion object Starter {
        /**
         * A context that is not an Activity has no task to join, so startActivity needs
         * FLAG_ACTIVITY_NEW_TASK there. Without it Android throws. The assignment replaces any
         * flags already on the intent.
         */
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkPlatformLoginActivity::class.java)
            intent.putExtra("login_session", loginSession)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override val sloganView: AccountSloganView get() = dataBinding.accountSloganView

    override fun getLayoutId(): Int = R.layout.accountsdk_platform_login_activity

    override val topBar: AccountSdkNewTopBar get() = dataBinding.accountsdkLoginTopBar

    override val logoImage: ImageView get() = dataBinding.ivSloganBg

    protected override fun getFinishCode(): Int {
        return 0
    }

    protected override fun onLoginSessionReady(loginSession: LoginSession) {
        StatisticsApi.recordEventInternal(SceneType.FULL_SCREEN, "2", null, "C2A1L0", null, loginSession.reason, loginSession.condition)
        // The top-bar back records the same scene event and click report as onBackPressed. It then
        // calls finish() directly, so those events fire once rather than twice.
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener{
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "2", "2", "C2A2L8")
            AccountAnalytics.reportFullClick(ScreenName.PLATFORM, "back",
                ruleViewModel.isAgreed)
            finish()
        }
        // The help button on the right of the top bar exists only when this config flag is set, so
        // no click can open the help center otherwise.
        if (DefaultAccountConfig.isStatusBarVisible()) {
            dataBinding.accountsdkLoginTopBar.setRightButtonClickListener (DefaultAccountConfig.getQuestionIconRes(), View.OnClickListener {
                AccountAnalytics.reportFullClick(ScreenName.PLATFORM, "help",
                    ruleViewModel.isAgreed)
                AccountSdkHelpCenterActivity.start(this, 7)
            })
        }

        // The list view is given the otherPlatforms container, which stays hidden until the expand
        // row is tapped.
        val platformListView = PlatformListView(this, null, dataBinding.clyOtherPlatform.otherPlatforms, ruleViewModel, loginSession)

        //加载第三方平台
        platformListView.loadPlatforms(3, null)

        //展开按钮点击事件
        dataBinding.clyOtherPlatform.llyExpand.setOnClickListener {
            // The tap shows the container and removes the expand row itself, so it can only be
            // tapped once per screen.
            val otherPlatforms = dataBinding.clyOtherPlatform.otherPlatforms
            otherPlatforms.visibility = View.VISIBLE
            val llyExpand = dataBinding.clyOtherPlatform.llyExpand
            llyExpand.visibility = View.GONE
        }

        // This check runs after loadPlatforms, so the whole other-platform block is hidden when
        // loading filled nothing.
        if (platformListView.isPlatformListEmpty()) {
            dataBinding.clyOtherPlatform.root.visibility = View.GONE
        }

        val adapter = loginViewModel.createAdapter(platformListView)
        dataBinding.recyclerView.adapter = adapter

        //只有3个图标时将标语移到列表下方
        if (adapter.itemCount == 3 && !platformListView.isPlatformListEmpty()) {
            val sloganViewParams = dataBinding.accountSloganView.layoutParams as ConstraintLayout.LayoutParams
            sloganViewParams.topMargin = resources.getDimensionPixelOffset(R.dimen.account_sdk_20_dp)
            sloganViewParams.topToBottom = dataBinding.recyclerView.id
            dataBinding.accountSloganView.layoutParams = sloganViewParams
        }
        // The view report reuses accessPage with the agreement state as it is when the screen is
        // set up.
        AccountAnalytics.reportAccountView(
            accessPage.setAgree(ruleViewModel.isAgreed)
        )

        //显示协议勾选区域
        supportFragmentManager.beginTransaction().replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment()).commit()
    }

    /**
     * Unlike the top-bar back, this path lets super handle leaving the screen first and records
     * the same events afterward.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "2", "2", "C2A2L8")
        AccountAnalytics.reportFullClick(ScreenName.PLATFORM, "back", ruleViewModel.isAgreed)
    }

    override fun getActivityType(): Int = 2

    override fun getViewModelClass(): Class<PlatformLoginViewModel> {
        return PlatformLoginViewModel::class.java
    }

}
