/*
 * Fixed integer codes for control positions, from Dismiss 0 to Below 10.
 */
package com.renvozo.mtimagekit.param

enum class MTIKControlPositionEnum(val value: Int) {
    Dismiss(0), LeftTop(1), RightTop(2), LeftBottom(3), RightBottom(4), Top(5), Bottom(6), Left(7), Right(8), Above(9), Below(10);
}
