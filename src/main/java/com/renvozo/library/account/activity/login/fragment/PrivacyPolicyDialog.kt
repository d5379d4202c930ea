/*
 * Shows the terms and privacy consent dialog for a rule view model that the caller assigns before
 * showing it; without one the dialog dismisses itself and creates no view. The layout is chosen
 * from A/B test flags. The cancel and agree buttons forward to the view model and turn off the
 * "key_back" report that onDestroyView otherwise sends. Any other way of closing, such as the back
 * key, is therefore reported as going back from the privacy screen.
 */
package com.renvozo.library.account.activity.login.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AgreementSpanHelper

class PrivacyPolicyDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no view model there is nothing to bind, so the dialog closes at once.
        if (ruleViewModel == null) {
            dismissAllowingStateLoss()
            return null
        }
        // If both flags are on, the first branch wins. The contrast branch and the default inflate
        // the same layout.
        return when {
            AccountSdkFacade.getAbTestHelper().isEnabled("privacy_policy_ui_test") -> {
                inflater.inflate(R.layout.account_policy_dialog_ab, container, false)
            }
            AccountSdkFacade.getAbTestHelper().isEnabled("privacy_policy_ui_contrast") -> {
                inflater.inflate(R.layout.account_policy_dialog, container, false)
            }
            else -> {
                inflater.inflate(R.layout.account_policy_dialog, container, false)
            }
        }

    }

    /**
     * Not kept in arguments, so a fragment recreated by the system gets null here and dismisses
     * itself in onCreateView.
     */
    var ruleViewModel: AccountSdkRuleViewModel? = null

    /**
     * Stays true unless a button closed the dialog.
     */
    private var shouldReport = true

    override fun onDestroyView() {
        super.onDestroyView()
        if (shouldReport) {
            ruleViewModel?.let {
                AccountAnalytics.reportClickEvent(it.sceneType,
                        it.resolveScreenName(),
                        "key_back",
                        false,
                        it.mobileOperator?.operatorName,
                        ScreenName.PRIVACY)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Touches outside do not close the dialog. The window background is transparent, so only
        // the inflated layout is drawn.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ruleViewModel?.onPolicyShown()
        val operatorName = ruleViewModel?.mobileOperator?.operatorName

        val cancelView = view.findViewById<TextView>(R.id.tv_cancel)
        val agreeView = view.findViewById<TextView>(R.id.tv_agree)
        // Comparing with true counts a null view model as unavailable. When the operator is
        // available, the _zh title and button texts are used.
        if (true == ruleViewModel?.isOperatorAvailable) {
            view.findViewById<TextView>(R.id.tv_title).setText(R.string.account_terms_of_use_and_privacy_policy_zh)
            cancelView.setText(R.string.accountsdk_cancel_zh)
            agreeView.setText(R.string.account_agree_and_login_zh)
        }
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        AgreementSpanHelper.setAgreementTextWithItems(requireActivity(),
                contentView,
                operatorName,
                ruleViewModel?.loginBean,
                ruleViewModel?.isOperatorAvailable ?: false)
        cancelView.setOnClickListener {
            ruleViewModel?.onCancel()
            // Cleared before dismissing, so onDestroyView does not also report "key_back".
            shouldReport = false
            dismissAllowingStateLoss()
        }
        agreeView.setOnClickListener {
            ruleViewModel?.onAgree()
            shouldReport = false
            dismissAllowingStateLoss()
        }
    }
}
