/*
 * Shows a collapsible list of alternative login platforms behind a "more" expander. newInstance
 * stores a LoginSession in the arguments, and onViewCreated reads it back to build a
 * PlatformListView. The list holds the configured platforms plus extras chosen by screenCode. The
 * view is then hidden, expanded at once, or left collapsed until the expander is clicked. The rule
 * view model is scoped to the host fragment found by findHostFragment, or to the activity, so
 * agreement and scene data match the enclosing screens.
 */
package com.renvozo.library.account.activity.screen.fragment

import account.databinding.ExpandablePlatformsBinding
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.fragment.DataBindingFragment
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.LoginSession
import config.AccountFeatureSwitch
import platform.ui.PlatformListView

class AccountPlatformExpandableFragment : DataBindingFragment<ExpandablePlatformsBinding>() {

    companion object {
        fun newInstance(loginSession: LoginSession) =
            AccountPlatformExpandableFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("login_session", loginSession)
                }
            }
    }

    /**
     * If findHostFragment returns null, the activity scope is used, and the list view below falls
     * back to this fragment as its host.
     */
    private val ruleViewModel by lazy {
        ViewModelProvider(
            findHostFragment() ?: requireActivity()
        ).get(AccountSdkRuleViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_platform_expandable_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loginSession = arguments?.getParcelable<LoginSession>("login_session")
        val listView = PlatformListView(
            requireActivity(),
            findHostFragment() ?: this,
            dataBinding.otherPlatforms,
            ruleViewModel,
            loginSession
        )
        listView.loadPlatforms(0, getPlatforms())
        dataBinding.llyExpand.setOnClickListener {
            reportExpandClick()
            val accessPage = AccountAccessPage(
                ruleViewModel.sceneType,
                ruleViewModel.resolveScreenName()
            )
                .setElementName("more")
                .setAgree(ruleViewModel.isAgreed)
            // A carrier name is added to the report only when a mobile operator is known.
            if (ruleViewModel.mobileOperator != null) {
                accessPage.setCarrierName(MobileOperator.getStaticsOperatorName(ruleViewModel.mobileOperator))
            }
            AccountAnalytics.reportAccountClick(accessPage)
            showOtherPlatforms()
        }
        if (ruleViewModel.isOperatorAvailable) {
            dataBinding.btnExpand.text = getString(R.string.accountsdk_other_login_way_zh)
        }
        val isSwitchOn = AccountFeatureSwitch.isExpandSwitchOn()
        // Visibility depends on these checks. An empty list, or HALF_SCREEN with the expand switch
        // on, hides the whole view. Otherwise either switch expands the list at once, and with
        // neither on the list stays collapsed. For example, with a non-empty list, a scene other
        // than HALF_SCREEN and isSwitchOn true, the list is shown expanded.
        if (listView.isPlatformListEmpty ||
            (ruleViewModel.sceneType == SceneType.HALF_SCREEN && isSwitchOn)
        ) {
            view.visibility = View.GONE
        } else if (AccountFeatureSwitch.isPlatformExpandOn() || isSwitchOn) {
            showOtherPlatforms()
        }
    }

    private fun showOtherPlatforms() {
        // Expanding is one-way: the expander is hidden and nothing here collapses the list again.
        dataBinding.llyExpand.visibility = View.GONE
        dataBinding.otherPlatforms.visibility = View.VISIBLE
    }

    private fun reportExpandClick() {
        // Only screenCode values 3 and 4 record a statistics event; any other value records
        // nothing.
        when (ruleViewModel.screenCode) {
            4 -> {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "4", "2", "C4A2L1S2")
            }
            3 -> {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "10", "2", "C10A2L1S2")
            }
        }
    }

    private fun getPlatforms(): MutableList<AccountSdkPlatform?> {
        // Extra platforms are appended after the configured ones. With code 4 the list ends with
        // SMS and then PHONE_PASSWORD. With code 3 only SMS is added, and any other code leaves
        // the list as returned.
        val list = AccountSdkFacade.getPlatformListWithConfig(AccountSdkFacade.getClientConfigs())
        when (ruleViewModel.screenCode) {
            3 -> {
                list.add(AccountSdkPlatform.SMS)
            }
            4 -> {
                list.add(AccountSdkPlatform.SMS)
                list.add(AccountSdkPlatform.PHONE_PASSWORD)
            }
        }
        return list
    }

    /**
     * Walks up while both the current fragment and its parent are AccountBaseFragment, so it stops
     * at the outermost one in an unbroken chain. For example, with A and B both
     * AccountBaseFragment and the chain A > B > this, it returns A.
     */
    private fun findHostFragment(): AccountBaseFragment? {
        var parent = parentFragment
        while (parent is AccountBaseFragment && parent.parentFragment is AccountBaseFragment) {
            parent = parent.parentFragment
        }

        // An NewAccountSdkSmsInputFragment found at the top of the chain is rejected, so callers
        // fall back to the activity or to this fragment.
        if (parent is NewAccountSdkSmsInputFragment) {
            parent = null
        }

        // A parent that is not an AccountBaseFragment, such as a plain Fragment, also yields null.
        return if (parent == null || parent is AccountBaseFragment) parent as AccountBaseFragment? else null
    }
}
