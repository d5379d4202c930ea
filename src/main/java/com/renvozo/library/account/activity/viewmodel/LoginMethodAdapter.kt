/*
 * RecyclerView adapter that shows LoginMethod rows using LoginMethodViewHolder and the login
 * method item layout. It gives the first row an 8dp top margin and the last row an 8dp bottom
 * margin, so the spacing appears only at the ends of the list.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.LoginMethod
import density.DensityUtils

class LoginMethodAdapter(private val loginMethods: List<LoginMethod>?) :
    RecyclerView.Adapter<LoginMethodViewHolder>() {

    override fun onBindViewHolder(loginMethodViewHolder: LoginMethodViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so this is reached only when loginMethods is
        // non-null.
        loginMethodViewHolder.bind(loginMethods!![position])

        val params = loginMethodViewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Non-end rows get 0 because recycled item views keep whatever margins they had last; a
        // single-item list gets both margins.
        params.topMargin = if (position == 0) DensityUtils.dip2px(8f) else 0
        params.bottomMargin = if (position == itemCount - 1) DensityUtils.dip2px(8f) else 0
        loginMethodViewHolder.itemView.layoutParams = params
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LoginMethodViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.account_sdk_login_method_item, viewGroup, false)
        return LoginMethodViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return loginMethods?.size ?: 0
    }
}
