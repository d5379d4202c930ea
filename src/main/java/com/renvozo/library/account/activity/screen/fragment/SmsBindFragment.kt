/*
 * Shows the half-screen phone bind dialog, switching a single child container between the SMS
 * input page and the code verify page. The fragment-scoped view model is built by the overridden
 * factory and started in onViewCreated. Its verifyPhoneData and loginHelper LiveData then drive
 * switchPage: non-null data shows the verify page, and anything else returns to the input page.
 * The back key and both title buttons first go through dispatchKeyToChild, which lets the child
 * consume the event or sends the verify page back to input. Only when the child does not handle it
 * does handleCancelBind choose, by BindUIMode, to pop back, finish with a result or login, or
 * finish the activity.
 */
package com.renvozo.library.account.activity.screen.fragment

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsBindViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.KeyboardUtils
import com.renvozo.library.account.widget.AccountHalfScreenTitleView

/**
 * 手机号码绑定弹窗
 */
internal class SmsBindFragment : AccountBaseFragment(), BackKeyFragment {

    /**
     * Only KEYCODE_BACK is offered to the child first; any other key goes straight to cancelling.
     * Always returning true means the caller never handles a key itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 让子Fragment优先处理
            if (dispatchKeyToChild(keyCode, event)) {
                return true
            }
        }
        StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "12", "2", "C12A2L1S6")
        // Passing true lets IGNORE_AND_BIND pop back through the screen activity instead of
        // finishing with login.
        handleCancelBind(true)
        return true
    }
    /**
     * Assigned in onViewCreated; switchPage and handleCancelBind read it, so they must not run
     * before the view exists.
     */
    private lateinit var viewModel: AccountSdkSmsBindViewModel

    private lateinit var titleBar: AccountHalfScreenTitleView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null state means first creation, so the event is not recorded again after a restore.
        if (savedInstanceState == null) {
            StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "12", "1", "C12A1L1")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.accountsdk_login_bind_dialog_fragment,
                container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asking for AbstractPhoneLoginViewModel makes the factory below return an
        // AccountSdkSmsBindViewModel, which is what makes this cast hold. Scoping to the fragment
        // keeps the instance across view recreation, while startLogin runs again on each new view.
        viewModel = ViewModelProvider(this).get(com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel::class.java) as AccountSdkSmsBindViewModel
        viewModel.apply {
            scene = SceneType.HALF_SCREEN
            startLogin(requireActivity(), null)
        }

