/*
 * Binds one portrait material tile in a list backed by CalleRixProtrayAdapter. Each bind looks up
 * the item through that adapter. It sets the tag, sizes the image from imageRatio, loads
 * showImage, and shows the item name and mark. A click is then passed to the optional theme
 * listener together with the bound position.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.isClickTooFrequent

class CalleRixProtrayViewHolder(
    view: View,
    private val context: Context?,
    private val imageRatio: Float,
    private val adapter: CalleRixProtrayAdapter,
    private var themeClick: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : PhotoMaterialViewHolder(view) {
    private val portrayImage: ImageView = view.findViewById(R.id.iv_portray)

    override fun onBind(position: Int) {
        // When the adapter has no item at this position, the method returns before touching the
        // views or setting a click listener.
        val item = getItem(position) ?: return
        bindTag(item)
        applyPortrayHeight(portrayImage, imageRatio, item)
        loadImage(context, item.showImage, portrayImage)
        updateSubtitle(subtitle = item.name)
        updateMarkVisibility(item)
        // The listener is set again on every bind, so each click reports the item and position
        // from the latest bind.
        itemView.setOnClickListener {
            // Clicks that isClickTooFrequent rejects with the 100 threshold are dropped before the
            // listener is called.
            if (isClickTooFrequent(100L)) return@setOnClickListener
            themeClick?.onMaterialClick(item, position)
        }
    }


    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    companion object {
    }
}
