/*
 * Runs SMS login as two steps inside one activity: a phone input fragment, then a verify fragment
 * once the view model publishes verify-phone data. showFragmentForPhoneData is the single switch
 * between the steps. A non-null bean pushes the verify fragment onto the back stack, and null
 * brings back a fresh input fragment. Back presses, top-bar back, logoff and login completion all
 * check isSmsInputFragmentShown to decide between leaving the activity and returning to input. On
 * the first access page, the logo and slogan are hidden during verification and restored with a
 * close icon on return.
 */
package com.renvozo.library.account.activity.login

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.screen.fragment.BackKeyFragment
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.login.LoginSession
import databinding.AccountsdkLoginSmsActivityBinding

class AccountSdkLoginSmsActivity: BaseAccountLoginActivity<AccountsdkLoginSmsActivityBinding, AbstractPhoneLoginViewModel>() {

	companion object {
		@JvmStatic
		fun start(context: Context, loginSession: LoginSession) {
			val intent = Intent(context, AccountSdkLoginSmsActivity::class.java)
			intent.putExtra("login_session", loginSession)
			if (context !is Activity) {
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			}
			context.startActivity(intent)
		}
	}

	override fun getActivityType(): Int = 4

	override val logoImage: ImageView
		get() = dataBinding.ivSloganBg

	/**
	 * Checks which fragment is in the container. A verify fragment or an empty container both give
	 * false.
	 */
	private fun isSmsInputFragmentShown() = supportFragmentManager.findFragmentById(R.id.fragment_content) is NewAccountSdkSmsInputFragment

	override fun getViewModelClass(): Class<AbstractPhoneLoginViewModel> = AbstractPhoneLoginViewModel::class.java

