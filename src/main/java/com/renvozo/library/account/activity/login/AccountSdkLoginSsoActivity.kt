/*
 * Offers one-tap login for the account held in SsoLoginCache. The screen shows its avatar, its
 * name with a VIP icon appended once that icon loads, and the app name as a subtitle. The login
 * button runs the view model's SSO login only after agreement is confirmed. The switch link routes
 * to login without SSO. If no cached bean exists when the session is ready, the activity finishes
 * at once. The agreement fragment is added to its container only when the container is empty.
 */
package com.renvozo.library.account.activity.login

import analytics.AccountAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.appendIconSpan
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.SsoLoginCache
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import databinding.AccountsdkLoginSsoActivityBinding

class AccountSdkLoginSsoActivity: BaseAccountLoginActivity<AccountsdkLoginSsoActivityBinding, AccountSdkRecentViewModel>(), View.OnClickListener {

	companion object {
		/**
		 * The session may be null and is stored as an extra either way.
		 */
		fun start(context: Context, session: LoginSession?) {
			val intent = Intent(context, AccountSdkLoginSsoActivity::class.java)
			if (context !is Activity) {
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			}
			intent.putExtra("login_session", session)
			context.startActivity(intent)
		}
	}

	override val logoImage: ImageView
		get() = dataBinding.ivSloganBg

	override fun getFinishCode(): Int = Activity.RESULT_CANCELED

	override fun getViewModelClass(): Class<AccountSdkRecentViewModel> = AccountSdkRecentViewModel::class.java

	override fun getActivityType(): Int = 0

	override val topBar: AccountSdkNewTopBar
		get() = dataBinding.accountsdkLoginTopBar

	override fun getLayoutId(): Int {
		return R.layout.accountsdk_login_sso_activity
	}

	/**
	 * The analytics run after the base back handling and send the same scene event as top-bar
	 * back, but with the "key_back" method.
	 */
	override fun onBackPressed() {
		super.onBackPressed()
		AccountAnalytics.reportFullClick(ScreenName.SSO, "key_back", ruleViewModel.isAgreed)
		StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S3")
	}

	override fun onLoginSessionReady(loginSession: LoginSession) {
		// The recent list is initialised before the bean check, so it runs even when the screen
		// then finishes.
		loginViewModel.initRecentList(ScreenName.SSO, "5", "", "C5A3L1")
		val bean = SsoLoginCache.currentBean
		// Returning here leaves the views unfilled and no click listeners set.
		if (bean == null) {
			finish()
			return
		}
		AccountImageLoader.loadImage(dataBinding.ivLoginAvatar, bean.icon)
		dataBinding.tvLoginName.text = bean.screen_name
		// The icon loads only when its text is non-empty. It is requested at original width and
		// 16dp height. When ready, it replaces the name text with the name plus the icon span.
		// onLoadCleared does nothing, so the icon stays in the text.
		bean.vip?.vipIcon?.takeUnless(String::isNullOrEmpty)?.let {
			AccountImageLoader.loadBitmap(this, it, object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, resources.getDimensionPixelOffset(R.dimen.account_sdk_16_dp)) {
				override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
					dataBinding.tvLoginName.text = appendIconSpan(bean.screen_name, BitmapDrawable(resources, resource))
				}

				override fun onLoadCleared(placeholder: Drawable?) {}
			})
		}
		// The subtitle is only set when an app name is present. Html.fromHtml turns the font tag
		// into a coloured span inside the string resource.
		if (!TextUtils.isEmpty(bean.app_name)) {
			val appName = bean.app_name
			val tipMessage = "<font color=\"#4085FA\">$appName</font>"
			AccountSdkFacade.getAccountUtil()
			dataBinding.tvSubTitle.text = Html.fromHtml(resources.getString(R.string.accountsdk_login_sso_msg_tip, tipMessage))
		}
		// Top-bar back calls finish directly rather than onBackPressed, so only the "back" method
		// is reported.
		dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
			AccountAnalytics.reportFullClick(ScreenName.SSO, "back", ruleViewModel.isAgreed)
			StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S3")
			finish()
		}
		dataBinding.btnLoginSso.setOnClickListener(this)
		dataBinding.tvLoginSwitch.setOnClickListener(this)
		StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "5", "1", "C5A1L1")
		AccountAnalytics.reportAccountView(accessPage.setAgree(ruleViewModel.isAgreed))
		// After recreation the fragment manager restores the fragment already in the container.
		// The null check keeps a second copy from being added.
		if (supportFragmentManager.findFragmentById(R.id.fragment_agree_rule_content) == null) {
			supportFragmentManager.beginTransaction()
				.add(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment()).commit()
		}
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.btn_login_sso -> {
				// Read at click time, not from the bean used to fill the views. If it is gone, the
				// click is still reported but no login starts.
				val bean = SsoLoginCache.currentBean
				// If the bean is missing, the report carries a null app name.
				AccountAnalytics.reportFullClick(ScreenName.SSO, "login", ruleViewModel.isAgreed, null, null, bean?.app_name)
				StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S1")
				if (bean != null) {
					// Login starts only after the rule view model confirms agreement, using the
					// bean read at click time.
					ruleViewModel.runAfterAgreement(this) {
						loginViewModel.loginBySso(this@AccountSdkLoginSsoActivity, bean, null)
					}
				}
			}
			R.id.tv_login_switch -> {
				AccountAnalytics.reportFullClick(ScreenName.SSO, "login_other", ruleViewModel.isAgreed)
				StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S2")
				// Hands the current session to the router for login without SSO.
				LoginRouter.loginWithoutSso(this, null, loginSession)
			}
		}
	}

}
