/*
 * Declares a recycler adapter that pairs CalleRixCateMaterialBean items with
 * PhotoMaterialViewHolder rows and exposes a replaceable click callback; row creation and binding
 * are left to the two overrides.
 */
package com.talralor.genme.callerix.adapter

import android.view.ViewGroup
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

/**
 * Binds CalleRixCateMaterialBean items to PhotoMaterialViewHolder rows.
 */
class CalleRixCateMaterialAdapter : BaseRecyclerAdapter<CalleRixCateMaterialBean, PhotoMaterialViewHolder>() {

    /**
     * Starts as an empty lambda, so invoking it before a caller assigns one has no effect.
     */
    var itemClick: (CalleRixCateMaterialBean) -> Unit = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhotoMaterialViewHolder {
        TODO()
    }

    override fun convert(holder: PhotoMaterialViewHolder, item: CalleRixCateMaterialBean) {
        
    }
}
