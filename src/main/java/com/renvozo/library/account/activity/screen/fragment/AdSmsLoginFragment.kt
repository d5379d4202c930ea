/*
 * Runs a half-screen SMS login page for an ad login session. It loads the session's ad image and
 * optional close icon, builds its phone login view model through its own factory, and swaps a
 * child fragment between the SMS input page and the SMS verify page. The visibility of the
 * other-platforms row acts as the page state: visible means the input page and gone means the
 * verify page. The back, close, cancel, logoff and other-login paths all check that state to
 * decide whether to close or return to input. onViewCreated must assign adLoginSession before
 * anything reads accountSdkRuleViewModel.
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
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.SmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkItemBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.util.KeyboardUtils
import platform.ui.PlatformListView

/**
 * Implements BackKeyFragment so a host can forward back keys to onKeyDown.
 */
class AdSmsLoginFragment: BaseAccountLoginFragment<AbstractPhoneLoginViewModel>(), BackKeyFragment {

    companion object {
        /**
         * 创建实例.
         *
         */
        fun newInstance(showKeyboard: Boolean, firstPage: Boolean): AdSmsLoginFragment {
            // Both flags are read in onViewCreated: show_keyboard becomes
            // loginViewModel.isProtocolChecked, and first_page goes to the view analytics.
            return AdSmsLoginFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("show_keyboard", showKeyboard)
                    putBoolean("first_page", firstPage)
                }
            }
        }
    }

    //广告登录会话
    private lateinit var adLoginSession: AdLoginSession

    /**
     * The lazy initializer reads adLoginSession, so the first access must come after onViewCreated
     * assigns it; earlier access throws for an uninitialized lateinit. It is scoped to this
     * fragment, and the agreement item is set only when agreementName is non-empty.
     */
    private val accountSdkRuleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java).apply {
            setScene(SceneType.AD_HALF_SCREEN, 4)
            if (!adLoginSession.agreementName.isNullOrEmpty()) {
                loginBean = (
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
     * Assigned in initPlatformViews; every visibility check below treats VISIBLE as being on the
     * input page.
     */
    private lateinit var platformViewGroup: LinearLayout

    override fun getLoginViewModelClass(): Class<AbstractPhoneLoginViewModel> {
        return AbstractPhoneLoginViewModel::class.java
    }

    /**
     * A cancel on the verify page returns to the input page; on the input page nothing changes.
     */
    override fun onCancelLogin(loginSuccessBean: AccountSdkLoginSuccessBean) {
        super.onCancelLogin(loginSuccessBean)
        if (platformViewGroup.visibility != View.VISIBLE) {
            switchContentFragment(true)
            platformViewGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Leaving the verify page for another login blanks the phone number in both verifyPhoneData
     * and phoneExtra, keeping only the area code, so the new input page opens empty.
     */
    override fun onOtherLoginSelected(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        super.onOtherLoginSelected(platform, loginSuccessBean)

        if (platformViewGroup.visibility != View.VISIBLE) {
            (loginViewModel.verifyPhoneData.value)?.phoneNum = ""
            loginViewModel.phoneExtra?.let {
                loginViewModel.phoneExtra = AccountSdkPhoneExtra(it.areaCode, "")
            }
            switchContentFragment(true)
            platformViewGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Does the same reset as onOtherLoginSelected but without calling the base implementation.
     */
    override fun onLogoff() {
        if (platformViewGroup.visibility != View.VISIBLE) {
            (loginViewModel.verifyPhoneData.value)?.phoneNum = ""
            loginViewModel.phoneExtra?.let {
                loginViewModel.phoneExtra = AccountSdkPhoneExtra(it.areaCode, "")
            }
            switchContentFragment(true)

            platformViewGroup.visibility = View.VISIBLE

        }
    }

    /**
     * A request for AbstractPhoneLoginViewModel, which getLoginViewModelClass names, gets an
     * AccountSdkSmsLoginViewModel; every other class, including the rule view model, comes from
     * the AndroidViewModelFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return if (modelClass == AbstractPhoneLoginViewModel::class.java) {
                    AccountSdkSmsLoginViewModel(
                        requireActivity().application
                    ) as T
                } else {
                    ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
                        .create(modelClass)
                }
            }
        }
    }

    /**
     * The base result is discarded; only this layout is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.account_sdk_ad_sms_login, container, false)
    }

    private fun initPlatformViews(view: View) {
        // The row starts visible, matching the input page that onViewCreated loads right after.
        platformViewGroup = view.findViewById<LinearLayout>(R.id.other_platforms).apply {
            visibility = View.VISIBLE
        }
        PlatformListView(
            requireActivity(),
            this,
            platformViewGroup,
            accountSdkRuleViewModel,
            null
        ).apply {
            loadPlatforms(
                0,
                mutableListOf(
                    AccountSdkPlatform.SMS,
                    AccountSdkPlatform.PHONE_PASSWORD
                )
            )
        }

    }

    /**
     * Only the back key is handled here; any other key returns false so the host deals with it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                handleBackKey(keyCode, event)
            }
            else -> false
        }
    }

    override fun getPageType(): Int {
        return 9
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adImage = view.findViewById<ImageView>(R.id.ad_image)
        val btnClose = view.findViewById<ImageView>(R.id.btn_close)
        // Passing a null event makes handleBackKey report "close" and finish the activity instead
        // of returning false.
        btnClose.setOnClickListener {
            handleBackKey(KeyEvent.KEYCODE_BACK, null)
        }

        // The !! throws if the activity's AdLoginViewModel has no session, so that session must be
        // set before this page is created.
        adLoginSession = ViewModelProvider(requireActivity()).get(AdLoginViewModel::class.java).adLoginSession!!
        Glide.with(this).asBitmap().load(adLoginSession.adUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val adLp = adImage.layoutParams
                // The height is scaled only when the width is a fixed positive size; MATCH_PARENT
                // and WRAP_CONTENT are negative and skip this. For example, width 600 with a
                // 1200x800 bitmap gives 600*800/1200.0 = 400.
                if (adLp.width > 0) {
                    adLp.height =
                        (adLp.width * resource.height / (resource.width + 0f)).toInt()
                    adImage.layoutParams = adLp
                }
                adImage.setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                //DO NOTHING
            }

            // Without the ad image the page closes.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // 广告图片下载失败时，关闭授权页
                finishActivity()
            }
        })
        // The default close icon is replaced only when the session supplies one.
        if(adLoginSession.closeIcon.isNotEmpty())
            Glide.with(this).load(adLoginSession.closeIcon).into(btnClose)
        // Defaults to false when the argument or the whole bundle is missing.
        loginViewModel.isProtocolChecked = arguments?.getBoolean("show_keyboard", false) ?: false
        loginViewModel.scene = SceneType.AD_HALF_SCREEN

        loginViewModel.startLogin(activity!!, null)
        loginViewModel.adLoginSession = adLoginSession

        // 初始化平台
        initPlatformViews(view)

        StatisticsApi.recordSceneEvent(SceneType.AD_HALF_SCREEN, "4", "1", "C4A1L1")
        // accountSdkRuleViewModel is already created by initPlatformViews, so isAgreed reflects
        // the rule set above.
        val accessPage = AccountAccessPage(SceneType.AD_HALF_SCREEN, ScreenName.SMS)
            .setAgree(accountSdkRuleViewModel.isAgreed)

        // The value is null when the fragment has no arguments.
        AccountAnalytics.reportAccountView(accessPage.setFirstPage(arguments?.getBoolean("first_page")))
        // Each value the view model posts moves the page to the verify step.
        loginViewModel.verifyPhoneData.observe(viewLifecycleOwner, Observer {
            switchContentFragment(false)
        })
        // 加载短信输入页面
        switchContentFragment(true)

    }

    /**
     * 返回键监听处理.
     */
    private fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean {
        (childFragmentManager.findFragmentById(R.id.fragment_content) as? BackKeyFragment)?.run {
            // The child page gets the key first; if it consumes it, nothing else runs.
            if (onKeyDown(keyCode, event)) {
                return true
            }
        }
        // A real key event with a non-zero downTime counts as "key_back"; the close button's null
        // event counts as "close".
        val way = if (event != null && event.downTime != 0L) "key_back" else "close"
        // On the input page, the key and close paths both hide the keyboard and report the click.
        // A real back key then returns false so the host handles it, and the close button finishes
        // the activity.
        return if (platformViewGroup.visibility == View.VISIBLE) {
            KeyboardUtils.hideKeyboard(requireActivity())
            StatisticsApi.recordSceneEvent(
                SceneType.AD_HALF_SCREEN,
                "4",
                "2",
                "C4A2L1S3"
            )
            AccountAnalytics.reportActivityPopUpClick(
                ScreenName.SMS,
                way,
                accountSdkRuleViewModel.isAgreed
            )
            if(event != null && event.downTime != 0L){
                return false
            }
            finishActivity()
            true
        } else {
            // On the verify page, back or close returns to the input page and consumes the event.
            AccountAnalytics.reportActivityPopUpClick(ScreenName.SMS_VERIFY, way)
            // 验证页关闭时，按钮显示恢复到短信输入页
            switchContentFragment(true)
            true
        }
    }

    /**
     * 切换内容页.
     *
     * @param switchInput 是否切换到输入页
     */
    private fun switchContentFragment(switchInput: Boolean) {
        // Each call builds a new child fragment and replace drops the previous one, so nothing
        // carries over from the earlier page. commit runs the swap asynchronously.
        val fragment: Fragment
        if (switchInput) {
            fragment = AccountSdkSmsInputFragment.newInstance()
            platformViewGroup.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().replace(R.id.fragment_content, fragment).commit()
        } else {
            AccountAnalytics.reportAccountView(
                AccountAccessPage(
                    SceneType.AD_HALF_SCREEN,
                    ScreenName.SMS_VERIFY
                )
            )
            // Hiding the row marks the verify state that handleBackKey and the cancel callbacks
            // check.
            platformViewGroup.visibility = View.GONE
            // toastData is set before the verify page is created.
            loginViewModel.toastData.value = ""
            fragment = SmsVerifyFragment.create()

            StatisticsApi.recordSceneEvent(
                SceneType.AD_HALF_SCREEN,
                "4",
                "1",
                "C4A1L2"
            )
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_content, fragment)
            transaction.commit()
        }

    }

}
