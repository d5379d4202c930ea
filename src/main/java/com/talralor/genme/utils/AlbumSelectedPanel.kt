package com.talralor.genme.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.talralor.genme.R

/**
 * Keeps the end of a fragment's list clear of the selected-media panel: while [selected] holds
 * true the root view's bottom padding is the panel's height, else 0.
 */
fun Fragment.showSelectedCount(selected: LiveData<Boolean>) {
    val root = view ?: return
    val bottom = if (selected.value == true) {
        root.resources.getDimensionPixelSize(R.dimen.fragment_select_media_expansion_height)
    } else 0
    root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, bottom)
}
