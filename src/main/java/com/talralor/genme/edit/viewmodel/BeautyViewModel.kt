/*
 * Keeps three beauty effects as shared companion objects and turns their slider positions into a
 * map from parameter name to strength. Each ViewModel instance only holds the selected item.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.edit.R
import app.edit.item.BeautyItem
import com.talralor.genme.lifecycle.BaseViewModel
import app.res.ResourceUtils

class BeautyViewModel : BaseViewModel() {

    companion object {
        val dodgeBurnItem = BeautyItem(
            type = 1,
            beautyParam = "dodgeBurnAlpha",
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_conceal),
            title = ResourceUtils.getString(R.string.edit_item_even_skin)
        )

        val brightEyeItem = BeautyItem(
            type = 2,
            beautyParam = "brightEyeAlpha",
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_eye),
            title = ResourceUtils.getString(R.string.edit_item_bright_eye)
        )

        val whiteTeethItem = BeautyItem(
            type = 3,
            beautyParam = "whiteTeethAlpha",
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_teeth),
            title = ResourceUtils.getString(R.string.edit_item_teeth)
        )

        /**
         * The list is in type order 1, 3, 2, so teeth comes before eyes wherever this list, or the
         * map built from it, is iterated.
         */
        private val beautyItems = listOf(
            dodgeBurnItem,
            whiteTeethItem,
            brightEyeItem
        )

        fun getBeautyItems(): List<BeautyItem> {
            return beautyItems
        }

        /**
         * Divides each slider value by 100, so 45 becomes 0.45F. LinkedHashMap keeps the list's
         * key order, and a repeated beautyParam would overwrite the earlier entry.
         */
        fun getAlphaMap(): Map<String, Float> {
            val map = LinkedHashMap<String, Float>()
            getBeautyItems().forEach {
                map[it.beautyParam] = it.currentValue / 100F
            }
            return map
        }

        /**
         * Only positive values count here, unlike the adjust sliders, so a negative currentValue
         * would read as unadjusted.
         */
        fun hasAdjusted(): Boolean {
            return getBeautyItems().any {
                it.currentValue > 0
            }
        }

        fun resetAll() {
            getBeautyItems().forEach {
                it.resetValue()
            }
        }
    }

    var selectedItem: BeautyItem? = null

}
