/*
 * Receives tab selection callbacks: selection start, selected, unselected, reselected.
 */
package com.talralor.genme.widget.tab

interface TabSelectionListener {

    fun onSelectionStart()

    fun onTabSelected(index: Int, fromClick: Boolean)

    fun onTabUnselected(index: Int)

    fun onTabReselected(index: Int)
}
