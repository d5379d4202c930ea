package wm

import kotlin.math.roundToInt

/** The value as shown: rounded to the nearest whole number (0.499 * 100 and 0.5 * 100 both give 50). */
fun Float.operateShown(): Int = roundToInt()
