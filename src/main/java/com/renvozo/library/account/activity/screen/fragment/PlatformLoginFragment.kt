/*
 * Builds the half-screen page that offers third-party platform logins. When the view is created it
 * sets the login view model's scene, wires the title bar's close and help buttons, and builds a
 * PlatformListView over the other-platforms container. That same list view is passed to the view
 * model to make the recycler adapter. It also embeds the agreement fragment and reports the page
 * view. Both the back key and the close button return through the hosting screen activity only
 * while this fragment is its current page.
 */
package com.renvozo.library.account.activity.screen.fragment

import analytics.AccountAnalytics
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.viewmodel.PlatformLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.LoginSession
import databinding.AccountsdkPlatformLoginDialogFragmentBinding
import platform.ui.PlatformListView

/**
 * 半屏窗口样式的平台登录页面
 */
class PlatformLoginFragment : BaseBindingAccountLoginFragment<AccountsdkPlatformLoginDialogFragmentBinding, PlatformLoginViewModel>(),
    BackKeyFragment {

    companion object {
        /**
         * Stores the session as a Parcelable under "login_session" in the arguments, which Android
         * restores when it recreates the fragment through its no-argument constructor.
         */
        fun newInstance(loginSession: LoginSession): PlatformLoginFragment {
            val fragment = PlatformLoginFragment()
            val bundle = Bundle()
            bundle.putParcelable("login_session", loginSession)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLoginViewModelClass(): Class<PlatformLoginViewModel> = PlatformLoginViewModel::class.java

    override fun getPageType() = 2

    override fun getLayoutId(): Int = R.layout.accountsdk_platform_login_dialog_fragment

    /**
     * The scene event is recorded on every destroy, including recreation after a configuration
     * change, before the base class tears down.
     */
    override fun onDestroy() {
        StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "2", "2", "C2A2L8")
        super.onDestroy()
    }

    /**
     * Every call is reported with the current agreement state, whatever the keyCode. The returns
     * inside let exit onKeyDown directly, so true means the screen activity handled back. The
     * trailing false applies only when there is no screen activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountAnalytics.reportHalfClick(
            ScreenName.PLATFORM, "key_back",
            ruleViewModel.isAgreed
        )
        return getScreenActivity()?.let {
            if (it.isCurrentFragment(this@PlatformLoginFragment)) {
                it.handleBack()
                return true
            } else {
                return false
            }
        } ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the first page the back icon is swapped for the close icon.
        if (accessPage.isFirstPage()) {
            dataBinding.titleBar.setBackImageResource(DefaultAccountConfig.getCloseIconRes())
        }
        // The scene is set before the adapter is created below.
        loginViewModel.scene = SceneType.HALF_SCREEN

        dataBinding.titleBar.setOnCloseListener {
            AccountAnalytics.reportHalfClick(ScreenName.PLATFORM, "back",
                ruleViewModel.isAgreed
            )
            // Closing pops back through the screen activity only when this fragment is on top;
            // otherwise, or with no screen activity, the whole activity is finished.
            getScreenActivity()?.let {
                if (it.isCurrentFragment(this@PlatformLoginFragment)) {
                    it.handleBack()
                } else {
                    finishActivity()
                }
            } ?: kotlin.run {
                finishActivity()
            }
        }

        // The help button is added only when the config reports a visible status bar.
        if (DefaultAccountConfig.isStatusBarVisible()) {
            dataBinding.titleBar.setRightImageAndListener(DefaultAccountConfig.getQuestionIconRes()) {
                AccountAnalytics.reportHalfClick(ScreenName.PLATFORM, "help",
                    ruleViewModel.isAgreed
                )
                AccountSdkHelpCenterActivity.start(
                    it.context,
                    7
                )
            }
        }

        val platformListView = PlatformListView(
            requireActivity(),
            this,
            dataBinding.clyOtherPlatform.otherPlatforms,
            ruleViewModel,
            loginSession
        )
        // The list is loaded before the emptiness check and the adapter creation below, since both
        // read its state.
        platformListView.loadPlatforms(3, null)

        // Expanding is one-way: the list is shown and the expand row hides itself, and nothing
        // here collapses it again.
        dataBinding.clyOtherPlatform.llyExpand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dataBinding.clyOtherPlatform.otherPlatforms.visibility = View.VISIBLE
                dataBinding.clyOtherPlatform.llyExpand.visibility = View.GONE
            }
        })

        // An empty list hides the whole other-platforms block, expand row included.
        if (platformListView.isPlatformListEmpty) {
            dataBinding.clyOtherPlatform.root.visibility = View.GONE
        }

        dataBinding.recyclerView.adapter = loginViewModel.createAdapter(platformListView)

        // 添加协议
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment()).commit()

        // The access page is tagged with the agreement state before the view is reported; the
        // internal event also carries the session's reason and condition.
        AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))
        StatisticsApi.recordEventInternal(
            SceneType.HALF_SCREEN, "2", null, "C2A1L0", null,
            loginSession.reason, loginSession.condition
        )
    }
}
