/*
 * Full-screen screen for binding a phone number with the mobile operator's one-tap token, with SMS
 * binding as a fallback. onCreate resolves the operator, closing the screen if there is none. It
 * then loads the bind parameters from the intent into the view model, logs view events and calls
 * initViews to wire the top bar, agreement text and buttons. The bind button asks the view model
 * for a quick token and either passes it to checkAndBind or counts a failure. Back handling
 * depends on the UI mode, and the network retrying flag is switched on in onCreate and off in
 * onDestroy.
 */
package com.renvozo.library.account.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import analytics.AccountAccessPage
import analytics.AccountAnalytics
import androidx.lifecycle.ViewModelProvider
import app.prefetch.NetworkStateReceiver
import app.prefetch.OperatorInfoProvider
import account.agreement.AgreementHelper
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.viewmodel.AccountQuickBindViewModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AgreementSpanHelper
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.MobileOperatorHelper
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountQuickBindActivity : BaseAccountLoginRegisterActivity() {

    /**
     * Lazy, so the lookup runs only after setContentView has inflated the layout.
     */
    private val tvLoginPhone: TextView by lazy { findViewById<TextView>(R.id.tv_login_quick_number) }

    /**
     * Set once in onCreate and read by every click listener and statistics call afterwards.
     */
    private lateinit var mobileOperator: MobileOperator

    /**
     * Counts tokens that came back null, across every tap, and is never reset: failures 1 and 2
     * show a toast, and failure 3 and later show the fail dialog.
     */
    private var retryCount = 0

    /**
     * Obtained through ViewModelProvider, so the instance is scoped to this activity.
     */
    private val viewModel: AccountQuickBindViewModel by lazy {
        ViewModelProvider(this).get(
            AccountQuickBindViewModel::class
                .java
        )
    }

    override fun getActivityType(): Int {
        return 11
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.accountsdk_quick_bind_fullscreen)
        // Paired with setRetrying(false) in onDestroy, which also runs when the activity finishes
        // early just below.
        NetworkStateReceiver.setRetrying(true)
        // With no operator the screen cannot work, so it finishes and returns before
        // initFromIntent and initViews, which need mobileOperator.
        mobileOperator = MobileOperatorHelper.getMobileOperator(this)
            ?: run {
                finish()
                return
            }
        // Must run before the analytics call below reads bindData and before initViews reads
        // uiMode.
        viewModel.initFromIntent(this)
        StatisticsApi.recordCategoryEvent(
            SceneType.FULL_SCREEN,
            "13",
            "1",
            "C13A1L1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        AccountAnalytics.reportAccountView(
            AccountAccessPage(
                SceneType.FULL_SCREEN,
                ScreenName.QUICK_BIND
            ).setLoginProcess(viewModel.bindData.loginData != null)
        )
        initViews()
    }

    fun initViews() {
        val topBar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)
        // In IGNORE_AND_BIND mode the left back button is hidden and a close icon is shown on the
        // right instead.
        if (viewModel.uiMode == BindUIMode.IGNORE_AND_BIND) {
            topBar.setButtonsVisibility(View.GONE, View.VISIBLE)
            topBar.setRightImageResource(DefaultAccountConfig.getCloseIconRes())
        }
        val tvLoginAgreement = findViewById<TextView>(R.id.tv_login_agreement)
        // This masked number is both displayed and later passed to startQuickBind as
        // securityPhone.
        val phone = OperatorInfoProvider.forOperator(mobileOperator).getToken2()
        tvLoginPhone.text = phone
        //添加运营商隐私协议名称
        tvLoginAgreement.text =
            AgreementHelper.getLoginAgreement(this, mobileOperator.operatorName)
        //添加其他隐私协议名称
        AgreementSpanHelper.setAgreementText(
            this,
            tvLoginAgreement,
            mobileOperator.operatorName
        )
        // One listener serves both top bar buttons; it logs a label that depends on the mode, then
        // uses the same back logic as the system back key.
        val backListener = View.OnClickListener {
            if (viewModel.uiMode == BindUIMode.CANCEL_AND_BIND) {
                StatisticsApi.recordCategoryEvent(
                    SceneType.FULL_SCREEN,
                    "13",
                    "2",
                    "C13A2L1S3",
                    MobileOperator.getStaticsOperatorName(mobileOperator)
                )
            } else {
                StatisticsApi.recordCategoryEvent(
                    SceneType.FULL_SCREEN,
                    "13",
                    "2",
                    "C13A2L1S4",
                    MobileOperator.getStaticsOperatorName(mobileOperator)
                )
            }
            handleBackAction()
        }
        topBar.setOnBackClickListener(backListener)
        topBar.setOnRightBtnClickListener(backListener)
        val tvLoginOperator = findViewById<TextView>(R.id.tv_login_operator)
        tvLoginOperator.text = AgreementHelper.getLoginService(this, mobileOperator.operatorName)
        val topContent = findViewById<TextView>(R.id.accountsdk_login_top_content)
        if (viewModel.uiMode == BindUIMode.IGNORE_AND_BIND) {
            topContent.text = resources.getString(R.string.accountsdk_bind_phone_second_tilte_zh)
        }
        val btnBind = findViewById<AccountCustomButton>(R.id.btn_bind)
        btnBind.setText(R.string.accountsdk_quick_bind_button)
        btnBind.setOnClickListener {
            startQuickBind(phone)
        }
        val btnLoginWithSMS = findViewById<View>(R.id.btn_login_with_sms)
        btnLoginWithSMS.setOnClickListener {
            StatisticsApi.recordCategoryEvent(
                SceneType.FULL_SCREEN,
                "13",
                "2",
                "C13A2L1S7",
                MobileOperator.getStaticsOperatorName(mobileOperator)
            )
            // The SMS bind screen's result comes back through onActivityResult.
            viewModel.openBindScreen(this@AccountQuickBindActivity)
        }
        btnLoginWithSMS.visibility = View.VISIBLE
    }

    /**
     * Only RESULT_OK is forwarded to the caller and closes this screen; a cancelled child leaves
     * the user here to try again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = resultCode == Activity.RESULT_OK
        if (result) {
            setResult(resultCode, data)
            finish()
        }
    }

    private fun startQuickBind(handleCode: String) {
        StatisticsApi.recordCategoryEvent(
            SceneType.FULL_SCREEN,
            "13",
            "2",
            "C13A2L1S1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        // The observer is tied to this activity's lifecycle, so results arriving after destruction
        // are not delivered.
        viewModel.requestQuickToken(this, mobileOperator, "full").observe(
            this
        ) {
            // A non-null value is the operator token, which is checked and bound together with the
            // displayed number.
            if (it != null) {
                viewModel.checkAndBind(this, mobileOperator, it, securityPhone = handleCode)
            } else {
                retryCount++
                if (retryCount > 2) {
                    viewModel.showQuickBindFailDialog(this)
                } else {
                    showToast2(resources.getString(R.string.accountsdk_quick_bind_fail))
                }
            }
        }
    }

    /**
     * The two bind modes leave through the view model; any other mode calls super.onBackPressed
     * directly, because calling this class's override would loop back into handleBackAction.
     */
    private fun handleBackAction() {
        when (viewModel.uiMode) {
            BindUIMode.CANCEL_AND_BIND -> viewModel.finishWithLoginEvent(this)
            BindUIMode.IGNORE_AND_BIND -> viewModel.finishWithCachedLogin(this)
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * The back action runs first, and the statistics event is recorded afterwards.
     */
    override fun onBackPressed() {
        handleBackAction()
        StatisticsApi.recordCategoryEvent(
            SceneType.FULL_SCREEN,
            "13",
            "2",
            "C13A2L1S5",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkStateReceiver.setRetrying(false)
    }

    companion object {

        /**
         * JvmOverloads generates Java overloads that omit handleCode and showUnbindOldPhone, which
         * then default to null and true.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            uiMode: BindUIMode,
            bean: AccountSdkBindDataBean?,
            handleCode: String? = null,
            showUnbindOldPhone: Boolean = true
        ): Intent {
            val intent = Intent(context, AccountQuickBindActivity::class.java)
            intent.putExtra("UiMode", uiMode)
            intent.putExtra("bind_data", bean)
            intent.putExtra("handle_code", handleCode)
            intent.putExtra("show_unbind_old_phone", showUnbindOldPhone)
            return intent
        }

        @JvmStatic
        fun start(context: Context, mode: BindUIMode?, bean: AccountSdkBindDataBean?) {
            // A null mode falls back to CANCEL_AND_BIND.
            val realMode = mode ?: BindUIMode.CANCEL_AND_BIND
            val intent = createIntent(context, realMode, bean)
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK; this assignment replaces any flags already on the intent.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
