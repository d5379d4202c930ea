/*
 * Shows a list of entries as key and value rows, with each entry's light_words passed on for
 * highlighting within its value.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsub.bean.UserRightsInfoData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.MtSubUtils

class UserRightsInfoAdapter(
    private var dataSet: List<UserRightsInfoData.ShowItems>
) : RecyclerView.Adapter<UserRightsInfoAdapter.RightsInfoViewHolder>() {

    private var inflater: LayoutInflater? = null

    /**
     * The key is set as is. The value comes from MtSubUtils.highlightLinkText, given the value,
     * light_words, a theme colour attribute and the view's context.
     */
    override fun onBindViewHolder(holder: RightsInfoViewHolder, position: Int) {
        holder.keyView.text = dataSet[position].key
        holder.valueView.text = MtSubUtils.highlightLinkText(
            dataSet[position].value,
            dataSet[position].light_words,
            R.attr.mtsub_color_contentDescriptionHighlight,
            holder.valueView.context
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RightsInfoViewHolder {
        // Creates the inflater from the first parent's context and caches it; setInflater can
        // replace it, or clear it to force a rebuild.
        var tempInflater = inflater
        if (tempInflater == null) {
            tempInflater = LayoutInflater.from(parent.context)
            this.setInflater(tempInflater)
        }
        // attachToRoot is false because RecyclerView adds the item view itself.
        val itemView: View =
            tempInflater.inflate(
                R.layout.mtsub_vip__item_vip_sub_rights_info_item,
                parent,
                false
            )
        return RightsInfoViewHolder(itemView)
    }

    /**
     * The row count follows dataSet exactly, so an empty list shows no rows.
     */
    override fun getItemCount() = dataSet.size

    fun setInflater(inflater: LayoutInflater?) {
        this.inflater = inflater
    }

    class RightsInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keyView: TextView = itemView.findViewById(R.id.mtsub_vip__rights_info_item_tv1)
        val valueView: TextView = itemView.findViewById(R.id.mtsub_vip__rights_info_item_tv2)
    }
}