	/**
	 * getViewModelClass names the abstract class, which the factory cannot instantiate. Requests
	 * for it are redirected to the SMS implementation, and every other class passes through
	 * unchanged.
	 */
	override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
		return object : ViewModelProvider.AndroidViewModelFactory(application) {
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				// The abstract phone login model is served by the SMS implementation
				return super.create(if (modelClass == AbstractPhoneLoginViewModel::class.java) AccountSdkSmsLoginViewModel::class.java else modelClass) as T
			}
		}
	}

	override fun getLayoutId(): Int = R.layout.accountsdk_login_sms_activity

	/**
	 * The view model is started and wired before the observer is attached. The input fragment is
	 * only placed at the end by showFragmentForPhoneData(null).
	 */
	override fun onLoginSessionReady(loginSession: LoginSession) {
		if (!accessPage.isFirstPage()) {
			dataBinding.topBar.setTitle(R.string.account_title_sms_login)
		}
		loginViewModel.startLogin(this, loginSession)
		loginViewModel.ruleViewModel = ruleViewModel
		loginViewModel.isProtocolChecked = false
		// Each published bean shows the verify step. A null value sends the user back to the input
		// step.
		loginViewModel.verifyPhoneData.observe(this) { showFragmentForPhoneData(it) }
		StatisticsApi.recordFullScreenEvent("4", loginSession.fromScene, "C4A1L1")
		dataBinding.topBar.setOnBackClickListener {
			// Back from the top bar passes a null event, so it is reported as "back". Unless the
			// fragment consumes it, it is handled like hardware back.
			if (!handleKeyDown(KeyEvent.KEYCODE_BACK, null)) {
				onBackPressed()
			}
		}
		if (DefaultAccountConfig.isStatusBarVisible()) {
			// The help button exists only when the status bar is configured visible. Only the
			// input screen's report carries the agreement state.
			dataBinding.topBar.setRightButtonClickListener(DefaultAccountConfig.getQuestionIconRes(), {
				if (isSmsInputFragmentShown()) {
					AccountAnalytics.reportFullClick(ScreenName.SMS, "help", ruleViewModel.isAgreed)
				} else {
					AccountAnalytics.reportFullClick(ScreenName.SMS_VERIFY, "help")
				}
				AccountSdkHelpCenterActivity.start(this@AccountSdkLoginSmsActivity, 2)
			})
		}
		// On first entry the back stack is empty, so the pop inside showFragmentForPhoneData does
		// nothing.
		showFragmentForPhoneData(null)
		AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))
	}

	override fun onLogoff() {
		// Only acts on the verify step. It blanks the number in the current data and swaps
		// phoneExtra for a copy that keeps the area code, then returns to input.
		if (!isSmsInputFragmentShown()) {
			with(loginViewModel) {
				verifyPhoneData.value?.phoneNum = ""
				// phoneExtra is replaced with a new object rather than edited. If it is null, it
				// stays null.
				phoneExtra?.let { oldValue ->
					phoneExtra = AccountSdkPhoneExtra(oldValue.areaCode, "")
				}
			}
			showFragmentForPhoneData(null)
		}
	}

	/**
	 * Base handling runs first. The verify screen then falls back to input, while the input screen
	 * is left as is.
	 */
	override fun completeLogin(loginSuccessBean: AccountSdkLoginSuccessBean) = super.completeLogin(loginSuccessBean).let {
		if (!isSmsInputFragmentShown()) {
			showFragmentForPhoneData(null)
		}
	}

	/**
	 * Does the same reset as onLogoff, but after the base class has handled the third-party login.
	 */
	override fun completeOtherLogin(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) = super.completeOtherLogin(platform, loginSuccessBean).let {
		if (!isSmsInputFragmentShown()) {
			with(loginViewModel) {
				verifyPhoneData.value?.phoneNum = ""
				phoneExtra?.let { oldValue ->
					phoneExtra = AccountSdkPhoneExtra(oldValue.areaCode, "")
				}
			}
			showFragmentForPhoneData(null)
		}
	}

	/**
	 * The input screen leaves through the base class. The verify screen pops back to input
	 * instead.
	 */
	override fun onBackPressed() {
		if (isSmsInputFragmentShown()) {
			super.onBackPressed()
		} else {
			showFragmentForPhoneData(null)
		}
	}

	/**
	 * Back is always consumed here, either by the fragment or through onBackPressed. Other keys go
	 * to the base class.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!handleKeyDown(keyCode, event)) {
				onBackPressed()
			}
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	/**
	 * The fragment gets the first chance to handle back. It returns true only when the fragment
	 * consumed it. Otherwise analytics are recorded and false tells the caller to run
	 * onBackPressed. A null event or a zero downTime is reported as "back", and a real key press
	 * as "key_back".
	 */
	private fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		val current = supportFragmentManager.findFragmentById(R.id.fragment_content)
		if (current is BackKeyFragment && current.onKeyDown(keyCode, event)) {
			return true
		}
		val method = if (event != null && event.downTime != 0L) {
			"key_back"
		} else {
			"back"
		}
		if (isSmsInputFragmentShown()) {
			StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "4", "2", "C4A2L1S5")
			AccountAnalytics.reportFullClick(ScreenName.SMS, method, ruleViewModel.isAgreed)
		} else {
			// Restores the logo, slogan and close icon before onBackPressed calls
			// showFragmentForPhoneData(null), which sets them again.
			if (!isSmsInputFragmentShown() && accessPage.isFirstPage()) {
				logoImage.visibility = View.VISIBLE
				dataBinding.accountSloganView.visibility = View.VISIBLE
				dataBinding.topBar.setLeftImageResource(DefaultAccountConfig.getCloseIconRes())
			}
			AccountAnalytics.reportFullClick(ScreenName.SMS_VERIFY, method)
		}
		return false
	}

	private fun showFragmentForPhoneData(verifyPhoneDataBean: AccountSdkVerifyPhoneDataBean?) {
		val transaction = supportFragmentManager.beginTransaction()
		// The verify branch hides the first-page branding and adds the transaction to the back
		// stack. The input branch does neither.
		if (verifyPhoneDataBean != null) {
			if (accessPage.isFirstPage()) {
				logoImage.visibility = View.GONE
				dataBinding.accountSloganView.visibility = View.GONE
				dataBinding.topBar.setLeftImageResource(DefaultAccountConfig.getBackIconRes())
			}
			if (!shouldExitDirectly()) {
				dataBinding.topBar.showLeftButton()
			}
			loginViewModel.toastData.value = ""
			val fragment = NewAccountSdkSmsVerifyFragment.newInstance()
			AccountAnalytics.reportAccountView(AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SMS_VERIFY))
			StatisticsApi.recordFullScreenEvent("4", loginSession.fromScene, "C4A1L2")
			transaction.replace(R.id.fragment_content, fragment)
			transaction.addToBackStack(null)
		} else {
			// The verify entry is popped synchronously before this transaction commits, so a fresh
			// input fragment replaces whatever remains. The input fragment itself is never added
			// to the back stack.
			supportFragmentManager.popBackStackImmediate()
			transaction.replace(R.id.fragment_content, NewAccountSdkSmsInputFragment.newInstance())
			if (accessPage.isFirstPage()) {
				logoImage.visibility = View.VISIBLE
				dataBinding.accountSloganView.visibility = View.VISIBLE
				dataBinding.topBar.setLeftImageResource(DefaultAccountConfig.getCloseIconRes())
			}
			// The left button is hidden on the input step unless shouldExitDirectly returns true.
			if (!shouldExitDirectly()) {
				dataBinding.topBar.hideLeftButton()
			}
		}
		transaction.commit()
	}

}
