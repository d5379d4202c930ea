/*
 * Holds three Int values for one setting entry: type, iconFont and msg.
 */
package com.talralor.genme.room.entity

data class CalleRixSettingBean(
    val type: Int, val iconFont: Int, val msg: Int
)
