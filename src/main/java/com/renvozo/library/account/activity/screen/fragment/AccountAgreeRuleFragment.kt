/*
 * Shows the agreement text and an agree checkbox, and keeps the checkbox in step with a shared
 * AccountSdkRuleViewModel. The view model comes from an ancestor scope, so other screens using the
 * same owner see the same agreement state. A click flips the checkbox, writes the new value to
 * agreedState and reports a click event. An observer tied to the view lifecycle copies later
 * agreedState changes back onto the checkbox. On destroy the view is also removed from its parent.
 */
package com.renvozo.library.account.activity.screen.fragment

import account.databinding.AccountAgreeRuleBinding
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.DataBindingFragment
import com.renvozo.library.account.util.AgreementSpanHelper

class AccountAgreeRuleFragment : DataBindingFragment<AccountAgreeRuleBinding>() {

    /**
     * The scope is chosen from the parent fragment. If the parent is either SMS input fragment,
     * the owner is that parent's own parent, or the activity when there is none. For any other
     * parent, the owner is the parent itself, or the activity when this fragment has no parent.
     */
    private val viewModel by lazy {
        val parent = parentFragment
        return@lazy if (parent is AccountSdkSmsInputFragment || parent is NewAccountSdkSmsInputFragment) {
            // SMS input fragments share the view model of their own parent
            var owner: ViewModelStoreOwner? = parent.parentFragment
            if (owner == null) {
                owner = requireActivity()
            }
            ViewModelProvider(
                owner
            ).get(AccountSdkRuleViewModel::class.java)
        } else {
            ViewModelProvider(
                parent ?: requireActivity()
            ).get(AccountSdkRuleViewModel::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.accountsdk_login_agree_layout
    }

    override fun onDestroyView() {
        viewModel.agreedState.removeObservers(this)
        super.onDestroyView()
        // The destroyed view is detached from its parent ViewGroup so the container no longer
        // holds it.
        view?.let { (it.parent as ViewGroup?)?.removeView(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the parent supplies MarginLayoutParams. Assigning layoutParams back
        // applies the zeroed horizontal margins.
        if (viewModel.sceneType == SceneType.AD_HALF_SCREEN) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = 0
                marginEnd = 0
                view.layoutParams = this
            }
        }

        val operatorName = viewModel.mobileOperator?.operatorName
        AgreementSpanHelper.setAgreementTextWithItems(
            requireActivity(),
            dataBinding.tvAgreeRule,
            operatorName,
            viewModel.loginBean,
            viewModel.isOperatorAvailable
        )

        // The checkbox is seeded from isAgreed before the listener and observer are attached.
        dataBinding.chbAgreeRule.isSelected = viewModel.isAgreed
        dataBinding.chbAgreeRule.setOnClickListener {
            // isSelected holds the state before the click. For example, if it was false, the
            // checkbox becomes selected, agreedState is set to true, and the report sends
            // setAgree(false), the pre-click value.
            val isSelected = it.isSelected
            it.isSelected = !isSelected
            viewModel.agreedState.value = !isSelected
            AccountAnalytics.reportAccountClick(
                AccountAccessPage(
                    viewModel.sceneType,
                    viewModel.resolveScreenName()
                )
                    .setElementName("check")
                    .setAgree(isSelected)
                    .setCarrierName(viewModel.mobileOperator?.operatorName)
                    .setScenesEnter(viewModel.source)
            )
        }
        // When agreedState changes from elsewhere, this observer keeps the checkbox in step. It is
        // bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.agreedState.observe(viewLifecycleOwner) { isAgree ->
            dataBinding.chbAgreeRule.isSelected = isAgree
        }
    }

}
