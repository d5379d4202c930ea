/*
 * Builds and drives the recent-accounts list on a login screen: SSO accounts from `SsoLoginCache`,
 * plus at most one saved history account with a device password, shown as the last row.
 * `initRecentList` must run first, because it fills the lateinit labels, `dataBeans` and
 * `currentHistoryBean`, and then starts `checkVip` to refresh VIP details. The device-password and
 * SSO login methods run in `viewModelScope` behind a loading dialog. On success they go through
 * `handleLoginSuccess`; on failure they report the code and pass the error to `handlePhoneError`
 * with a retry that calls the same method again with a signed captcha. The inner `RecentAdapter`
 * and `RecentViewHolder` read the view model's state directly, and both click listeners must be
 * assigned before any row is bound.
 */
package com.renvozo.library.account.activity.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.CredentialStore
import com.renvozo.library.account.util.UserHistoryRemover
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.SsoLoginCache
import com.renvozo.library.account.widget.AccountSdkDialog
import density.DensityUtils
import kotlinx.coroutines.launch
import config.AccountFeatureSwitch

class AccountSdkRecentViewModel(application: Application) : BaseLoginRegisterViewModel(application) {
    /**
     * SSO entries in display order; adapter positions 0 to size-1 map here, and the history row,
     * when present, comes after them.
     */
    val dataBeans = ArrayList<AccountSdkLoginSsoCheckBean.DataBean>()

    /**
     * When non-null, the adapter shows one extra last row for this account. It is cleared by the
     * SSO merge in `initRecentList` or by `onAddAccount`.
     */
    var currentHistoryBean: AccountSdkUserHistoryBean? = null
        private set

    /**
     * Keeps the history account even after `currentHistoryBean` is cleared, so that `onAddAccount`
     * can still remove it from stored history.
     */
    var cachedHistoryBean: AccountSdkUserHistoryBean? = null
        private set

    private val loginModel = AccountLoginModel(application)

    private val commonModel = AccountCommonModel(application)

    val adapter: RecentAdapter = RecentAdapter()

    /**
     * Pixel sizes used only by the half-screen horizontal layout in `onBindViewHolder`.
     */
    val itemWidth = DensityUtils.dip2px(255f)

    val itemSpacing = DensityUtils.dip2px(8f)

    val edgeMargin = DensityUtils.dip2px(48f)

    override var screenName: ScreenName = ScreenName.RECENT
        private set

    /**
     * Lateinit: `showHistoryLoginFailedDialog` and `onLoginSuccess` throw if they run before
     * `initRecentList`.
     */
    private lateinit var pageCategory: String

    private lateinit var devicePasswordLabel: String

    private lateinit var ssoLabel: String

    fun initRecentList(
        screenName: ScreenName,
        pageCategory: String,
        devicePasswordLabel: String,
        ssoLabel: String
    ) {
        this.screenName = screenName
        this.pageCategory = pageCategory
        this.devicePasswordLabel = devicePasswordLabel
        this.ssoLabel = ssoLabel
        // Other screens only store the labels and leave the list and history row untouched.
        if (ScreenName.RECENT != screenName) return
        dataBeans.clear()
        // Uids already shown, used to drop duplicate SSO entries; the history uid is seeded first.
        val loginFirst = mutableListOf<String>()
        val userHistory = CredentialStore.getLastUserHistory()
        // The history row needs the feature switch, the `isShowInRecent` flag and a non-empty
        // device password.
        if (AccountFeatureSwitch.isRecentEnabled() && userHistory?.isShowInRecent == true) {
            val devicePassword = userHistory.devicePassword
            if (!devicePassword.isNullOrEmpty()) {
                currentHistoryBean = userHistory
                cachedHistoryBean = userHistory
                loginFirst.add(userHistory.uid)
            }
        }
        val ssoDataBeans = SsoLoginCache.getPreferredBeans()
        val available = SsoLoginCache.isAvailable
        ssoDataBeans.forEach { dataBean ->
            val currentHistoryBean = currentHistoryBean
            // The first SSO bean with the same uid, or any SSO bean when SSO is available, drops
            // the history row and frees its uid. Example: history "A", beans [B, A], not
            // available: B is added, then A replaces the history row, giving [B, A] and no history
            // row. With available true, B already drops it. With no SSO beans, the history row
            // stays.
            if (currentHistoryBean != null
                && (dataBean.uid == currentHistoryBean.uid || available)
            ) {
                this.currentHistoryBean = null
                loginFirst.remove(currentHistoryBean.uid)
            }
            if (!loginFirst.contains(dataBean.uid)) {
                dataBeans.add(dataBean)
                loginFirst.add(dataBean.uid)
            }
        }
        checkVip()
    }

