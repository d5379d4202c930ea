/*
 * Inflates a new edit icon view on each call, using the context of the owning touch item's host
 * view and no parent.
 */
package com.talralor.genme.edit.widget.cutout

import android.view.LayoutInflater
import android.view.View
import com.talralor.genme.edit.R

internal class EditIconProvider(private val owner: AbsTouchItem) : () -> View {
    override fun invoke(): View {
        return LayoutInflater.from(owner.getView().context)
            .inflate(R.layout.icon_drag_edit, /* root = */ null, /* attachToRoot = */ false)
    }
}
