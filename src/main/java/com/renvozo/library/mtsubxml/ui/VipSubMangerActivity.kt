/*
 * Shows the auto-renew subscription management screen. start packs the app id, background image,
 * theme and group into the intent, and onCreate reads them back and sizes the header to the
 * screen. onCreate then either fetches the user's contract and renders its payment date, amount,
 * product and status, or, when logged in with a Google token, creates a helper by reflection. The
 * turn-off button sends logged-in users to the IAB manager activity. Other users get a confirm
 * dialog that unsigns the cached contract, and turnOffInProgress gates both clicks and repeat
 * requests.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import binding.ActivityVipSubManagerBinding
import config.AppConfig
import com.talralor.genme.utils.coroutine.CoroutineScopes
import app.subscription.VipStateStore
import app.vip.vipManagerStatusText
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ImageLoader
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * 自动订阅管理后台界面
 */
class VipSubMangerActivity : BaseCompatActivity(), View.OnClickListener, CoroutineScope, VipSubViewModel.VipSubViewModelOptions {

    companion object {

        /**
         * Only a non-empty googleToken overwrites the stored one. The extra keys set below must
         * match the ones read in onCreate.
         */
        fun start(activity: FragmentActivity, appId: Long, themeId: Int, managerImage: String, vipGroupId: String, googleToken: String) {
            if (googleToken.isNotEmpty()){
                AppConfig.setGoogleToken(googleToken)
            }
            val intent = Intent(activity, VipSubMangerActivity::class.java)
                .apply {
                    putExtra("appId", appId)
                    putExtra("managerBg", managerImage)
                    putExtra("themeId", themeId)
                    putExtra("groupId", vipGroupId)
                }
            activity.startActivity(intent)
        }
    }

    private var binding: ActivityVipSubManagerBinding? = null
    private var appId = 0L
    private var groupId: String = ""
    private var managerBg = ""

    private var googleLoginHelper: VipSubViewModel? = null
    /**
     * Set when a turn-off starts. onClick ignores every click while it is true, and
     * turnOffAutomatic refuses a second request.
     */
    private val turnOffInProgress = AtomicBoolean(false)
    private var themeId = 0

