/*
 * Shows a half-screen dialog that binds the SIM's phone number to the account with an operator
 * token, and offers an SMS bind instead. The fragment marks network retrying for its whole
 * lifetime. It fills the view model from the host intent before it builds any views. The close
 * icon, the optional right button and the back key all go through handleBackAction, which picks
 * how to finish from viewModel.uiMode. Each of them also records a statistics event tagged with
 * currentOperator. The bind button watches a LiveData token request: a token moves on to
 * checkAndBind, and a null counts as a failure.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import account.agreement.AgreementHelper
import app.prefetch.NetworkStateReceiver
import app.prefetch.OperatorInfoProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountQuickBindViewModel
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AgreementSpanHelper
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.MobileOperatorHelper
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountHalfScreenTitleView

class QuickBindDialogFragment : AccountBaseFragment(), BackKeyFragment {

    private val viewModel by lazy { ViewModelProvider(this)[AccountQuickBindViewModel::class.java] }

    /**
     * Counts null tokens over the fragment's life and is never reset. The first two failures show
     * a toast and every later one shows the fail dialog: 1 gives a toast, 2 a toast, 3 the dialog,
     * 4 the dialog.
     */
    private var failCount: Int = 0
    /**
     * Set in initViews once an operator is found. The statistics calls in the listeners, in
     * onBindClose and in onKeyDown read it, so they depend on that assignment having run.
     */
    private lateinit var currentOperator: MobileOperator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set to true here and paired with setRetrying(false) in onDestroy, so the flag covers the
        // fragment from creation to destruction.
        NetworkStateReceiver.setRetrying(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.account_sdk_quick_bind_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because initViews branches on viewModel.uiMode.
        viewModel.initFromIntent(requireActivity())
        initViews(view)
    }

    private fun initViews(view: View) {
        val titleView: AccountHalfScreenTitleView = view.findViewById(R.id.title_view)
        titleView.setOnCloseListener { onBindClose() }
        // Only in IGNORE_AND_BIND mode does the right button also close the dialog. The visibility
        // pair hides the first icon and shows the second, which takes the configured close icon.
        if (viewModel.uiMode == BindUIMode.IGNORE_AND_BIND) {
            titleView.setOnRightBtnClickListener { onBindClose() }
            titleView.setIconsVisibility(View.GONE, View.VISIBLE)
            titleView.setRightImageResource(DefaultAccountConfig.getCloseIconRes())
        }
        view.findViewById<TextView>(R.id.tv_login_quick_number).also {
            view.findViewById<TextView>(R.id.tv_quick_login_agreement).also { textView ->
                view.findViewById<TextView>(R.id.tv_login_operator)
                    .also { tv ->
                        val smsLoginButton =
                            view.findViewById<View>(R.id.btn_login_with_sms)
                        // Records the C13A2L1S6 event, then swaps this fragment for
                        // SmsBindFragment inside the screen activity. If there is no screen
                        // activity, the swap does nothing.
                        smsLoginButton.setOnClickListener {
                            StatisticsApi.recordCategoryEvent(
                                SceneType.HALF_SCREEN,
                                "13",
                                "2",
                                "C13A2L1S6",
                                MobileOperator.getStaticsOperatorName(currentOperator)
                            )
                            getScreenActivity()?.switchFragment(this@QuickBindDialogFragment, SmsBindFragment())
                        }
                        // If no operator is found, the activity finishes and return@also skips the
                        // rest of the setup, so the number, the agreement text and the bind button
                        // are never set up.
                        val operator = MobileOperatorHelper.getMobileOperator(activity)
                        if (operator == null) {
                            finishActivity()
                            return@also
                        } else {
                            currentOperator = operator
                        }
                        // This one value is shown as the number and is also passed to bindAccount
                        // as the phone.
                        val maskedPhone =
                            OperatorInfoProvider.forOperator(operator).getToken2()

                        //初始化文字内容
                        it.text = maskedPhone
                        //获取运营商服务协议相关内容
                        tv.text = AgreementHelper.getLoginService(
                            activity,
                            operator.operatorName
                        )

                        //设置协议
                        AgreementSpanHelper.setAgreementText(
                            activity,
                            textView,
                            currentOperator.operatorName ?: ""
                        )
                        view.findViewById<AccountCustomButton>(R.id.btn_login_quick).also { button ->
                            button.setText(R.string.accountsdk_quick_bind_button)
                            AccountSdkFacade.getAccountUtil()
                            button.setOnClickListener {
                                bindAccount(maskedPhone)
                            }
                        }
                        // Records the shown event C13A1L1 once the number, the agreement text and
                        // the bind button are in place.
                        StatisticsApi.recordCategoryEvent(
                            SceneType.HALF_SCREEN, "13", "1", "C13A1L1",
                            MobileOperator.getStaticsOperatorName(currentOperator)
                        )
                    }
            }
        }
    }

    private fun handleBackAction() {
        // IGNORE_AND_BIND finishes with the cached login, and the cast needs the host to be a
        // BaseAccountSdkActivity. CANCEL_AND_BIND finishes with a login event. Any other mode
        // falls back to finishActivity.
        when (viewModel.uiMode) {
            BindUIMode.IGNORE_AND_BIND -> {
                viewModel.finishWithCachedLogin(requireActivity() as BaseAccountSdkActivity)
            }
            BindUIMode.CANCEL_AND_BIND -> {
                viewModel.finishWithLoginEvent(requireActivity())
            }
            else -> {
                finishActivity()
            }
        }
    }

    /**
     * Runs the back action first and then records S3 for CANCEL_AND_BIND, or S4 for every other
     * mode.
     */
    private fun onBindClose() {
        handleBackAction()
        if (viewModel.uiMode == BindUIMode.CANCEL_AND_BIND) {
            StatisticsApi.recordCategoryEvent(
                SceneType.HALF_SCREEN, "13", "2", "C13A2L1S3",
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
        } else {
            StatisticsApi.recordCategoryEvent(
                SceneType.HALF_SCREEN, "13", "2", "C13A2L1S4",
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
        }
    }

    /**
     * Records S5 and then runs the same back action as the close icon. It returns false in every
     * case.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        StatisticsApi.recordCategoryEvent(
            SceneType.HALF_SCREEN, "13", "2", "C13A2L1S5",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        handleBackAction()
        return false
    }

    private fun bindAccount(phone: String) {
        // A tap that isFrequentClick(300) reports as too frequent is dropped before any event or
        // request.
        if (isFrequentClick(300)) {
            return
        }
        // Requires the host to be a BaseAccountSdkActivity, otherwise the cast throws.
        val baseActivity = activity as BaseAccountSdkActivity
        StatisticsApi.recordCategoryEvent(
            SceneType.HALF_SCREEN, "13", "2", "C13A2L1S1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        // Each accepted tap starts a new request and a new observation tied to this fragment's
        // lifecycle.
        viewModel.requestQuickToken(baseActivity, currentOperator, "half")
            .observe(this, Observer { token ->
                if (token != null) {
                    viewModel.checkAndBind(baseActivity, currentOperator, token, phone)
                } else {
                    failCount++
                    if (failCount > 2) {
                        viewModel.showQuickBindFailDialog(baseActivity)
                    } else {
                        showToastMessage(resources.getString(R.string.accountsdk_quick_bind_fail))
                    }
                }
            })
    }

    /**
     * If this fragment is the one the screen activity is showing, the activity's back handling
     * takes over. Otherwise the base finish is used.
     */
    override fun finishActivity() {
        val activity = getScreenActivity()
        if (activity?.isCurrentFragment(this) == true) {
            activity.handleBack()
        } else {
            super.finishActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkStateReceiver.setRetrying(false)
    }

    companion object {
    }
}
