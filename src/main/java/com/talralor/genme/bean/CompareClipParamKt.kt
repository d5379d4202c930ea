/*
 * Reads a possibly null compare parameter's update count, with null giving zero.
 */
package com.talralor.genme.bean

fun CompareClipParam?.updateTimesOrZero(): Int {
    return this?.updateTimes ?: 0
}
