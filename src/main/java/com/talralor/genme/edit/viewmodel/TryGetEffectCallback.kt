package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap

import com.talralor.genme.room.entity.FilterBean

import java.lang.ref.WeakReference

class TryGetEffectCallback(
    private val viewModel: EditMainViewModel,
    private val filter: FilterBean
) : (Bitmap) -> Unit {
    /**
     * The bitmap is cached weakly by filter id; once collected, the reference returns null, so
     * readers must check.
     */
    override fun invoke(bitmap: Bitmap) {
        // Cache the effect bitmap by filter id, then publish the filter from a coroutine
        viewModel.bitmapCache.put(filter.id, WeakReference(bitmap))
        viewModel.launchOnIO { this@TryGetEffectCallback.viewModel.notifyFilterSelected(this@TryGetEffectCallback.filter) }
    }
}
