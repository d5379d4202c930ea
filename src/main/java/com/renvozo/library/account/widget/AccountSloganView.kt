/*
 * Shows the account header as either a logo image or a slogan text, chosen again each time the
 * view becomes visible. The binding inflates the logo layout into this view on first access. The
 * configured title string is used as the logo's image source, and when it is empty the slogan text
 * is set with an auto-size range instead.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import binding.AccountLayoutLogoBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.library.account.R
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.util.DefaultAccountConfig

class AccountSloganView(context: Context, set: AttributeSet?) : ConstraintLayout(context, set) {

    private val dataBinding: AccountLayoutLogoBinding by lazy {
        DataBindingUtil.inflate<AccountLayoutLogoBinding>(LayoutInflater.from(context), R.layout.account_layout_logo, this, true)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            val logoUrl = DefaultAccountConfig.getDefaultTitle()
            if (TextUtils.isEmpty(logoUrl)) {
                dataBinding.tvSlogan.setAutoSizeRange(26, 3)
                val slogan = DefaultAccountConfig.getDefaultSlogan()
                dataBinding.tvSlogan.setText(slogan)
            } else {
                AccountImageLoader.load(dataBinding.ivLogo, logoUrl)
            }
        }

    }
}
