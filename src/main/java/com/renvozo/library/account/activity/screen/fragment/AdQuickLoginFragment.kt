/*
 * Shows a one-tap login prompt over an ad, using the `AdLoginSession` that the host activity's
 * `AdLoginViewModel` provides. `onViewCreated` does the setup: it reads the session, loads the ad
 * image, styles the buttons, resolves the mobile operator, wires the click handlers, sends view
 * statistics and adds the agreement and other-platform views. The session and operator live in
 * fields that the lazy `ruleViewModel` and the click handlers read later. Closing paths finish the
 * activity, and switch paths open the ad login route through `LoginRouter` with the same session.
 */
package com.renvozo.library.account.activity.screen.fragment

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkItemBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.MobileOperatorHelper
import com.renvozo.library.account.util.login.LoginRouter
import platform.ui.PlatformListView
import app.prefetch.BaseAccessToken
import app.prefetch.NetworkStateReceiver
import app.prefetch.OperatorInfoProvider

/**
 * 广告页中的本机号码一键登录页
 */
internal class AdQuickLoginFragment : BaseAccountLoginFragment<AccountQuickLoginViewModel>(), BackKeyFragment {
    companion object {
        /**
         * The flag is stored under "first_page" and read back only when `onViewCreated` reports
         * the page view.
         */
        fun newInstance(isFirstPage: Boolean): AdQuickLoginFragment {
            val fragment = AdQuickLoginFragment()
            val args = Bundle()
            args.putBoolean("first_page", isFirstPage)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in `onViewCreated`, and `ruleViewModel` reads it on first access. That first access
     * must therefore come after the session is assigned.
     */
    private lateinit var adLoginSession: AdLoginSession
    /**
     * Stays null until the operator is resolved in `onViewCreated`. Statistics calls pass it
     * through `getStaticsOperatorName` as it stands.
     */
    private var operator: MobileOperator? = null

    /**
     * Created on first use. It sets the ad half-screen scene with 3, and attaches an agreement
     * item only when the session's agreement name is non-empty, using that name as both title and
     * label.
     */
    private val ruleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java).also {
            it.setScene(SceneType.AD_HALF_SCREEN, 3)
            if (!adLoginSession.agreementName.isNullOrEmpty()) {
                it.loginBean = (
                        AccountSdkItemBean(
                                adLoginSession.agreementName,
                                adLoginSession.agreementUrl,
                                adLoginSession.agreementName))
            }
        }
    }

    /**
     * Passed as the dialog callback to both `showQuickLoginError` and `quickLogin`, so a dialog
     * item leads to the same route as the switch button.
     */
    private val onDialogItemClick = { startLogin() }

    override fun getLoginViewModelClass(): Class<AccountQuickLoginViewModel> {
        return AccountQuickLoginViewModel::class.java
    }

    /**
     * Returns the same 10 that the `recordCategoryEvent` calls below pass as the string "10".
     */
    fun getStatisticsCategory(): Int {
        return 10
    }