    /**
     * Starts two independent coroutines, so their results can arrive in either order. The first
     * checks the device password and, on success, refreshes the last position, which is where the
     * history row is bound.
     */
    private fun checkVip() {
        viewModelScope.launch {
            val userHistoryBean = currentHistoryBean ?: return@launch
            val result = commonModel.checkDevicePassword(userHistoryBean)
            if (result.isSuccess()) {
                adapter.notifyItemChanged(adapter.itemCount - 1)
            }
        }
        // The SSO request runs only when there are SSO entries; the history check above has
        // already been launched either way.
        if (dataBeans.isEmpty()) {
            return
        }
        viewModelScope.launch {
            val ssoCheckBeanResponseDataResult = commonModel.requestSsoLogin(dataBeans)
            if (ssoCheckBeanResponseDataResult.isSuccess()) {
                val data = ssoCheckBeanResponseDataResult.getData()
                if (data?.access_token_list != null) {
                    val accessTokenList = data.access_token_list
                    for ((i, dataBean) in dataBeans.withIndex()) {
                        // Matches returned entries against shown ones with `indexOf`, copies each
                        // match's `vip` into the shown bean and refreshes that row. The returned
                        // list then replaces the cache.
                        val indexOf = accessTokenList.indexOf(dataBean)
                        if (indexOf != -1) {
                            dataBean.vip = accessTokenList[indexOf].vip
                            adapter.notifyItemChanged(i)
                        }
                    }
                    SsoLoginCache.setBeans(accessTokenList)
                }
            }
        }
    }

    /**
     * With no device password it skips the request and shows the failure dialog. The "silence"
     * platform string is what selects the device-password branch in `onLoginSuccess`.
     */
    fun loginByDevicePassword(
        baseActivity: BaseAccountSdkActivity, userHistoryBean: AccountSdkUserHistoryBean,
        captchaSigned: String?, block: () -> Unit
    ) {
        val devicePassword = userHistoryBean.devicePassword
        if (devicePassword.isNullOrEmpty()) {
            showHistoryLoginFailedDialog(baseActivity, block)
            return
        }
        viewModelScope.launch {
            baseActivity.showLoadingDialog()
            val loginByPhoneResponseDataResult: AccountApiResult<AccountSdkLoginSuccessBean> =
                loginModel.devicePasswordLogin(userHistoryBean, captchaSigned)
            if (loginByPhoneResponseDataResult.isSuccess()) {
                handleLoginSuccess(
                    baseActivity, "silence",
                    "silence", loginByPhoneResponseDataResult.getData()!!
                )
            } else {
                AccountAnalytics.reportLoginResult(
                    scene, screenName, "silence", null,
                    loginByPhoneResponseDataResult.getMeta().code
                )
                // The retry callback re-enters this method with the signed captcha and the same
                // `block`.
                handlePhoneError(baseActivity, loginByPhoneResponseDataResult.getMeta(), "", "", null) { captcha, _ ->
                    loginByDevicePassword(
                        baseActivity,
                        userHistoryBean,
                        AccountSdkLoginUtil.signCaptcha(captcha), block
                    )
                }
                // Code 43001 also deletes this account from stored history and shows the failure
                // dialog; `handlePhoneError` has already been called for it.
                if (loginByPhoneResponseDataResult.getMeta().code == 43001) {
                    UserHistoryRemover.remove(userHistoryBean)
                    showHistoryLoginFailedDialog(baseActivity, block)
                }
            }
            // Reached after both the success and the failure branch.
            baseActivity.dismissLoadingDialog()
        }
    }

    fun showHistoryLoginFailedDialog(
        activity: BaseAccountSdkActivity,
        block: () -> Unit
    ) {
        // Page category "15" records an extra full-screen event before the dialog.
        if ("15" == pageCategory) {
            StatisticsApi.recordFullScreenEvent("15", null, "C15A1L2")
        }
        // Cancelable and without a cancel button: only the confirm button runs `block`, while back
        // or an outside tap just dismisses.
        AccountSdkDialog.Builder(activity)
            .setCancelable(true)
            .setContent(activity.getString(R.string.accountsdk_history_login_failed_tip))
            .setShowCancelButton(false)
            .setSureText(activity.resources.getString(R.string.accountsdk_sure))
            .setCallback(DialogCallback(block))
            .create()
            .show()
    }

