/*
 * Describes one body-editing control: the function it drives, the resource ids it shows, its
 * slider range and default, its current value, and flags for enable, reshape and multi-person
 * state. The checks below only read these fields; isMusclesType compares against the type code
 * from EditBodyItems.
 */
package com.talralor.genme.edit.body

import com.talralor.genme.edit.R

data class EditBodyItem(
    var functionType: Int = 0,
    var pushType: String = "",
    val icon: Int = 0,
    var title: Int = 0,
    var tipsDebug: Int = 0,
    var defaultValue: Int = 0,
    var reShapeOpen: Boolean = false,
    var belongReShape: Boolean = false,
    var multiPerson: Boolean = false,
    var reShapeValue: Int = 0,
    var enable: Boolean = true,
    var manualValue: Int = defaultValue,
    var currentValue: Int = defaultValue,
    var maxBarValue: Int = 100,
    var minBarValue: Int = -100,
    var defaultBarValue: Float = 0.5f,
    val effectType: Int = 0,
    val noValidTips: Int = R.string.gemix_no_body_detected,
    var musclesLevel: Int = 0,
    var effectNegativeRadio: Float = 0f,
    var effectPositiveRadio: Float = 0f,
    var dataRequireType: Int = 1
) {
    fun isMusclesEffect(): Boolean {
        return effectType == 12 || effectType == 13
    }

    fun hasCurrentValue(): Boolean = currentValue != 0
    fun isActiveEnabled(): Boolean = hasCurrentValue() && enable

    fun hasMusclesLevel(): Boolean = musclesLevel != 0
    fun isMusclesType(): Boolean = functionType == EditBodyItems.musclesType
    fun isCurrentValueSet(): Boolean = currentValue != 0

    /**
     * Sets the bar minimum and default position to 0 on the item passed in, not on this one, so
     * callers pass the item itself; with maxBarValue still 100, the slider range becomes 0..100.
     */
    fun resetBarValues(item: EditBodyItem) {
        item.minBarValue = 0
        item.defaultBarValue = 0f
    }
}
