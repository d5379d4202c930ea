/*
 * Shows a list of AccountBalanceData.MDDayNum entries as RecyclerView rows, each with a localized
 * "expires in days" text and a count. onCreateViewHolder inflates the row layout with a
 * LayoutInflater that is cached on first use. The view holder looks up its two text views once.
 * onBindViewHolder then fills them from the entry at the bound position.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsub.bean.AccountBalanceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.ResourceHelper

class RightsInfoAdapter(
    private var dataSet: List<AccountBalanceData.MDDayNum>
) : RecyclerView.Adapter<RightsInfoAdapter.RightsInfoViewHolder>() {

        /**
         * Finds both text views when the holder is created, so binding a recycled row does not
         * repeat the lookups.
         */
        class RightsInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val dayText: TextView = itemView.findViewById(R.id.mtsub_vip__rights_info_item_tv1)
            val numText: TextView = itemView.findViewById(R.id.mtsub_vip__rights_info_item_tv2)
        }

        private var inflater: LayoutInflater? = null
        override fun onBindViewHolder(holder: RightsInfoViewHolder, position: Int) {
            // The day value is converted to a string before it is placed into the localized format
            // resource.
            holder.dayText.text = String.format(
                ResourceHelper.getStringById(R.string.mtsub_md_expires_in_days),
                dataSet[position].day.toString()
            )
            holder.numText.text = dataSet[position].num.toString()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RightsInfoViewHolder {
            // The inflater taken from the first parent's context is stored and reused for every
            // later row.
            val inflater = inflater ?: LayoutInflater.from(parent.context).also {
                setInflater(it)
            }
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            val itemView = inflater.inflate(
                R.layout.mtsub_vip__item_vip_sub_rights_info_item,
                parent,
                false
            )
            return RightsInfoViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }

        fun setInflater(inflater: LayoutInflater?) {
            this.inflater = inflater
        }
    }
