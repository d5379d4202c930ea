package com.talralor.genme.edit.viewmodel

import com.talralor.genme.edit.R
import app.edit.item.AdjustItem
import com.talralor.genme.lifecycle.BaseViewModel
import app.res.ResourceUtils

class AdjustViewModel : BaseViewModel() {

    /**
     * The items live in the companion, so their values are shared by every AdjustViewModel and are
     * not cleared with it. Call resetAll to clear them.
     */
    companion object {
        /**
         * Names and descriptions are read once, when the companion is first accessed, and are
         * never refreshed.
         */
        val brightnessItem = AdjustItem(
            id = 1,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_brightness),
            description = ResourceUtils.getString(R.string.edit_adjust_exposure),
        )

        val contrastItem = AdjustItem(
            id = 2,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_contrast1),
            description = ResourceUtils.getString(R.string.edit_adjust_contrast),
        )

        val highlightItem = AdjustItem(
            id = 3,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_highlight),
            description = ResourceUtils.getString(R.string.edit_adjust_highlight),
        )

        val shadowItem = AdjustItem(
            id = 4,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_shadow),
            description = ResourceUtils.getString(R.string.edit_adjust_shadow),
        )

        val saturationItem = AdjustItem(
            id = 5,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_saturation),
            description = ResourceUtils.getString(R.string.edit_adjust_saturation),
        )

        val temperatureItem = AdjustItem(
            id = 6,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_temperature),
            description = ResourceUtils.getString(R.string.edit_adjust_color_temp),
        )

        val tintItem = AdjustItem(
            id = 7,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_tint),
            description = ResourceUtils.getString(R.string.edit_adjust_tone),
        )

        val sharpenItem = AdjustItem(
            id = 8,
            isCategoryOne = true,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_sharpen),
            description = ResourceUtils.getString(R.string.edit_adjust_sharpening),
        )

        /**
         * This is the only item with isCategoryOne set to false.
         */
        val noiseItem = AdjustItem(
            id = 9,
            isCategoryOne = false,
            currentValue = 0,
            name = ResourceUtils.getString(R.string.GM_noise),
            description = ResourceUtils.getString(R.string.edit_adjust_particle),
        )

        /**
         * Ids 1 to 9 follow this list order.
         */
        private var adjustItems: List<AdjustItem> = listOf(
            brightnessItem,
            contrastItem,
            highlightItem,
            shadowItem,
            saturationItem,
            temperatureItem,
            tintItem,
            sharpenItem,
            noiseItem,
        )

        fun getAdjustItems(): List<AdjustItem> {
            return adjustItems
        }

        /**
         * Any non-zero value counts as adjusted, so a negative value also returns true.
         */
        fun hasAdjusted(): Boolean {
            getAdjustItems().forEach {
                if (it.currentValue != 0) return true
            }
            return false
        }

        fun resetAll() {
            getAdjustItems().forEach {
                it.resetValue()
            }
        }
    }

    var selectedItem: AdjustItem? = null

}
