/*
 * Base for full-screen login activities built on data binding. onCreate reads the LoginSession
 * from the intent, inflates the subclass layout, binds the login view model and then hands the
 * session to the subclass hook. On the first page of a flow it shows the logo background, close
 * icon and slogan. Back handling depends on shouldExitDirectly: the press either finishes normally
 * or is posted as an event for subscribers, and in the second case the top bar's left button is
 * hidden.
 */
package com.renvozo.library.account.activity.base

import analytics.AccountAccessPage
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import v9.AccountSdkBindingConstants
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountActivityStack
import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.widget.AccountSloganView
import config.AccountFeatureSwitch
import account.livedata.AccountLiveEvent

abstract class BaseAccountLoginActivity<D : ViewDataBinding, VM : BaseLoginRegisterViewModel> :
    AccountSdkLoginBaseActivity<VM>() {

    lateinit var loginSession: LoginSession

    protected lateinit var dataBinding: D

    open val topBar: AccountSdkNewTopBar? = null

    /**
     * Created on first access and scoped to this activity, then tagged with the full-screen scene
     * and this activity's type.
     */
    protected val ruleViewModel by lazy {
        ViewModelProvider(this).get(
            AccountSdkRuleViewModel::class.java
        ).apply {
            setScene(SceneType.FULL_SCREEN, activityType)
        }
    }

    open val logoImage: ImageView? = null

    open val sloganView: AccountSloganView? = null

    /**
     * Reads loginSession, so it must not be touched before onCreate assigns it; the lateinit would
     * throw.
     */
    val accessPage: AccountAccessPage by lazy {
        AccountAccessPage(SceneType.FULL_SCREEN, ruleViewModel.resolveScreenName())
            .setFirstPage(loginSession.firstPage)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun onLoginSessionReady(loginSession: LoginSession)

    override fun onBackPressed() {
        if (shouldExitDirectly()) {
            super.onBackPressed()
        } else {
            // let subscribers handle the back press
            MTAccount.subscribe()
                .setValue(AccountLiveEvent(17, this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginSession = intent.getParcelableExtra<LoginSession>("login_session")
        // A missing session ends the activity at once. The layout, loginSession and
        // onLoginSessionReady are then never set up, so subclasses must not assume them after
        // finish.
        if (loginSession == null) {
            finish()
            return
        }
        this.loginSession = loginSession
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Binding is done before onLoginSessionReady so the subclass hook can use both dataBinding
        // and loginSession.
        dataBinding.setVariable(AccountSdkBindingConstants.viewModel, loginViewModel)
        onLoginSessionReady(loginSession)
        if (accessPage.isFirstPage()) {
            val iv = logoImage
            if (iv != null) {
                val url = AccountFeatureSwitch.getLoginBackgroundUrl()
                // A null or empty URL uses the bundled background; otherwise the loader is also
                // given that drawable.
                if (TextUtils.isEmpty(url)) {
                    iv.setImageResource(R.drawable.account_login_bg)
                } else {
                    AccountImageLoader.loadImage(iv, url, R.drawable.account_login_bg)
                }
            }
            val topBar = topBar
            topBar?.setLeftImageResource(DefaultAccountConfig.getCloseIconRes())
            val sloganView = sloganView
            sloganView?.visibility = View.VISIBLE
        }
        // Runs after the first-page branch, so hiding the left button overrides the close icon set
        // above.
        if (!shouldExitDirectly()) {
            val topBar = topBar
            topBar?.hideLeftButton()
        }
    }

    protected override fun getFinishCode(): Int {
        // Every subclass reports 0 unless it overrides this.
        return 0
    }

    /**
     * Back exits directly when the SDK allows it or when the visible login screen count is not
     * exactly 1. For example, with back disallowed, one visible screen gives false, while two or
     * zero give true.
     */
    fun shouldExitDirectly(): Boolean {
        MTAccount.ensureInitialized()
        val backAllowed = MTAccount.isLoginPageBackAllowed()
        val visibleCount = AccountActivityStack.countVisibleActivities()
        return backAllowed || visibleCount != 1
    }
}