        titleBar = view.findViewById(R.id.title_bar)
        // The close and right buttons share this handler. If the child handles back, nothing else
        // happens. Otherwise the keyboard is hidden, an event is logged by mode, and the bind is
        // cancelled with fromKeyDown false.
        val cancelBindClick: (view: View) -> Unit = cancelBindClick@{
            if (dispatchKeyToChild(KeyEvent.KEYCODE_BACK, null)) {
                return@cancelBindClick
            }
            KeyboardUtils.hideKeyboard(requireActivity())
            if (BindUIMode.CANCEL_AND_BIND == viewModel.getUiMode()) {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "12", "2", "C12A2L1S3")
            } else {
                StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "12", "2", "C12A2L1S4")
            }

            handleCancelBind(false)
        }
        titleBar.setOnCloseListener(cancelBindClick)
        titleBar.setOnRightBtnClickListener(cancelBindClick)

        // Each mode maps to its own screen name; any other mode reports no view.
        when (viewModel.getUiMode()) {
            BindUIMode.CANCEL_AND_BIND, BindUIMode.IGNORE_AND_BIND -> {
                AccountAnalytics.reportAccountView(
                    AccountAccessPage(
                        SceneType.HALF_SCREEN,
                        ScreenName.SMS_BIND
                    )
                )
            }
            BindUIMode.UNBIND_PHONE -> {
                AccountAnalytics.reportAccountView(
                    AccountAccessPage(
                        SceneType.HALF_SCREEN,
                        ScreenName.SMS_UNBIND
                    )
                )
            }
            BindUIMode.VERIFY_BIND_PHONE -> {
                AccountAnalytics.reportAccountView(
                    AccountAccessPage(
                        SceneType.HALF_SCREEN,
                        ScreenName.SMS_VERIFY_PHONE
                    )
                )
            }
            BindUIMode.CHANGE_PHONE -> {
                AccountAnalytics.reportAccountView(
                    AccountAccessPage(
                        SceneType.HALF_SCREEN,
                        ScreenName.SMS_CHANGE_PHONE
                    )
                )
            }
            else -> {
            }
        }
        // Both observers are tied to viewLifecycleOwner so they detach with the view. Any
        // loginHelper emission, whatever its value, returns to the input page.
        viewModel.verifyPhoneData.observe(viewLifecycleOwner, Observer {
            switchPage(it)
        })
        viewModel.loginHelper.observe(viewLifecycleOwner, Observer {
            switchPage(null)
        })
        // The input page is shown at once. LiveData delivers a held value only once the view
        // lifecycle is started, which is after this call, so a value already held in
        // verifyPhoneData then replaces the input page with the verify page.
        switchPage(null)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // A request for AbstractPhoneLoginViewModel builds the bind view model from the
                // application; every other class goes to the default AndroidViewModelFactory.
                if (modelClass == com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel::class.java) {
                    val activity = requireActivity()
                    return AccountSdkSmsBindViewModel(
                        activity.application
                    ) as T
                }
                val activity = requireActivity()
                return ViewModelProvider.AndroidViewModelFactory.getInstance(
                        activity.application
                ).create(modelClass)
            }
        }
    }

    private fun switchPage(
        data: AccountSdkVerifyPhoneDataBean?
    ) {
        // The input page marks the protocol as checked and clears the subtitle. In IGNORE_AND_BIND
        // it also sets the icons to GONE and VISIBLE, with the close image on the right.
        if (data == null) {
            viewModel.isProtocolChecked = true
            val fragment = NewAccountSdkSmsInputFragment.newInstance()
            if (BindUIMode.IGNORE_AND_BIND == viewModel.getUiMode()) {
                titleBar.setIconsVisibility(View.GONE, View.VISIBLE)
                titleBar.setRightImageResource(DefaultAccountConfig.getCloseIconRes())
            }
            AccountSdkFacade.getAccountUtil()
            titleBar.setSubTitle("")
            childFragmentManager.beginTransaction().replace(R.id.fragment_content, fragment).commit()
        } else {
            // The verify page reverses the icon visibilities set for the input page in
            // IGNORE_AND_BIND, and its subtitle is built from the data's phoneCC and phoneEncode.
            if (BindUIMode.IGNORE_AND_BIND == viewModel.getUiMode()) {
                titleBar.setIconsVisibility(View.VISIBLE, View.GONE)
            }
            titleBar.setSubTitle(
                getString(
                    R.string.accoun_verification_code_sent_via_sms,
                    data.phoneCC,
                    data.phoneEncode
                )
            )
            val fragment = NewAccountSdkSmsVerifyFragment.newInstanceWithTitle(
                R.string.accountsdk_login_submit
            )
            StatisticsApi.recordSceneEvent(SceneType.HALF_SCREEN, "4", "1", "C12A1L2")

            // Pages replace each other in one container and neither transaction is added to the
            // back stack, so going back from verify to input is done by dispatchKeyToChild.
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_content, fragment)
            transaction.commit()
        }
    }

    /**
     * 分发物理返回键到子Fragment
     */
    private fun dispatchKeyToChild(keyCode: Int, event: KeyEvent?): Boolean {
        // The event is null when called from a title button. Whether the verify page consumes the
        // event or not, its presence still counts as handled, because it is sent back to the input
        // page. Any other child that does not consume returns false.
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_content)
        val consume =
            (fragment as? BackKeyFragment)?.onKeyDown(keyCode, event) ?: false
        if (consume) {
            return true
        } else if (fragment is NewAccountSdkSmsVerifyFragment) {
            switchPage(null)
            return true
        }
        return false
    }

    /**
     * Nothing happens when there is no screen activity. CANCEL_AND_BIND pops back when this
     * fragment is on top and otherwise finishes with a false result. IGNORE_AND_BIND pops back
     * only for a key press while on top, so the title buttons always finish with login. That path
     * requires the host to be a BaseAccountSdkActivity. Every other mode finishes the activity.
     */
    private fun handleCancelBind(fromKeyDown: Boolean) {
        getScreenActivity()?.let {
            when (viewModel.getUiMode()) {
                BindUIMode.CANCEL_AND_BIND -> {
                    if (it.isCurrentFragment(this)) {
                        it.handleBack()
                    } else {
                        viewModel.finishWithResult(requireActivity(), false)
                    }
                }
                BindUIMode.IGNORE_AND_BIND -> {
                    if (fromKeyDown && it.isCurrentFragment(this)) {
                        it.handleBack()
                    } else {
                        viewModel.finishWithLogin(requireActivity() as BaseAccountSdkActivity)
                    }
                }
                else -> {
                    finishActivity()
                }
            }
        }
    }
}