    /**
     * Always removes the cached history account from stored history. With no SSO entries it opens
     * quick login. Otherwise it hides the history row in place, which changes the item count, so
     * it resets `lineLimit` and refreshes everything.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onAddAccount(context: Context, fragment: Fragment?, loginSession: LoginSession) {
        StatisticsApi.recordSceneEvent(scene, "14", "2", "C14A2L1S4")
        cachedHistoryBean?.apply {
            cachedHistoryBean = null
            UserHistoryRemover.remove(this)
        }
        if (dataBeans.size == 0) {
            LoginRouter.startQuickLogin(context, fragment, loginSession)
        } else {
            if (currentHistoryBean != null) {
                currentHistoryBean = null
                adapter.lineLimit = 2
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Turns off SSO and history on the next page. The phone is prefilled only from a history
     * account whose platform is not "sso", "silence" or a third-party platform.
     */
    fun openLoginPage(context: Context, fragment: Fragment?, loginSession: LoginSession) {
        StatisticsApi.recordSceneEvent(scene, "14", "2", "C14A2L1S5")
        loginSession.isEnableSso = false
        loginSession.isEnableHistory = false
        currentHistoryBean?.apply {
            if ("sso" != platform && "silence" != platform) {
                val isThirdLogin = AccountSdkPlatform.isThirdLogin(
                    currentHistoryBean?.platform,
                    AccountSdkFacade.getClientConfigs()
                )
                if (!isThirdLogin) {
                    loginSession.currentPhone = phone
                }
            }
        }
        LoginRouter.routeLogin(context, loginSession, fragment)
    }

    /**
     * Mirrors `loginByDevicePassword`, using the "sso" platform string and retrying with the same
     * `ssoLoginData`.
     */
    fun loginBySso(
        baseAccountSdkActivity: BaseAccountSdkActivity,
        ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean, captchaSigned: String?
    ) {
        viewModelScope.launch {
            baseAccountSdkActivity.showLoadingDialog()
            val loginByPhoneResponseDataResult = loginModel.ssoLogin(ssoLoginData, captchaSigned)
            if (loginByPhoneResponseDataResult.isSuccess()) {
                handleLoginSuccess(
                    baseAccountSdkActivity, "sso",
                    "sso", loginByPhoneResponseDataResult.getData()!!
                )
            } else {
                AccountAnalytics.reportLoginResult(
                    scene,
                    screenName,
                    "sso",
                    "",
                    loginByPhoneResponseDataResult.getMeta().code
                )
                handlePhoneError(
                    baseAccountSdkActivity,
                    loginByPhoneResponseDataResult.getMeta(), "", "", null
                ) { captcha, _ ->
                    loginBySso(
                        baseAccountSdkActivity, ssoLoginData,
                        AccountSdkLoginUtil.signCaptcha(
                            captcha
                        )
                    )
                }
                // Code 40402 drops this entry from the SSO cache; `dataBeans` and the shown row
                // are not changed here.
                if (loginByPhoneResponseDataResult.getMeta().code == 40402) {
                    SsoLoginCache.removeBean(ssoLoginData)
                }
            }

            baseAccountSdkActivity.dismissLoadingDialog()
        }
    }

    override fun onLoginSuccess(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // "HasPhone"/"NoPhone" is reported for both platforms, but for SSO it is sent only as the
        // "value" param, which is added only when `platform` is non-empty.
        val dynamic = if (AccountSdkLoginThirdUtil.hasPhone(loginSuccessBean)) "HasPhone" else "NoPhone"
        val params: MutableMap<String, String> = HashMap()
        if (platform.isNotEmpty()) {
            params["value"] = dynamic
        }
        // Only "sso" and "silence" log an event; any other platform logs nothing.
        if ("sso" == platform) {
            StatisticsApi.recordEventWithParams(
                scene, pageCategory, "3", ssoLabel,
                params
            )
        } else if ("silence" == platform) {
            StatisticsApi.recordCategoryEvent(scene, pageCategory, "3", devicePasswordLabel, dynamic)
        }
    }

    /**
     * Lateinit: clicking a bound row before these are assigned throws.
     */
    lateinit var onSsoItemClickListener: OnSsoItemClickListener

    lateinit var onHistoryLoginClickListener: OnHistoryLoginClickListener

    interface OnSsoItemClickListener {
        fun onSsoItemClick(dataBean: AccountSdkLoginSsoCheckBean.DataBean)
    }

    interface OnHistoryLoginClickListener {
        fun onHistoryLoginClick()
    }

    /**
     * Runs `block` only on confirm; cancel and dismiss do nothing.
     */
    class DialogCallback(private val block: () -> Unit) : AccountSdkDialog.ButtonCallback {
        override fun onConfirm() {
            block()
        }

        override fun onCancel() {
        }

        override fun onDismiss() {
        }
    }

