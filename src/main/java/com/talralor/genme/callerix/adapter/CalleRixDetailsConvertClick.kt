/*
 * Click handler for a material row: invoking it with any view passes its bound item to the
 * adapter's itemClick callback.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

internal class CalleRixDetailsConvertClick(
    private val adapter: CalleRixCateMaterialAdapter,
    private val item: CalleRixCateMaterialBean
): Function1<View, Unit> {
    override fun invoke(v: View) {
        adapter.itemClick.invoke(item)
    }
}
