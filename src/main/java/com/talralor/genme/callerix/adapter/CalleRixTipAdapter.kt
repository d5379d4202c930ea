/*
 * Shows CreateTipBean entries as tip rows. Each row has its example text and an image whose
 * drawable is looked up by name from identifierName at bind time.
 */
package com.talralor.genme.callerix.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.talralor.genme.R
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import app.res.ResourceUtils

class CalleRixTipAdapter(
    list: MutableList<CreateTipBean>,
    private val layoutManager: GridLayoutManager
) : BaseRecyclerAdapter<CreateTipBean, BaseViewHolder>(list) {

    override fun convert(holder: BaseViewHolder, item: CreateTipBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_tip).text = item.example
        // The drawable id is looked up against this app's package on every bind, so identifierName
        // must match the name of a drawable resource.
        val resId = ResourceUtils.getIdentifier(
            item.identifierName,
            "drawable",
            context.packageName
        )
        GlideExt.getRequestManager(holder.itemView.context)
            ?.load(resId)
            ?.into(holder.itemView.findViewById<ImageView>(R.id.iv_tip))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder {
        // The row is inflated with attachToRoot set to false because the RecyclerView attaches the
        // row itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_ai_photo_tip_item,
            parent,
            false,
        )
        return BaseViewHolder(view)
    }
}
