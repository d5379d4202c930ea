/*
 * Binds one photo material of the horizontal home list. It reads the item from the adapter by
 * position and applies the adapter's item size. It then shows the bubble, subtitle, image and
 * mark, and the bubble and subtitle follow whether the adapter's dimen type passes checkHomeDimen.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.PhotoMaterialViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.isClickTooFrequent

class HomeHorizontalImageViewHolder(
    view: View,
    private val context: Context?,
    private val scale: Float,
    private val adapter: HomeHorizontalChildAdapter,
    private val clickListener: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : PhotoMaterialViewHolder(view) {

    private val portrayImage: ImageView = view.findViewById(R.id.iv_portray)

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    override fun onBind(position: Int) {
        // A position with no item binds nothing, leaving any earlier content and click listener in
        // place.
        val bean = getItem(position) ?: return
        bindTag(bean)
        applyItemSize(adapter.itemInfo)
        val isHomeDimen = checkHomeDimen(adapter.dimenType)
        showBubble(context, isHomeDimen, bean.icon, bean.name)
        updateSubtitle(isHomeDimen, bean.name)
        loadImage(context, bean.showImage, portrayImage)
        updateMarkVisibility(bean)
        itemView.setOnClickListener {
            // Clicks that isClickTooFrequent(100L) rejects are dropped; the listener gets the bean
            // and position captured at bind time.
            if (!isClickTooFrequent(100L)) {
                clickListener?.onMaterialClick(bean, position)
            }
        }

    }
}
