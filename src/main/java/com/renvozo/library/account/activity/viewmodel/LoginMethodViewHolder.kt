/*
 * Looks up a login method row's icon and description views once, and bind fills them with the
 * method's text and its platform icon.
 */
package com.renvozo.library.account.activity.viewmodel

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.LoginMethod

class LoginMethodViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(
    itemView
) {
    private val icon = itemView.findViewById<ImageView>(
        R.id.iv_login_icon
    )
    private val loginDesc = itemView.findViewById<TextView>(
        R.id.tv_login_desc
    )

    /**
     * The label is built by concatenation rather than from a string resource, e.g. title "A" and
     * subtitle "B" show as "A (B)".
     */
    @SuppressLint("SetTextI18n")
    fun bind(loginMethod: LoginMethod) {
        loginDesc.text = loginMethod.title + " (" + loginMethod.subtitle + ")"
        AccountSdkPlatform.setImageResource(loginMethod.platform, icon)
    }
}
