/*
 * Shows saved account history entries in a RecyclerView, one AccountHistoryViewHolder per entry,
 * passing each its bean, the edit-mode flag and the shared listener. Replacing the list or
 * switching edit mode redraws every row, while removeItem deletes one entry and animates only that
 * row.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean

class AccountHistoryAdapter() : RecyclerView.Adapter<AccountHistoryViewHolder>() {

    var historyList: ArrayList<AccountSdkUserHistoryBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: AccountHistoryListener? = null

    var isEditMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(viewHolder: AccountHistoryViewHolder, position: Int) {
        // The list can't be null here: getItemCount reports 0 while it is null, so no row is bound
        // until a list is set.
        viewHolder.bind(historyList!![position], isEditMode, listener)
    }

    override fun getItemCount(): Int {
        return historyList?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AccountHistoryViewHolder {
        return AccountHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.account_sdk_switch_account_item, parent, false)
        )
    }

    fun removeItem(accountSdkUserHistoryBean: AccountSdkUserHistoryBean) {
        historyList?.let {
            // indexOf matches by equals; a bean not in the list gives -1 and nothing changes.
            val positionStart = it.indexOf(accountSdkUserHistoryBean)
            if (positionStart != -1) {
                it.removeAt(positionStart)
                notifyItemRemoved(positionStart)
            }
        }
    }
}
