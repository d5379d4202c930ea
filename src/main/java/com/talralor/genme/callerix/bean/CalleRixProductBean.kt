/*
 * Mutable model for one product row, holding display texts, rotation, position, selection state, a
 * ProductListData.ListData item and three tip views.
 */
package com.talralor.genme.callerix.bean

import android.view.View
import com.renvozo.library.mtsub.bean.ProductListData
import com.talralor.genme.data.bean.BaseBean

/**
 * Because this is a data class, equals and copy include the View fields, and a copy points to the
 * same View objects.
 */
data class CalleRixProductBean(
    var title: String = "",
    var msg: String = "",
    var price: String = "",
    var rotation: Float = 0f,
    var index: Int = 0,
    var select: Boolean = false,
    var product: ProductListData.ListData? = null,
    var tipParent: View? = null,
    var tipArrow: View? = null,
    var tipContent: View? = null,
) : BaseBean()
