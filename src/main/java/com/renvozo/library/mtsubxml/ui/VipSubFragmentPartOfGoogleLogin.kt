/*
 * Defers a block until Google login completes when Google login is configured, and otherwise runs
 * it at once with the current uid. bindGoogleLogin loads a login helper factory by reflection and
 * creates the view model for the fragment, with this object as its options. It then observes the
 * view model on the lifecycle. Until that succeeds, runAfterLogin runs blocks immediately.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import config.AppConfig

class VipSubFragmentPartOfGoogleLogin : VipSubViewModel.VipSubViewModelOptions {
    private var loginHelper: VipSubViewModel? = null
    private var pendingBlock: ((String?) -> Unit)? = null

    /**
     * With a Google client id and a bound login helper, block is stored and runs later, not here. Otherwise, it runs at
     * once with the current uid.
     */
    fun runAfterLogin(block: (String?) -> Unit) {
        if (AppConfig.getGoogleLoginClientId()
                .isNotEmpty() && loginHelper != null
        ) {
            pendingBlock = ProductPaymentSubmitBlock(block)
            loginHelper?.clear()
        } else {
            block(AccountsBaseUtil.getUid())
        }
    }

    fun bindGoogleLogin(lifecycle: Lifecycle, fragment: Fragment) {
        if (!AppConfig.isGoogleLoginEnabled() || AppConfig.getGoogleLoginClientId().isEmpty()) {
            return
        }
        try {
            // A missing class, failed creation or wrong type leaves loginHelper null, so
            // runAfterLogin falls back to running blocks at once.
            val factory = Class.forName("com.renvozo.library.mtsubgms.MTSubGoogleLoginHelperCreator")
            val instance = factory.newInstance()
            if (instance is VipSubViewModelFactory) {
                val viewModel = instance.createForFragment(fragment, this)
                loginHelper = viewModel
                lifecycle.addObserver(loginHelper!!)
            }
        } catch (e: Exception) {
        }
    }

}