    override fun onOtherLoginSelected(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        super.onOtherLoginSelected(platform, loginSuccessBean)
        // Opens the same route as `startLogin`, but records no category event.
        LoginRouter.startAdLogin(activity!!, adLoginSession, 3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Stays set for the life of this view and is reset in `onDestroyView`.
        NetworkStateReceiver.setRetrying(true)
        return inflater.inflate(R.layout.account_sdk_ad_quick_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetworkStateReceiver.setRetrying(false)
    }

    /**
     * A back press records the click and finishes the activity. It still returns false, so the key
     * is never reported as consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.QUICK, "key_back", ruleViewModel.isAgreed,
                    MobileOperator.getStaticsOperatorName(operator))
            dismissAd()
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.ad_image)
        val closeView = view.findViewById<ImageView>(R.id.btn_close)
        val loginView = view.findViewById<TextView>(R.id.btn_login)
        val viewModel: AdLoginViewModel = ViewModelProvider(requireActivity()).get(AdLoginViewModel::class.java)
        // Precondition: the activity-scoped `AdLoginViewModel` must already hold a session, or
        // this line throws.
        adLoginSession = viewModel.adLoginSession!!

        // If the image fails to load, the whole activity is finished rather than showing the
        // prompt without its ad.
        Glide.with(this).asBitmap().load(adLoginSession.adUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // 按图片宽高比调整广告图高度
                val layoutParams = imageView.layoutParams
                if (layoutParams.width > 0) {
                    // Keeps the bitmap's aspect ratio at the view's fixed width, and the added 0f
                    // forces float division. For example, width 600 and a 1080x540 bitmap give a
                    // height of 600*540/1080 = 300. A width of 0 or below, such as match or wrap
                    // settings, skips resizing.
                    layoutParams.height = (layoutParams.width * resource.height / (resource.width + 0f)).toInt()
                    imageView.layoutParams = layoutParams
                }
                imageView.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                finishActivity()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })

        // A transparent value means no custom color, so the layout's own text color is kept.
        if (adLoginSession.btnTextColor != Color.TRANSPARENT) {
            loginView.setTextColor(adLoginSession.btnTextColor)
        }
        if (adLoginSession.btnTitle.isNotEmpty()) {
            loginView.text = adLoginSession.btnTitle
        }

        adLoginSession.getBtnBackgroundDrawable()?.let {
            loginView.background = it
        }

        if (adLoginSession.closeIcon.isNotEmpty()) {
            Glide.with(this).load(adLoginSession.closeIcon).into(closeView)
        }

        // Without an operator the activity finishes and the method returns. The number, listeners,
        // reports, agreement fragment and platform list are then never set up.
        val mobileOperator = MobileOperatorHelper.getMobileOperator(activity) ?: run {
            finishActivity()
            return
        }
        operator = mobileOperator


        // The value shown in the number view comes from the operator-specific provider's
        // `getToken2`.
        val mobileNumber = OperatorInfoProvider.forOperator(mobileOperator).getToken2()
        val numberView = view.findViewById<TextView>(R.id.tv_login_quick_number)
        numberView.text = mobileNumber

        closeView.setOnClickListener {
            dismissAd()
            AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.QUICK, "close", ruleViewModel.isAgreed,
                    MobileOperator.getStaticsOperatorName(operator))
        }

        // The base token is fetched only after `runAfterAgreement` lets the action through. If it
        // is null, the error dialog is shown; otherwise the token goes to `quickLogin`.
        loginView.setOnClickListener {
            (activity as BaseAccountSdkActivity?)?.let {
                ruleViewModel.runAfterAgreement(it) {
                    StatisticsApi.recordCategoryEvent(SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S1",
                            MobileOperator.getStaticsOperatorName(operator))
                    loginViewModel.also { loginViewModel ->
                        loginViewModel.fetchBaseToken(it, operator!!, "activity_pop_up")
                                .observe(this, Observer<BaseAccessToken?> { baseAccessToken ->
                                    if (baseAccessToken == null) {
                                        loginViewModel.showQuickLoginError(it, onDialogItemClick)
                                    } else {
                                        loginViewModel.quickLogin(it, operator!!, baseAccessToken, null, onDialogItemClick)
                                    }
                                })
                    }
                }
                // Runs on every click, whether or not the agreement step has completed, with the
                // agreement state read at the moment of the click.
                AccountAnalytics.reportActivityPopUpClick(
                        ScreenName.QUICK, "login",
                        ruleViewModel.isAgreed,
                        MobileOperator.getStaticsOperatorName(operator))
            }
        }

        // Switches to the ad login route and then records the click.
        view.findViewById<View>(R.id.btn_switch).setOnClickListener {
            startLogin()
            AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.QUICK, "phone", ruleViewModel.isAgreed,
                    MobileOperator.getStaticsOperatorName(operator))
        }

        // Reports the page view with carrier, agreement state and first-page flag. The flag is
        // null when the fragment has no arguments.
        AccountAnalytics.reportAccountView(
                AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.QUICK)
                        .setCarrierName(MobileOperator.getStaticsOperatorName(operator))
                        .setAgree(ruleViewModel.isAgreed)
                        .setFirstPage(arguments?.getBoolean("first_page")))
        StatisticsApi.recordCategoryEvent(SceneType.AD_HALF_SCREEN, "10", "1", "C10A1L1",
                MobileOperator.getStaticsOperatorName(operator))

        // Set before the agreement fragment is added, so the rule view model already holds the
        // operator.
        ruleViewModel.mobileOperator = mobileOperator
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
                .commit()

        initPlatformList(view)
    }

    /**
     * Shows the other-platforms container with SMS first and phone-password second, loaded with 0.
     */
    private fun initPlatformList(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.other_platforms)
        container.visibility = View.VISIBLE
        val platformListView = PlatformListView(requireActivity(), this, container, ruleViewModel, null)
        val list = ArrayList<AccountSdkPlatform>()
        list.add(AccountSdkPlatform.SMS)
        list.add(AccountSdkPlatform.PHONE_PASSWORD)
        platformListView.loadPlatforms(0, list)
    }

    /**
     * Records the switch event first, then opens the ad login route with the session and 3.
     */
    private fun startLogin() {
        StatisticsApi.recordCategoryEvent(SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S3",
                MobileOperator.getStaticsOperatorName(operator))
        LoginRouter.startAdLogin(activity!!, adLoginSession, 3)
    }

    /**
     * Used by the close button and the back key. It records the dismiss event before finishing the
     * activity.
     */
    private fun dismissAd() {
        StatisticsApi.recordCategoryEvent(SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S4",
                MobileOperator.getStaticsOperatorName(operator))
        finishActivity()
    }
}
