/*
 * Activity for the general login screen: start() puts a LoginSession and a page number into the
 * intent, and onCreate finishes when either is missing. For dialog sessions below Android 11 it
 * applies a dialog theme before the layout is set. showPage maps the page number to a fragment; it
 * shows the first fragment directly, or switches to it from the fragment passed as fragmentFrom.
 */
package com.renvozo.library.account.activity.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginFragment
import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment
import com.renvozo.library.account.activity.screen.fragment.RecentLoginFragment
import com.renvozo.library.account.activity.screen.fragment.ScreenSsoFragment
import com.renvozo.library.account.activity.screen.fragment.AccountSdkSmsLoginFragment
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.login.LoginSession

class AccountSdkLoginScreenActivity : AccountSdkFragmentTransactionActivity() {

    companion object {

        /**
         * session may be null here, but onCreate then finishes at once, so a null session opens
         * and closes the screen.
         */
        fun start(
                context: Context,
                session: LoginSession?,
                page: Int
        ) {
            val intent = Intent(context, AccountSdkLoginScreenActivity::class.java)
            intent.putExtra("login_session", session)
            intent.putExtra("page", page)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 处理其他非activity（比如application）的启动情况
            }
            context.startActivity(intent)

            if (context is Activity) {
                // 从activity启动有启动动画，否则没有
                context.overridePendingTransition(R.anim.accountsdk_dialog_activity_enter, 0)
            }

        }
    }

    /**
     * This activity returns 0, while the ad login activity returns 2.
     */
    override fun getFinishCode(): Int {
        return 0
    }

    override fun getContainerId(): Int {
        return R.id.ll_login
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkFacade.getRequestHandler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis operator returns from onCreate after finish() when the extra is missing.
        val session = intent.getParcelableExtra<LoginSession>("login_session") ?: return finish()
        // Build.VERSION_CODES.R is Android 11 (API 30); setTheme runs before setContentView so the
        // theme applies to the inflated layout.
        if (session.fromDialog && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // 低版本系统使用dialog
            setTheme(R.style.LoginDialog1)
        }
        setContentView(R.layout.accountsdk_login_screen_activity)
        // -1 marks a missing page extra and closes the screen.
        val page = intent.getIntExtra("page", -1)
        if (page == -1) {
            return finish()
        }
        showPage(page, null, session)
    }

    /**
     * Pages 4, 3, 2, 0 and 14 open SMS, quick, platform, SSO and recent login; any other page,
     * such as 1, finishes the whole activity, even when called with a fragment already shown.
     */
    fun showPage(page: Int, fragmentFrom: Fragment?, session: LoginSession) {
        var fragmentTo: BaseBindingAccountLoginFragment<*, *>? = null
        if (page == 4) {
            fragmentTo = AccountSdkSmsLoginFragment.newInstance(session)
        } else if (page == 3) {
            fragmentTo = QuickLoginFragment.newInstance(session)
        } else if (page == 2) {
            fragmentTo = PlatformLoginFragment.newInstance(session)
        } else if (page == 0) {
            fragmentTo = ScreenSsoFragment.newInstance(session)
        } else if (page == 14) {
            fragmentTo = RecentLoginFragment.newInstance(session)
        }

        if (fragmentTo == null) {
            finish()
            return
        }
        if (fragmentFrom == null) {
            showFragment(fragmentTo)
        } else {
            switchFragment(fragmentFrom, fragmentTo)
        }
    }
}
