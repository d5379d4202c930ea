/*
 * Keeps two process-wide boolean flags, both false at start, changed only by the setters;
 * isSecondaryFlagOn returns the same value as isSecondaryFlag.
 */
package com.renvozo.aigckit.util

/**
 * Process-wide flags.
 */
object AppFlags {
    private var primaryFlag: Boolean = false
    private var secondaryFlag: Boolean = false

    val isPrimaryFlag: Boolean get() = primaryFlag
    val isSecondaryFlag: Boolean get() = secondaryFlag

    val isSecondaryFlagOn: Boolean get() = secondaryFlag

    fun setPrimaryFlag(value: Boolean) {
        primaryFlag = value
    }

    fun setSecondaryFlag(value: Boolean) {
        secondaryFlag = value
    }
}
