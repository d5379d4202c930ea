/*
 * Declares one callback that receives a time value in milliseconds.
 */
package com.talralor.genme.utils

interface OnTimeTickListener {
    fun onTick(timeMillis: Long)
}
