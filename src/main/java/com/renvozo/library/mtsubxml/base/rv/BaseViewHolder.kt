/*
 * Keeps an item view together with the handler created for it, so every bind of this holder,
 * including after reuse, goes to that same handler.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder constructor(
        itemView: View,
        private var holderHandler: BaseViewHolderHandler<out Any>
) : RecyclerView.ViewHolder(itemView) {

    fun getHolderHandler(): BaseViewHolderHandler<out Any> {
        return holderHandler
    }

}
