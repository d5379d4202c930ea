/*
 * Shows a half-screen ad login panel offering one-tap login, either through an SSO candidate (page
 * 0) or through the last saved account (any other page), as chosen by the "page" argument from
 * newInstance. onViewCreated reads that argument and takes the AdLoginSession shared through the
 * activity's AdLoginViewModel. It styles the ad image and buttons from that session, binds the
 * candidate's icon and name, and reports a view event. The login button goes through
 * AccountSdkRuleViewModel.runAfterAgreement before calling the recent-login view model, while the
 * switch button hands off to LoginRouter and the close button and back key end the activity. page
 * and adLoginSession must be set in onViewCreated before any handler or ruleViewModel reads them.
 */
package com.renvozo.library.account.activity.screen.fragment

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkItemBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.CredentialStore
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.SsoLoginCache

/**
 * Uses AccountSdkRecentViewModel as its login view model through getLoginViewModelClass, and takes
 * back-key handling through onKeyDown from BackKeyFragment.
 */
class AdSsoLoginFragment : BaseAccountLoginFragment<AccountSdkRecentViewModel>(), BackKeyFragment {

    /**
     * Assigned in onViewCreated from the activity-scoped AdLoginViewModel, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adLoginSession: AdLoginSession

    // 0 = SSO login page, anything else = history login page, -1 = missing argument
    private var page: Int = -1

    /**
     * Created on first access and scoped to this fragment; that first access reads adLoginSession,
     * so it has to come after the assignment in onViewCreated. When agreementName is null or
     * empty, loginBean keeps the view model's own value.
     */
    private val ruleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this@AdSsoLoginFragment).get(AccountSdkRuleViewModel::class.java).also {
            if (adLoginSession.agreementName.isNullOrEmpty().not()) {
                it.loginBean = (
                    AccountSdkItemBean(
                        adLoginSession.agreementName,
                        adLoginSession.agreementUrl,
                        adLoginSession.agreementName
                    )
                )
            }
        }
    }

    /**
     * Reads -1 until onViewCreated has parsed the "page" argument.
     */
    override fun getPageType(): Int = page

    override fun getLoginViewModelClass(): Class<AccountSdkRecentViewModel> =
        AccountSdkRecentViewModel::class.java

    override fun onOtherLoginSelected(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        super.onOtherLoginSelected(platform, loginSuccessBean)
        // Reopens the ad login flow with the same session and page; activity!! throws if the
        // fragment is detached.
        LoginRouter.startAdLogin(activity!!, adLoginSession, page)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.account_sdk_ad_sso_login, container, false)
    }

    /**
     * Consumes only the back key by returning true after reporting key_back and closing; other
     * keys return false and are not handled here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (page == 0) {
                AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.SSO,
                    "key_back",
                    ruleViewModel.isAgreed
                )
            } else {
                AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.HISTORY,
                    "key_back",
                    ruleViewModel.isAgreed
                )
            }
            onCloseRequested()
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adImage: ImageView = view.findViewById(R.id.ad_image)
        val btnClose: ImageView = view.findViewById(R.id.btn_close)
        val btnLogin: TextView = view.findViewById(R.id.btn_login)
        val btnSwitch: TextView = view.findViewById(R.id.btn_switch)
        // Closing runs before the click report, so the report is sent after finishActivity has
        // been requested.
        btnClose.setOnClickListener {
            onCloseRequested()
            if (page == 0) {
                AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.SSO,
                    "close",
                    ruleViewModel.isAgreed
                )
            } else {
                AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.HISTORY,
                    "close",
                    ruleViewModel.isAgreed
                )
            }
        }
        // Yields -1 only when the fragment has no arguments bundle; the activity is then finished
        // and nothing else is bound or wired.
        page = arguments?.getInt("page") ?: -1
        if (page == -1) {
            finishActivity()
            return
        }
        // The !! throws if the activity's AdLoginViewModel holds no session.
        adLoginSession =
            ViewModelProvider(requireActivity()).get(AdLoginViewModel::class.java).adLoginSession!!
        // The scene is set before the list and rule setup below, which both work in the
        // AD_HALF_SCREEN scene.
        loginViewModel.scene = SceneType.AD_HALF_SCREEN
        if (page == 0) {
            // The second argument follows the page: 0 for the SSO page, 1 for the history page.
            ruleViewModel.setScene(SceneType.AD_HALF_SCREEN, 0)
            loginViewModel.initRecentList(
                ScreenName.SSO,
                "5",
                "C6A3L1",
                "C5A3L1"
            )
        } else {
            ruleViewModel.setScene(SceneType.AD_HALF_SCREEN, 1)
            loginViewModel.initRecentList(
                ScreenName.HISTORY,
                "6",
                "C6A3L1",
                "C5A3L1"
            )
        }
        // Loading as a Bitmap into a CustomTarget gives the pixel size needed to resize adImage
        // before showing it.
        val requestBuilder = Glide.with(this).asBitmap()
        requestBuilder.load(adLoginSession.adUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    val params = adImage.layoutParams
                    val width = params.width
                    // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed width is used.
                    // Example: width 600 with a 1200x800 bitmap gives 600*800/1200.0 = 400 for the
                    // height.
                    if (width > 0) {
                        // keep the ad's aspect ratio for the fixed width
                        params.height =
                            (width * resource.height / (resource.width + 0.0f)).toInt()
                        adImage.layoutParams = params
                    }
                    adImage.setImageBitmap(resource)
                }

                // An ad that cannot be loaded ends the whole activity.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    finishActivity()
                }

                // Left empty, so the bitmap already set on adImage is not removed here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // A color of 0 counts as unset and keeps the layout's color; the same holds for the switch
        // button below.
        if (adLoginSession.btnTextColor != 0) {
            btnLogin.setTextColor(adLoginSession.btnTextColor)
        }
        if (adLoginSession.otherBtnTextColor != 0) {
            btnSwitch.setTextColor(adLoginSession.otherBtnTextColor)
        }
        // An empty title or icon keeps the layout's defaults, and a null background drawable
        // leaves the button's background as it is.
        if (adLoginSession.btnTitle.isNotEmpty()) {
            btnLogin.text = adLoginSession.btnTitle
        }
        adLoginSession.getBtnBackgroundDrawable()?.let {
            btnLogin.background = it
        }
        if (adLoginSession.closeIcon.isNotEmpty()) {
            Glide.with(this).load(adLoginSession.closeIcon).into(btnClose)
        }
        // setFirstPage gets null when there are no arguments; otherwise it gets the "first_page"
        // value from newInstance.
        if (page == 0) {
            bindSsoView(view)
            val accessPage = AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.SSO)
                .setAgree(ruleViewModel.isAgreed)
            AccountAnalytics.reportAccountView(
                accessPage.setFirstPage(arguments?.getBoolean("first_page"))
            )
        } else {
            bindHistoryView(view)
            val accessPage = AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.HISTORY)
                .setAgree(ruleViewModel.isAgreed)
            AccountAnalytics.reportAccountView(
                accessPage.setFirstPage(arguments?.getBoolean("first_page"))
            )
        }
        // On page 0 the SSO candidate is read again at click time, and if it has gone the activity
        // ends. On the history page a missing saved account makes the click do nothing beyond the
        // two reports.
        btnLogin.setOnClickListener {
            if (page == 0) {
                val bean = SsoLoginCache.currentBean
                if (bean == null) {
                    finishActivity()
                    return@setOnClickListener
                }
                AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.SSO,
                    "login",
                    ruleViewModel.isAgreed,
                    loginAppName = bean.app_name
                )
                StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "5", "2", "C5A2L1S1")
                startSsoLogin(bean)
            } else {
                AccountAnalytics.reportActivityPopUpClick(
                    ScreenName.HISTORY,
                    "login",
                    ruleViewModel.isAgreed
                )
                StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "6", "2", "C6A2L1S1")
                val bean = CredentialStore.getLastUserHistory()
                if (bean != null) {
                    startHistoryLogin(bean)
                }
            }
        }
        btnSwitch.setOnClickListener {
            loginByOther()
        }

        // The agreement fragment is added only when the container is empty, so a restored child
        // fragment after recreation is not added a second time.
        if (childFragmentManager.findFragmentById(R.id.fragment_agree_rule_content) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
                .commit()
        }
    }

    /**
     * Shows the last saved account's avatar and name; without a saved account the activity ends
     * before the view event is recorded.
     */
    private fun bindHistoryView(view: View) {
        val iconView: ImageView = view.findViewById(R.id.iv_login_history_pic)
        val nameView: TextView = view.findViewById(R.id.tv_login_history_name)
        val userHistoryBean = CredentialStore.getLastUserHistory()
        if (userHistoryBean == null) {
            finishActivity()
            return
        }
        AccountImageLoader.loadAvatar(iconView, userHistoryBean.avatar)
        nameView.text = userHistoryBean.screen_name
        StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "6", "1", "C6A1L1")
    }

    /**
     * Fills the same icon and name views as the history page, this time from the cached SSO
     * candidate; without one the activity ends before any event is recorded.
     */
    private fun bindSsoView(view: View) {
        val iconView: ImageView = view.findViewById(R.id.iv_login_history_pic)
        val nameView: TextView = view.findViewById(R.id.tv_login_history_name)
        val bean = SsoLoginCache.currentBean
        if (bean == null) {
            finishActivity()
            return
        }
        AccountImageLoader.loadIcon(iconView, bean.icon)
        nameView.text = bean.screen_name
        StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "5", "1", "C5A1L1")
    }

    /**
     * Reports login_other for the current page, then opens the ad login flow with the same session
     * and page.
     */
    private fun loginByOther() {
        if (page == 0) {
            AccountAnalytics.reportActivityPopUpClick(
                ScreenName.SSO,
                "login_other",
                ruleViewModel.isAgreed
            )
            StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "5", "2", "C5A2L1S2")
        } else {
            AccountAnalytics.reportActivityPopUpClick(
                ScreenName.HISTORY,
                "login_other",
                ruleViewModel.isAgreed
            )
            StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "6", "2", "C6A2L1S2")
        }
        LoginRouter.startAdLogin(activity!!, adLoginSession, page)
    }

    /**
     * Records the page's close event before finishing, so the event is sent while the fragment is
     * still attached.
     */
    private fun onCloseRequested() {
        if (page == 0) {
            StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "5", "2", "C5A2L1S3")
        } else {
            StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "6", "2", "C6A2L1S6")
        }
        finishActivity()
    }

    /**
     * A null activity returns quietly, but an activity of another type throws ClassCastException
     * from this cast. The device-password login runs only through runAfterAgreement, and it gets a
     * lambda that opens LoginRouter.startAdLogin with this session and page.
     */
    private fun startHistoryLogin(bean: AccountSdkUserHistoryBean) {
        val activity = activity as BaseAccountSdkActivity? ?: return
        ruleViewModel.runAfterAgreement(activity) {
            loginViewModel.loginByDevicePassword(
                activity, bean, null
            ) {
                LoginRouter.startAdLogin(activity, adLoginSession, page)
            }
        }
    }

    /**
     * Same agreement gate as startHistoryLogin, but it passes no fallback to loginBySso.
     */
    private fun startSsoLogin(bean: AccountSdkLoginSsoCheckBean.DataBean) {
        val activity = activity as BaseAccountSdkActivity? ?: return
        ruleViewModel.runAfterAgreement(activity) {
            loginViewModel.loginBySso(
                activity, bean, null
            )
        }
    }

    companion object Factory {
        /**
         * Stores the "page" and "first_page" keys that onViewCreated reads back.
         */
        fun newInstance(page: Int, first: Boolean): AdSsoLoginFragment {
            val fragment = AdSsoLoginFragment()
            val args = Bundle()
            args.putInt("page", page)
            args.putBoolean("first_page", first)
            fragment.arguments = args
            return fragment
        }
    }
}
