/*
 * View model for the third-party platform login list. createAdapter builds an adapter that reads
 * recentPlatforms and lastPlatform from the given PlatformListView on every bind and count, so
 * rows follow that view's current data. Each row's root is passed back to the view through
 * bindPlatformView. onLoginSuccess records a statistics event for third-party logins, split by
 * register flow and by whether the account has a phone.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.databinding.ItemThirdPartyBinding
import platform.ui.PlatformListView
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil

class PlatformLoginViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    override val screenName: ScreenName get() = ScreenName.PLATFORM

    /**
     * The adapter keeps no copy of the platform list, so a change to recentPlatforms shows up only
     * after the usual RecyclerView notify calls.
     */
    fun createAdapter(platformLoginDelegate: PlatformListView): RecyclerView.Adapter<ThirdPartyViewHolder> {
        return object : RecyclerView.Adapter<ThirdPartyViewHolder>() {
            override fun onBindViewHolder(holder: ThirdPartyViewHolder, position: Int) {
                val platform = platformLoginDelegate.recentPlatforms[position]
                AccountSdkPlatform.setImageResourceWhite(platform, holder.dataBinding.icon)
                AccountSdkPlatform.setBackgroundColor(platform, holder.dataBinding.root)
                // The label depends on both this row's platform and the delegate's lastPlatform.
                holder.dataBinding.tvName.text = AccountSdkPlatform.getLoginLabel(getApplication<Application>(), platform, platformLoginDelegate.lastPlatform)
                // Google rows get a dark text color and all others get white. Both branches set a
                // color because recycled holders keep the previous row's color.
                if ((platform == AccountSdkPlatform.GOOGLE)) {
                    holder.dataBinding.tvName.setTextColor(ContextCompat.getColor(
                        getApplication<Application>(), R.color.color161617))
                } else {
                    holder.dataBinding.tvName.setTextColor(Color.WHITE)
                }
                // The delegate receives the row root last, after icon, background and text are
                // set.
                platformLoginDelegate.bindPlatformView(platform, holder.dataBinding.root)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThirdPartyViewHolder {
                val binding =
                    DataBindingUtil.inflate<ItemThirdPartyBinding>(LayoutInflater.from(parent.context),
                        R.layout.account_item_third_party,
                        parent, false)
                return ThirdPartyViewHolder(binding)
            }

            override fun getItemCount(): Int {
                return platformLoginDelegate.recentPlatforms.size
            }
        }
    }

    override fun onLoginSuccess(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        // Stays "NoPhone" unless hasPhone reports a phone on the login result.
        var status = "NoPhone"
        if (AccountSdkLoginThirdUtil.hasPhone(loginSuccessBean)) {
            status = "HasPhone"
        }
        val statisticsMap = HashMap<String, String>()
        // The phone status is sent only when a platform name is present.
        if (platform.isNotEmpty()) {
            statisticsMap["value"] = status
        }
        // Only third-party platforms produce an event. For example, a registering user with a
        // phone sends C2A3L1 with value "HasPhone" and the platform name, while an
        // existing-account login sends C2A3L2.
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            statisticsMap["platform"] = platform
            if (loginSuccessBean.isRegister_process) {
                StatisticsApi.recordEventWithParams(scene, "2", "3", "C2A3L1", statisticsMap)
            } else {
                StatisticsApi.recordEventWithParams(scene, "2", "3", "C2A3L2", statisticsMap)
            }
        }
    }

    class ThirdPartyViewHolder(val dataBinding: ItemThirdPartyBinding) : RecyclerView.ViewHolder(dataBinding.root)
}
