/*
 * Text filter data that adds a locate status and a selected sub-text index to its plist base.
 * clone gives the copy separate locateStatus and waterInfo objects, and clear resets the inherited
 * text content.
 */
package com.renvozo.mtimagekit.filters.specialFilters.textFilter

import androidx.annotation.Keep
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus

@Keep
class MTIKTextAllData : MTIKTextPlist() {
    @JvmField
    var locateStatus: MTIKFilterLocateStatus? = null
    /**
     * Starts at 0, and clear does not reset it.
     */
    @JvmField
    var selectTextIdx = 0
    public override fun clone(): MTIKTextAllData {
        val obj = super.clone() as MTIKTextAllData
        obj.locateStatus = this.locateStatus?.clone()
        obj.waterInfo = this.waterInfo?.clone()
        return obj
    }

    fun clear() {
        this.materialPath = ""
        this.locateStatus = null
        this.bgMirror = false
        this.subTexts.clear()
        this.waterInfo = null
    }
}
