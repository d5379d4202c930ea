/*
 * Touch phases down, move and up, with Num as the count sentinel.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKOutTouchType {
    MTIKOutTouchTypeDown,
    MTIKOutTouchTypeMove,
    MTIKOutTouchTypeUp,
    MTIKOutTouchTypeNum
}
