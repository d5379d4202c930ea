/*
 * Opens a half-screen activity that hosts one quick-bind fragment. start puts the UI mode and bind
 * data into the intent extras and launches the activity. onCreate sets the layout, registers a new
 * QuickBindDialogFragment with the base class through pushFragment, and places it in the container
 * given by getContainerId. It then reports a view event. On stop it hides the soft keyboard and
 * ignores any error.
 */
package com.renvozo.library.account.activity.screen.bind

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.QuickBindDialogFragment
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.KeyboardUtils

class AccountQuickBindDialogActivity : AccountSdkFragmentTransactionActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, mode: BindUIMode?, bean: AccountSdkBindDataBean?) {
            val intent = Intent(context, AccountQuickBindDialogActivity::class.java)
            // Both extras are written under these keys even when mode or bean is null, so the
            // receiving side has to handle a missing value.
            intent.putExtra("UiMode", mode)
            intent.putExtra("bind_data", bean)
            // Starting from a non-Activity context requires a new task
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_screen_activity)
        val fragment = QuickBindDialogFragment()
        // Registering the fragment and then committing the replace are separate steps, and both
        // run. The replace runs on every onCreate, including recreation, so a restored fragment in
        // the container is swapped for a fresh one.
        pushFragment(fragment)
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
        AccountAnalytics.reportAccountView(
            AccountAccessPage(SceneType.HALF_SCREEN, ScreenName.QUICK_BIND)
        )
    }

    override fun onStop() {
        super.onStop()
        //关闭键盘
        try {
            // Any Throwable from hiding the keyboard is swallowed, so a failure there cannot
            // interrupt the stop callback.
            KeyboardUtils.hideKeyboard(this@AccountQuickBindDialogActivity)
        } catch (ignored: Throwable) {
        }
    }

    override fun getContainerId(): Int {
        // This id must exist in the layout set in onCreate, because the fragment replace targets
        // it.
        return R.id.ll_login
    }

    override fun getActivityType(): Int {
        return 11
    }
}
