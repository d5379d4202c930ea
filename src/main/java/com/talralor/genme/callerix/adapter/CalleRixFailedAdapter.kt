/*
 * Binds failed-generation entries into rows showing a preview image, a formatted name and a retry
 * button. onCreateViewHolder inflates each row and finds its three child views once. convert then
 * loads the preview through Glide, fills the name and styles the button white or black by the
 * item's select flag. The click handler ignores taps on selected items and passes the rest to the
 * callback given at construction.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.ResourceUtils
import com.talralor.genme.R
import com.talralor.genme.callerix.bean.FailedBean
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnViewClick
import com.talralor.genme.widget.round.RoundTextView

/**
 * 失败适配器
 */
class CalleRixFailedAdapter(itemClick: (FailedBean) -> Unit) :
    BaseRecyclerAdapter<FailedBean, CalleRixFailedAdapter.FailedViewHolder>() {

    private val clickListener = itemClick

    override fun convert(holder: FailedViewHolder, item: FailedBean) {
        //加载预览图
        GlideExt.getRequestManager(context)?.load(item.showImage)?.into(holder.preview)
        holder.nameView.text = String.format(ResourceUtils.getString(R.string.ai_photo_failed_name), item.name)
        // Both branches set the text colour and a 2dp stroke, so a recycled row never keeps the
        // previous item's colours.
        if (item.select) {
            holder.tryAgainButton.setTextColor(ResourceUtils.getColor(R.color.gl_white))
            holder.tryAgainButton.setStroke(DimenUtils.dp(2), ResourceUtils.getColor(R.color.gl_white))
        } else {
            holder.tryAgainButton.setTextColor(ResourceUtils.getColor(R.color.gl_black))
            holder.tryAgainButton.setStroke(DimenUtils.dp(2), ResourceUtils.getColor(R.color.gl_black))
        }
        // The listener is replaced on every bind and captures this item, so a recycled holder
        // reports the item it now shows.
        holder.tryAgainButton.setOnViewClick {
            if (item.select) {
                return@setOnViewClick
            }
            clickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FailedViewHolder {
        return FailedViewHolder(parent.inflateLayout(R.layout.item_ai_photo_failed))
    }

    open class FailedViewHolder(view: View) : BaseViewHolder(view) {
        val rootView = view
        val preview: ImageView = view.findViewById(R.id.failed_pre_img)
        val nameView: TextView = view.findViewById(R.id.failed_name)
        val tryAgainButton: RoundTextView = view.findViewById(R.id.failed_try_again)
    }
}
