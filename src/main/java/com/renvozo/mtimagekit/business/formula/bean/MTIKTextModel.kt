/*
 * Filter data model for text: init sets the filter name and the text filter type, and clone gives
 * the copy its own cloned text data.
 */
package com.renvozo.mtimagekit.business.formula.bean

import androidx.annotation.Keep
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextAllData
import com.renvozo.mtimagekit.param.MTIKFilterType

@Keep
class MTIKTextModel : MTIKFilterDataModel() {

    @JvmField
    var data = MTIKTextAllData()

    init {
        mFilterName = "文字"
        mType = MTIKFilterType.MTIKFilterTypeText
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): MTIKTextModel {
        val obj = super.clone() as MTIKTextModel
        // Without this line, the original and the copy would hold the same data object, so editing
        // one would change the other.
        obj.data = data.clone()
        return obj
    }
}
