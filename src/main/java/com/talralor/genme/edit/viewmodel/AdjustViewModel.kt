/*
 * Defines nine adjustment sliders as AdjustItem objects held in the companion, so their current
 * values outlive any one ViewModel instance and every caller sees them. Callers read the ordered
 * list, check whether any slider has moved, and reset them all. Each instance only remembers which
 * item is selected.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.edit.R
import app.edit.item.AdjustItem
import com.talralor.genme.lifecycle.BaseViewModel
import app.res.ResourceUtils

class AdjustViewModel : BaseViewModel() {

    /**
     * Companion properties are created when the companion is first accessed, so each resource
     * string is looked up once then and kept in a val afterwards.
     */
    companion object {
        /**
         * Types run from 1 to 9 in the same order as the list below, and every item declares a
         * defaultValue of 0.
         */
        val brightnessItem = AdjustItem(
            type = 1,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_brightness),
            title = ResourceUtils.getString(R.string.edit_adjust_exposure),
        )

        val contrastItem = AdjustItem(
            type = 2,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_contrast1),
            title = ResourceUtils.getString(R.string.edit_adjust_contrast),
        )

        val highlightItem = AdjustItem(
            type = 3,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_highlight),
            title = ResourceUtils.getString(R.string.edit_adjust_highlight),
        )

        val shadowItem = AdjustItem(
            type = 4,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_shadow),
            title = ResourceUtils.getString(R.string.edit_adjust_shadow),
        )

        val saturationItem = AdjustItem(
            type = 5,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_saturation),
            title = ResourceUtils.getString(R.string.edit_adjust_saturation),
        )

        val temperatureItem = AdjustItem(
            type = 6,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_temperature),
            title = ResourceUtils.getString(R.string.edit_adjust_color_temp),
        )

        val tintItem = AdjustItem(
            type = 7,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_tint),
            title = ResourceUtils.getString(R.string.edit_adjust_tone),
        )

        val sharpenItem = AdjustItem(
            type = 8,
            isTwoDir = true,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_sharpen),
            title = ResourceUtils.getString(R.string.edit_adjust_sharpening),
        )

        /**
         * This is the only item with isTwoDir set to false.
         */
        val noiseItem = AdjustItem(
            type = 9,
            isTwoDir = false,
            defaultValue = 0,
            icon = ResourceUtils.getString(R.string.GM_noise),
            title = ResourceUtils.getString(R.string.edit_adjust_particle),
        )

        /**
         * These nine objects are shared by all instances and returned on every call, so a value
         * set through one ViewModel is still visible through the next.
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
         * Tests currentValue != 0 rather than > 0, because two-directional sliders can go below
         * zero: -20 counts as adjusted just as +20 does. It returns on the first moved item, and a
         * set of zeros gives false.
         */
        fun hasAdjusted(): Boolean {
            getAdjustItems().forEach {
                if (it.currentValue != 0) return true
            }
            return false
        }

        /**
         * Calls each item's resetValue in list order. This changes the shared objects for every
         * caller.
         */
        fun resetAll() {
            getAdjustItems().forEach {
                it.resetValue()
            }
        }
    }

    /**
     * Per-instance selection, null until an item is picked. It refers to one of the shared
     * companion objects.
     */
    var selectedItem: AdjustItem? = null

}
