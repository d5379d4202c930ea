/*
 * Hosts a drill-down picker over country, province, city and county and returns the final choice
 * to the caller. onCreate picks which of two top bars to show, loads the top-level list from
 * AccountSdkCityViewModel and places it in lly_body as an AccountSdkChooseCityFragment. The
 * fragments share this view model and post the picked AccountSdkPlace to its place LiveData. The
 * observer here turns that place into the activity result, adds a JavaScript call string when a
 * handle code was passed in, and finishes.
 */
package com.renvozo.library.account.city.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkCityBean
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.DefaultAccountConfig
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.library.account.widget.AccountSdkMDTopBarView
import com.renvozo.library.account.widget.AccountSdkTopBar
import viewmodel.AccountSdkCityViewModel

/**
 * 国家/省/市/县选择页
 */
class AccountSdkChooseCityActivity : BaseAccountSdkActivity() {

    /**
     * Scoped to this activity, so every fragment it hosts that asks with requireActivity() gets
     * this same instance and its stored selections.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[AccountSdkCityViewModel::class.java]
    }

    companion object {
        /**
         * 构建Intent
         *
         * @param context         上下文
         * @param chinaOnly       是否仅显示中国的地区
         * @param selectCountry   初始选择的国家
         * @param selectProvince  初始选择的省份
         * @param selectCity      初始选择的城市
         * @param handleCode      处理code
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            chinaOnly: Boolean,
            selectCountry: AccountSdkPlace.Country?,
            selectProvince: AccountSdkPlace.Province?,
            selectCity: AccountSdkPlace.City?,
            handleCode: String?
        ): Intent {
            // Of these extras, this activity itself reads back only china_only and handle_code.
            return Intent(context, AccountSdkChooseCityActivity::class.java).apply {
                this.putExtra("china_only", chinaOnly)
                this.putExtra("country", selectCountry)
                this.putExtra("province", selectProvince)
                this.putExtra("city", selectCity)
                this.putExtra("handle_code", handleCode)
            }
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_choose_city)
        val topBarView = findViewById<AccountSdkTopBar>(R.id.topbar)
        val topBarMDView = findViewById<AccountSdkMDTopBarView>(R.id.accountsdk_topbar_md)
        val llyBody = findViewById<LinearLayout>(R.id.lly_body)

        topBarView.setTitle(resources.getString(R.string.accountsdk_area))
        topBarView.setOnClickListener { onBackPressed() }
        topBarMDView.setOnLeftClickListener { onBackPressed() }

        // When this check is true the MD top bar replaces the default one, and the body gets a
        // BELOW rule on it so the list starts under the bar that is visible.
        if (DefaultAccountConfig.isWechatLoginHidden()) {
            topBarView.visibility = View.GONE
            topBarMDView.visibility = View.VISIBLE
            val params = llyBody.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, topBarMDView.id)
            llyBody.layoutParams = params

            AccountSdkFacade.getRequestConfig()
        } else {
            topBarMDView.visibility = View.GONE
            topBarView.visibility = View.VISIBLE
        }

        // A missing china_only extra counts as false. The list is loaded before the fragment is
        // built because the fragment takes it through its constructor and finishes this activity
        // if it is null.
        val cities = viewModel.loadPlaces(intent.getBooleanExtra("china_only", false))

        supportFragmentManager.beginTransaction()
            .replace(R.id.lly_body, AccountSdkChooseCityFragment(cities))
            .commit()

        // A non-null place becomes RESULT_OK with the place under the place extra. Null becomes
        // RESULT_CANCELED. Both paths finish. getIntent() is called explicitly because the local
        // val intent shadows the property.
        viewModel.getPlaceLiveData().observe(this@AccountSdkChooseCityActivity, Observer<AccountSdkPlace?> {
            val intent: Intent
            if (it != null) {
                intent = Intent()
                intent.putExtra("place", it)
                val handleCode = getIntent().getStringExtra("handle_code")
                if (handleCode != null && handleCode.isNotEmpty()) {
                    intent.putExtra("js_script", buildJsScript(handleCode, it))
                }
                setResult(RESULT_OK, intent)
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        })
    }

    /**
     * Copies each non-null level of the place into the bean, with ids as strings and names in the
     * Str fields, and leaves absent levels unset. For example, handle code cb and a place holding
     * only a country with id 3 give javascript:WebviewJsBridge.postMessage({handler: cb,data:
     * ...}); where data is the JSON of a bean whose country is "3". The handle code is inserted
     * as-is, without quotes.
     */
    private fun buildJsScript(
        handleCode: String, accountSdkPlace: AccountSdkPlace,
    ): String {
        val bean = AccountSdkCityBean()
        accountSdkPlace.run {
            country?.run {
                bean.country = id.toString() + ""
                bean.countryStr = name
            }
            province?.run {
                bean.province = id.toString() + ""
                bean.provinceStr = name
            }
            city?.run {
                bean.city = id.toString() + ""
                bean.cityStr = name
            }
            county?.run {
                bean.county = id.toString() + ""
                bean.countyStr = name
            }
        }
        return "javascript:WebviewJsBridge.postMessage({handler: " + handleCode + ",data: " + JsonUtil.toJson(
            bean
        ) + "});"
    }
}