    /**
     * Read from AppConfig on each access rather than cached, so later clicks see the current login
     * state.
     */
    private val isLoggedIn: Boolean get() = AppConfig.isLoggedIn()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before inflation so the layout uses it. A missing extra gives -1.
        themeId = intent.getIntExtra("themeId", -1)
        setTheme(themeId)
        binding = ActivityVipSubManagerBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }

        appId = intent.getLongExtra("appId", -1L)
        groupId = intent.getStringExtra("groupId").orEmpty()
        // If the extra is missing, toString yields the text "null", whereas groupId uses orEmpty
        // and yields an empty string.
        managerBg = intent.getStringExtra("managerBg").toString()
        // 加载背景图
        binding?.managerBackground?.let {
            ImageLoader.loadImageFromView(managerBg, it)
        }

        // 设置背景图大小
        val windowManager = window.windowManager
        val size = Point()
        windowManager.defaultDisplay
            .getRealSize(size)
        // Width is the real screen width minus 32dp, and height keeps a fixed ratio to it. For
        // example, a 1000px width gives a height of 548px after truncation.
        val viewWidth = (size.x - DensityUtil.dp2px(32f)).toInt()
        val viewHeight = 0.54810494f * viewWidth
        // The content area is made 14dp wider and 12dp taller than the background image.
        binding?.let {
            // 设置背景图大小
            it.managerBackground.layoutParams = LinearLayout.LayoutParams(
                viewWidth, viewHeight.toInt()
            )
            // 设置内容区域大小
            it.contentLayout.layoutParams = LinearLayout.LayoutParams(
                (viewWidth + DensityUtil.dp2px(14f)).toInt(), (viewHeight + DensityUtil.dp2px(12f)).toInt()
            )
            it.backButton?.setOnClickListener(this)
            it.turnOffButton?.setOnClickListener(this)
            //导航栏颜色
            setNavigationBarColor(it.managerBackground)
        }
        // Without login or a stored Google token, the contract is fetched at once. Otherwise a
        // creator class is loaded by name, and any exception while loading or creating it leaves
        // googleLoginHelper null.
        if (!isLoggedIn || AppConfig.getGoogleToken().isEmpty()) {
            loadContract()
        } else {
            try {
                val helperCreatorClass =
                    Class.forName("com.renvozo.library.mtsubgms.MTSubGoogleLoginHelperCreator")
                val helperCreator = helperCreatorClass.newInstance()
                if (helperCreator is VipSubViewModelFactory) {
                    googleLoginHelper = helperCreator.createForActivity(this, this)
                    // Registered as a lifecycle observer so the helper follows this activity's
                    // lifecycle.
                    lifecycle.addObserver(googleLoginHelper!!)
                }
            } catch (e: Exception) {

            }
        }
    }

    private fun loadContract() {
        // With login and a Google token, the helper is cleared instead of requesting the contract
        // from the server.
        if (isLoggedIn && AppConfig.getGoogleToken().isNotEmpty()) {
            googleLoginHelper?.clear()
        } else {
            val token = AccountsBaseUtil.getAccessToken()
            // 当前登录没有google
            requestValidContract(token)
        }
    }

    private fun requestValidContract(token: String) {
        VipSubApiHelper.getUserContract(
            appId, groupId, token,
            object : SubCallback<GetValidContractData> {
                override fun handleSuccess(request: GetValidContractData) {
                    // Falls back to the contract cached in VipStateStore when the response has no
                    // data or an empty list. If neither exists, nothing is rendered.
                    val contract = request.data?.firstOrNull() ?: VipStateStore.getContract()
                    contract?.let(::renderContract)
                }
            }
        )
    }

    private fun renderContract(contract: GetValidContractData.ListData) {

        binding?.nextPaymentDateView?.text = VipTextFormatter.formatNextPaymentDate(contract)
        binding?.nextPaymentAmountView?.text = VipTextFormatter.formatNextPaymentAmount(contract)
        binding?.nextPaymentDescView?.text = VipTextFormatter.formatNextPaymentDesc(contract)

        binding?.productNameView?.text = contract.product_name
        // Asks for a new layout pass after the name text changes.
        binding?.productNameView?.requestLayout()

        // VIP状态
        binding?.vipStatusView?.text = contract.vipManagerStatusText()
    }

    private fun showTurnOffDialog() {
        // Logged-in users are sent to the IAB manager screen. Everyone else gets the confirm
        // dialog, which is shown only when a contract is cached.
        if (isLoggedIn) {
            openIabManager()
            return
        }
        val contract = VipStateStore.getContract() ?: return
        // Touching outside does not close the dialog. Cancel does nothing, and confirm calls
        // turnOffAutomatic with the cached contract.
        CommonAlertDialog.Builder(this)
            .setCanceledOnTouchOutside(false)
            .setTitle(R.string.mtsub_vip__activity_vip_manger_payment_turnoff_automatic_title)
            .setMessage(VipTextFormatter.formatAutoRenewDate(contract.next_withhold_time))
            .setTextSize(14)
            .setNegativeButton(R.string.mtsub_vip__dialog_vip_sub_payment_failed_cancel, null)
            .setPositiveButton(R.string.mtsub_vip__activity_vip_manger_payment_turnoff_automatic_confirm) { _, _ ->
                turnOffAutomatic(contract)
            }.create(themeId).show()
    }

    private fun turnOffAutomatic(contract: GetValidContractData.ListData) {
        // getAndSet checks and marks the flag in one atomic step, so a second confirm while the
        // flag is set returns without sending another request.
        if (turnOffInProgress.getAndSet(true)) return
        requestTurnOff(contract)
    }

    private fun requestTurnOff(contract: GetValidContractData.ListData) {
        VipSubApiHelper.unSignContract(contract.contract_id, object : SubCallback<CommonData> {
            // The flag is cleared when start is called, which lets onClick and turnOffAutomatic
            // act again.
            override fun start() {
                turnOffInProgress.set(false)
            }

            override fun handleSuccess(request: CommonData) {
                VipSubToastDialog(
                    themeId,
                    getString(R.string.mtsub_vip__activity_vip_manger_payment_turnoff_automatic_success)
                ).showToast(this@VipSubMangerActivity)
                // On success the activity returns RESULT_OK to its caller and closes. On failure
                // it stays open and shows a network error toast.
                setResult(RESULT_OK)
                finish()
            }

            override fun handleFailure(error: ErrorData) {
                VipSubToastDialog(
                    themeId,
                    getString(R.string.mtsub_vip__vip_sub_network_error)
                ).showToast(this@VipSubMangerActivity)
            }

            override fun complete() {
            }
        })
    }

    /**
     * Passes the same theme id on, so the IAB manager screen uses this activity's theme.
     */
    private fun openIabManager() {
        val intent = Intent(this, VipSubIABMangerActivity::class.java)
        intent.putExtra("themeId", themeId)
        startActivity(intent)
    }

    /**
     * Coroutines run through this scope use the lifecycle scope's context plus a shared exception
     * handler, so they are cancelled with the activity's lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + CoroutineScopes.getExceptionHandler()

    override fun onClick(view: View?) {
        // Clicks are dropped while a turn-off is in progress or when ClickThrottle reports a rapid
        // click.
        if (turnOffInProgress.get()) return
        if (ClickThrottle.isRapidClick()) return
        when (view?.id) {
            R.id.mtsub_vip__iv_vip_sub_mamanger_title_go_back -> {
                finish()
            }
            R.id.mtsub_vip__tv_vip_sub_manager_turnoff_automatic -> {
                showTurnOffDialog()
            }
        }
    }

    fun setNavigationBarColor(
        view: View
    ) {
        // The colour comes from a theme attribute resolved against the given view's context, so it
        // follows the theme set in onCreate.
        window.navigationBarColor = ResourceHelper.resolveThemeAttribute(
            view.context,
            R.attr.mtsub_color_backgroundPrimary
        )
    }
}
