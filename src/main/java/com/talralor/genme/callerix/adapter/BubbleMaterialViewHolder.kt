/*
 * Extends the photo material holder with three badge views and highlights one of them for a bound
 * material: mark, product or normal. bindBubble gives the chosen badge the selection drawable and
 * the other two the normal drawable. It then calls the parent's updateMarkVisibility, which sets
 * the mark view's visibility.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import com.talralor.genme.R
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

open class BubbleMaterialViewHolder(view: View) : PhotoMaterialViewHolder(view) {

    private val normalBadge: View? =
        itemView.findViewById(R.id.bubbleNormal)
    private val markBadge: View? =
        itemView.findViewById(R.id.bubbleMark)
    private val productBadge: View? =
        itemView.findViewById(R.id.bubbleProduct)

    fun getProductBadge(): View? = productBadge
    fun getMarkBadge(): View? = markBadge
    fun getNormalBadge(): View? = normalBadge

    fun bindBubble(item: CalleRixCateMaterialBean) {
        // A null bubble counts as not marked. The mark check runs first, so an item with
        // markVisible true and isProductBean true highlights only the mark badge.
        val mark = item.bubble?.markVisible == true

        val product = item.isProductBean
        val charge = item.isCharge
        val normal = !product && !charge

        if (mark) {
            applyActiveBackground(markBadge)
            applyInactiveBackground(productBadge)
            applyInactiveBackground(normalBadge)
        } else if (product) {
            applyActiveBackground(productBadge)
            applyInactiveBackground(markBadge)
            applyInactiveBackground(normalBadge)
        } else if (normal) {
            applyActiveBackground(normalBadge)
            applyInactiveBackground(markBadge)
            applyInactiveBackground(productBadge)
        }

        updateMarkVisibility(item)
    }

    private fun applyActiveBackground(markView: View?) {
        markView?.setBackgroundResource(R.drawable.leftmedium_selection_image)
    }

    private fun applyInactiveBackground(markView: View?) {
        markView?.setBackgroundResource(R.drawable.leftmedium_normal_image)
    }
}
