/*
 * Renders ApplicationConfigureParser.ConfigItem entries as rows showing name, content and a
 * coloured description. Row taps are reported to an optional listener along with the item and its
 * adapter position. setItems swaps the shown data in place and redraws the whole list.
 */
package com.talralor.genme.appconfig

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.framework.R
import app.res.ResourceUtils

class ConfigItemAdapter(
    mData: MutableList<ApplicationConfigureParser.ConfigItem>, val listener: OnConfigItemClickListener?
) : BaseListAdapter<ApplicationConfigureParser.ConfigItem>(mData) {

    inner class ConfigViewHolder(view: View) : BaseViewHolder(view) {
        private val mTvContent: TextView = view.findViewById(R.id.test_config_content)
        private val mTvNickName: TextView = view.findViewById(R.id.test_config_name)

        private val mTvComment: TextView = view.findViewById(R.id.test_tv_comment)

        init {
            // A tap on a row that is being removed or is not yet laid out has NO_POSITION, so it
            // is ignored instead of looking up an invalid index.
            itemView.setOnClickListener { v ->
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onConfigItemClick(
                    this@ConfigItemAdapter.getItem(bindingAdapterPosition), bindingAdapterPosition
                )
            }
        }

        override fun onBind(position: Int) {
            val item = this@ConfigItemAdapter.getItem(position)
            mTvComment.text = item.describe
            // A colorRes of 0 means no resource was given, so a fixed colour is used instead of
            // resolving one.
            if (item.colorRes != 0) {
                mTvComment.setTextColor(ResourceUtils.getColor2(item.colorRes))
            } else {
                mTvComment.setTextColor(Color.parseColor("#FF074e07"))
            }
            mTvNickName.text = item.configName
            mTvContent.text = item.configContent
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ConfigViewHolder(
            BaseListAdapter.inflateView(
                R.layout.item_test_config_layout, parent
            )
        )
    }

    /** Shows [items] (the search result, or the whole list again). */
    fun setItems(items: List<ApplicationConfigureParser.ConfigItem>) {
        // If the caller passes the adapter's own list, clearing it first would empty the source
        // before addAll, so the copy is skipped and only the redraw happens.
        if (items !== dataList) {
            dataList.clear()
            dataList.addAll(items)
        }
        notifyDataSetChanged()
    }

    interface OnConfigItemClickListener {
        fun onConfigItemClick(item: ApplicationConfigureParser.ConfigItem, position: Int)
    }
}