    inner class RecentAdapter : RecyclerView.Adapter<RecentViewHolder>() {

        /**
         * Highest combined line count of nickname plus platform name seen in half-screen mode. It
         * starts at 2 and only grows here; `onAddAccount` resets it.
         */
        var lineLimit = 2

        /**
         * Half-screen is a horizontal row of fixed-width items with wide outer margins. Example
         * with 3 items: position 0 gets left 48dp and right 8dp, position 2 gets left 8dp and
         * right 48dp. A single item gets left 48dp and right 8dp, because `position > 0` fails.
         * Other scenes stack items with an 8dp gap below each item except the last.
         */
        override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            if (scene == SceneType.HALF_SCREEN) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = itemWidth
                params.leftMargin = if (position == 0) {
                    edgeMargin
                } else {
                    itemSpacing
                }
                params.rightMargin = if (itemCount == (position + 1) && position > 0) {
                    edgeMargin
                } else {
                    itemSpacing
                }
            } else {
                if (position == itemCount - 1) {
                    params.bottomMargin = 0
                } else {
                    params.bottomMargin = DensityUtils.dip2px(8f)
                }
            }
            holder.itemView.layoutParams = params
            val currentHistoryBean = currentHistoryBean
            if (currentHistoryBean == null) {
                holder.bindSsoData(dataBeans[position])
            } else {
                // With a history row, `position == dataBeans.size` is the extra last row. For 2
                // SSO entries, positions 0 and 1 are SSO and position 2 is history.
                if (position == dataBeans.size) { // 历史登录，最后一条
                    holder.bindHistoryData(currentHistoryBean)
                } else {
                    holder.bindSsoData(dataBeans[position])
                }
            }
            if (scene == SceneType.HALF_SCREEN) {
                // Line counts are only known after layout, so the check is posted. A taller item
                // raises `lineLimit` and requests a new layout.
                holder.itemView.post {
                    val lineCount =
                        holder.nickNameView.lineCount + holder.platformNameView.lineCount
                    if (lineCount > lineLimit) {
                        lineLimit = lineCount
                        holder.itemView.requestLayout()
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // One extra row for the history account when it is set.
            return dataBeans.size + if (currentHistoryBean == null) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.account_sdk_recent_item, parent, false)
            return RecentViewHolder(itemView)
        }
    }

    inner class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headView: ImageView = itemView.findViewById(R.id.iv_head)
        val nickNameView: TextView = itemView.findViewById(R.id.tv_nick_name)
        val platformNameView: TextView = itemView.findViewById(R.id.tv_platform_name)
        private val vipIconView: ImageView = itemView.findViewById(R.id.iv_vip_icon)

        fun bindSsoData(dataBean: AccountSdkLoginSsoCheckBean.DataBean) {
            AccountImageLoader.loadImage(headView, dataBean.icon)
            itemView.setOnClickListener {
                onSsoItemClickListener.onSsoItemClick(dataBean)
            }
            // The VIP badge is hidden when the VIP data or its icon is missing or empty.
            val vipIcon = dataBean.vip?.vipIcon
            if (vipIcon.isNullOrEmpty()) {
                vipIconView.visibility = View.GONE
            } else {
                vipIconView.visibility = View.VISIBLE
                AccountImageLoader.loadVipIcon(vipIconView, vipIcon)
            }
            nickNameView.text = dataBean.screen_name
            // Shows the SSO entry's app name through a format string.
            platformNameView.text = platformNameView.context.getString(R.string.account_sdk_login_by_app, dataBean.app_name)
        }

        fun bindHistoryData(historyLoginBean: AccountSdkUserHistoryBean) {
            AccountImageLoader.loadImage(headView, historyLoginBean.avatar)
            itemView.setOnClickListener {
                onHistoryLoginClickListener.onHistoryLoginClick()
            }
            val vipIcon = historyLoginBean.vip?.vipIcon
            if (vipIcon.isNullOrEmpty()) {
                vipIconView.visibility = View.GONE
            } else {
                vipIconView.visibility = View.VISIBLE
                AccountImageLoader.loadVipIcon(vipIconView, vipIcon)
            }
            nickNameView.text = historyLoginBean.screen_name
            val appContext = getApplication<Application>()
            val context = platformNameView.context
            // A non-empty saved login-history text is shown as is. Otherwise the label is built
            // from this app's own name, read from the application info.
            val loginHistory = historyLoginBean.loginHistory
            if (loginHistory.isNullOrEmpty()) {
                platformNameView.text =
                    context.getString(
                        R.string.account_sdk_last_login,
                        context.getString(appContext.applicationInfo.labelRes)
                    ) // 上次登录 + 应用名
            } else {
                platformNameView.text = loginHistory
            }
        }
    }
}
