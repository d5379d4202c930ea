/*
 * Activity for the ad login flow: start() puts an AdLoginSession and a page number into the
 * intent, and onCreate finishes at once when the session is missing or its adUrl is empty.
 * Otherwise it loads the session's view model and shows the fragment picked by createFragment. The
 * facade's login status is set true in onCreate and back to false in onDestroy.
 */
package com.renvozo.library.account.activity.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.fragment.AdQuickLoginFragment
import com.renvozo.library.account.activity.screen.fragment.AdSmsLoginFragment
import com.renvozo.library.account.activity.screen.fragment.AdSsoLoginFragment
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.AdLoginSession

class AccountSdkAdLoginScreenActivity : AccountSdkFragmentTransactionActivity() {

    companion object {

        /**
         * Pages 0 and 1 open the SSO fragment with the page passed on, page 3 opens quick login,
         * and any other value opens SMS; for example, page 2 or the default 4 both open the SMS
         * fragment.
         */
        fun createFragment(
                page: Int,
                fromSms: Boolean = true,
                fromDialog: Boolean = false): Fragment {

            return when (page) {
                0,
                1 -> AdSsoLoginFragment.newInstance(page, fromDialog)
                3 -> AdQuickLoginFragment.newInstance(fromDialog)
                else -> AdSmsLoginFragment.newInstance(fromSms, fromDialog)
            }
        }

        fun start(
                context: Context,
                session: AdLoginSession,
                page: Int) {

            val intent = Intent(context, AccountSdkAdLoginScreenActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 处理非activity（context是application）的启动情况
            }
            intent.putExtra("page", page)
            intent.putExtra("ad_login_session", session)
            context.startActivity(intent)
            if (context is Activity) {
                // 从activity启动有启动动画，否则没有
                context.overridePendingTransition(R.anim.accountsdk_dialog_activity_enter, 0)
            }
        }
    }

    /**
     * This activity returns 2, while AccountSdkLoginScreenActivity returns 0.
     */
    override fun getFinishCode(): Int {
        return 2
    }

    override fun getContainerId(): Int {
        return R.id.body
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkFacade.getRequestHandler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = intent.getParcelableExtra<AdLoginSession>("ad_login_session")
        if (session == null || session.adUrl.isEmpty()) {
            finish()
            return
        }
        // A missing page defaults to 4, which createFragment maps to the SMS fragment.
        val page = intent.getIntExtra(
                "page", 4)

        setContentView(R.layout.accountsdk_ad_login_screen_activity)
        session.loadViewModel(this)

        // fromSms is always false and fromDialog always true here, whatever context started the
        // activity.
        showFragment(createFragment(page, false, true))
        AccountSdkFacade.getLoginStatus().value = true
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountSdkFacade.getLoginStatus().value = false
    }

    override fun onResume() {
        super.onResume()
        // 延迟隐藏系统导航栏背景
        window.decorView.postDelayed({
            findViewById<View?>(android.R.id.navigationBarBackground)?.visibility = View.INVISIBLE
        }, 100)
    }
}
